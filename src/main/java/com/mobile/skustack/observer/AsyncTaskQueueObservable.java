package com.mobile.skustack.observer;

import java.util.Observable;

/**
 * Tells its observers (AsyncTaskQueueObserver) that a queued web service call finished, so the
 * next queued call can start.
 */
public class AsyncTaskQueueObservable extends Observable {

    private static AsyncTaskQueueObservable instance;

    private AsyncTaskQueueObservable() {}

    public static synchronized AsyncTaskQueueObservable getInstance() {
        if (instance == null) {
            instance = new AsyncTaskQueueObservable();
        }
        return instance;
    }

    /**
     * Notifies the observers that the current task is done and the next may run.
     */
    public void next() {
        setChanged();
        notifyObservers();
    }
}
