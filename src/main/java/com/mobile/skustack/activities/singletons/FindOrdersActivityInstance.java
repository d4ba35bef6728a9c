/*
 * Holds one order search response in a static instance that getInstance builds on first use;
 * isNull checks for it without building one, and clear discards it along with its response.
 */
package com.mobile.skustack.activities.singletons;

import com.mobile.skustack.models.responses.shipui.GetOrdersResponse;

/**
 * The orders found by an order search.
 */
public class FindOrdersActivityInstance {

    private static FindOrdersActivityInstance instance = null;

    /**
     * Null on a fresh instance until setResponse is called.
     */
    private GetOrdersResponse response;


    public static FindOrdersActivityInstance getInstance() {
        if (instance == null) {
            instance = new FindOrdersActivityInstance();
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

    public GetOrdersResponse getResponse() {
        return response;
    }

    public void setResponse(GetOrdersResponse response) {
        this.response = response;
    }
}
