/*
 * Keeps one shared client object, created on the first getInstance call and returned unchanged by
 * every later call.
 */
package com.mobile.skustack.retrofit.api;

import com.mobile.skustack.Register.accountsetupwizard.UI.retro.RetroService;

public class ApiClientDelta {
    private static ApiClientDelta instance;
    private RetroService api;
    private final int DEFAULT_TIMEOUT_CONNECT = 30000, DEFAULT_TIMEOUT_READ = 45000, DEFAULT_TIMEOUT_WRITE = 45000;


    public ApiClientDelta() {
    }

    /**
     * Synchronized so threads racing through the first call cannot each create and store their own
     * instance.
     */
    public static synchronized ApiClientDelta getInstance() {
        if (instance == null) {
            instance = new ApiClientDelta();
        }
        return instance;
    }

}
