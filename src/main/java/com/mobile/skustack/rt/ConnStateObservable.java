package com.mobile.skustack.rt;

import java.util.Observable;

/**
 * Notifies its observers (the printers and screens) when the Rongta printer connection state changes; the argument is the state text to show.
 */
public class ConnStateObservable extends Observable {

    private static ConnStateObservable instance;

    private ConnStateObservable() {}

    public static synchronized ConnStateObservable getInstance() {
        if (instance == null) {
            instance = new ConnStateObservable();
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
