/*
 * Keeps one lazily created holder for the order details response, so it can be stored once and
 * read back later; clear discards it.
 */
package com.mobile.skustack.activities.singletons;

import com.mobile.skustack.models.responses.picklist.GetOrderDetailsResponse;

/**
 * The order the order details screen shows.
 */
public class OrderDetailActivityInstance {

    private static OrderDetailActivityInstance instance = null;

    private GetOrderDetailsResponse response;


    /**
     * Creates the holder on the first call and after each clear; otherwise returns the same
     * object.
     */
    public static OrderDetailActivityInstance getInstance() {
        if (instance == null) {
            instance = new OrderDetailActivityInstance();
        }
        return instance;
    }

    /**
     * Clears this instance
     */
    public static void clear() {
        instance = null;
    }

    public static boolean isNull() {
        return instance == null;
    }

    public GetOrderDetailsResponse getResponse() {
        return response;
    }

    public void setResponse(GetOrderDetailsResponse response) {
        this.response = response;
    }
}
