/*
 * Shares the cart based pick list response and its Product_ProgressTotalAdapter through one lazily
 * made object, so code holding neither can reach them by getInstance. clear drops both at once;
 * the next getInstance returns an object whose response and adapter are null until set.
 */
package com.mobile.skustack.activities.singletons;

import com.mobile.skustack.adapters.Product_ProgressTotalAdapter;
import com.mobile.skustack.models.responses.picklist.PickListResponse;

/**
 * The cart based pick list the cart based pick screen shows, and its adapter.
 */
public class PickListCartBasedInstance {

    private static PickListCartBasedInstance instance = null;

    private PickListResponse response;
    /**
     * Kept as the concrete adapter type, so callers get its own methods without a cast.
     */
    private Product_ProgressTotalAdapter adapter;


    public static PickListCartBasedInstance getInstance() {
        if (instance == null) {
            instance = new PickListCartBasedInstance();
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

    public PickListResponse getResponse() {
        return response;
    }

    public void setResponse(PickListResponse response) {
        this.response = response;
    }

    public Product_ProgressTotalAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(Product_ProgressTotalAdapter adapter) {
        this.adapter = adapter;
    }
}
