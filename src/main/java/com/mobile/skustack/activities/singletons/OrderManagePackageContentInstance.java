/*
 * Keeps one lazily created holder for a ListAllForPackageID_Response; setResponse stores it,
 * getResponse returns it, and clear drops the holder.
 */
package com.mobile.skustack.activities.singletons;

import com.mobile.skustack.models.responses.order.ListAllForPackageID_Response;

/**
 * The content of the order package the manage package content screen shows.
 */
public class OrderManagePackageContentInstance {

    private static OrderManagePackageContentInstance instance = null;

    /**
     * Null until setResponse is called.
     */
    private ListAllForPackageID_Response response;


    public static OrderManagePackageContentInstance getInstance() {
        if (instance == null) {
            instance = new OrderManagePackageContentInstance();
        }
        return instance;
    }

    /**
     * Clears this instance
     */
    public static void clear() {
        instance = null;
    }

    /**
     * Lets a caller test for a holder left from earlier without getInstance creating one.
     */
    public static boolean isNull() {
        return instance == null;
    }

    public ListAllForPackageID_Response getResponse() {
        return response;
    }

    public void setResponse(ListAllForPackageID_Response response) {
        this.response = response;
    }
}
