package com.mobile.skustack.manager;

import android.os.AsyncTask;

import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps at most one running web service call per slot (a byte key): putting a call in a slot
 * cancels the call still running there, so an older, slower response can't overwrite a newer one.
 */
public class WebServiceAsyncTaskManager {

    private static WebServiceAsyncTaskManager instance;

    private final Map<Byte, WebService> tasks = new HashMap<>();

    private WebServiceAsyncTaskManager() {}

    public static synchronized WebServiceAsyncTaskManager getInstance() {
        if (instance == null) {
            instance = new WebServiceAsyncTaskManager();
        }
        return instance;
    }

    public synchronized void put(byte key, WebService task) {
        WebService previous = tasks.put(key, task);
        if (previous != null && previous != task && previous.getStatus() != AsyncTask.Status.FINISHED) {
            previous.cancel(true);
        }
    }

    /**
     * Forgets the call of the slot (called when it finished).
     */
    public synchronized void remove(byte key) {
        tasks.remove(key);
    }
}
