/*
 * Shares the repair work order response and the Product_ProgressTotalAdapter showing it through
 * one lazily made object. clear drops both together, so a later getInstance returns an object
 * whose response and adapter are null until set again; isNull checks without creating one.
 */
package com.mobile.skustack.activities.singletons;

import com.mobile.skustack.adapters.Product_ProgressTotalAdapter;
import com.mobile.skustack.models.responses.workorder.GetRepairWorkOrderResponse;

/**
 * The repair work order the repair work order screen shows, and its adapter.
 */
public class RepairWorkOrderInstance {

    private static RepairWorkOrderInstance instance = null;

    private GetRepairWorkOrderResponse response;
    /**
     * Kept as the concrete adapter type so callers get its own methods without a cast.
     */
    private Product_ProgressTotalAdapter adapter;


    public static RepairWorkOrderInstance getInstance() {
        if (instance == null) {
            instance = new RepairWorkOrderInstance();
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

    public GetRepairWorkOrderResponse getResponse() {
        return response;
    }

    public void setResponse(GetRepairWorkOrderResponse response) {
        this.response = response;
    }

    public Product_ProgressTotalAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(Product_ProgressTotalAdapter adapter) {
        this.adapter = adapter;
    }
}
