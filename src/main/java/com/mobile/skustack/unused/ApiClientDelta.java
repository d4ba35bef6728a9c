package com.mobile.skustack.unused;

import com.mobile.skustack.Register.accountsetupwizard.UI.retro.RetroService;

/**
 * Holds one shared instance, created on first use.
 */
public class ApiClientDelta {

    private static ApiClientDelta instance;
    private RetroService api;

    /**
     * Default connection timeout for the http client
     */
    private final int DEFAULT_TIMEOUT_CONNECT = 30 * 1000;

    /**
     * Default read timeout for the http client
     */
    private final int DEFAULT_TIMEOUT_READ = 45 * 1000;

    /**
     * Default write timeout for the http client
     */
    private final int DEFAULT_TIMEOUT_WRITE = 45 * 1000;


    // Static method to create instance of Singleton class
    public static synchronized ApiClientDelta getInstance() {
        // Because getInstance is synchronized, two threads cannot both see null and each create an
        // instance.
        if (instance == null)
            instance = new ApiClientDelta();

        return instance;
    }
}
