package com.mobile.skustack.rt;

import java.util.Observable;

/**
 * Notifies its observers when a Rongta printer connect attempt ends; the argument is the result code (33 connected, 34 failed).
 */
public class ConnResultObservable extends Observable {

    private static ConnResultObservable instance;

    private ConnResultObservable() {}

    public static synchronized ConnResultObservable getInstance() {
        if (instance == null) {
            instance = new ConnResultObservable();
        }
        return instance;
    }

    /**
     * Public so the app class can mark a change before notifying.
     */
    @Override
    public synchronized void setChanged() {
        super.setChanged();
    }
}
