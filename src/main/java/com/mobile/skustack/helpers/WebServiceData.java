package com.mobile.skustack.helpers;

import java.util.HashMap;
import java.util.Map;

/**
 * Data kept for the web service calls of the logged-in session. It is null until a user
 * authenticates (clearData then starts an empty set), so error toasts of failed calls are shown
 * only once a session exists.
 */
public class WebServiceData {

    private static WebServiceData instance;

    private Map<String, Object> data = null;

    private WebServiceData() {}

    public static WebServiceData getInstance() {
        if (instance == null) {
            instance = new WebServiceData();
        }
        return instance;
    }

    /**
     * Drops the data of any previous user and starts an empty set for the new session.
     */
    public void clearData() {
        data = new HashMap<>();
    }

    public boolean isDataNull() {
        return data == null;
    }
}
