/*
 * Shares the Vendor Central shipment response and its Product_ProgressTotalAdapter through one
 * lazily made object reached by getInstance. clear discards both at once, so the next getInstance
 * returns an object with a null response and adapter; isNull checks without creating one.
 */
package com.mobile.skustack.activities.singletons;

import com.mobile.skustack.adapters.Product_ProgressTotalAdapter;
import com.mobile.skustack.models.responses.vendorcentral.GetVendorCentralShipmentInfoResponse;

/**
 * The Vendor Central shipment the Vendor Central pick screen shows, and its adapter.
 */
public class VendorCentralPickActivityInstance {

    private static VendorCentralPickActivityInstance instance = null;

    private GetVendorCentralShipmentInfoResponse response;
    /**
     * The adapter and response are set separately; neither setter touches the other field.
     */
    private Product_ProgressTotalAdapter adapter;


    public static VendorCentralPickActivityInstance getInstance() {
        if (instance == null) {
            instance = new VendorCentralPickActivityInstance();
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

    public GetVendorCentralShipmentInfoResponse getResponse() {
        return response;
    }

    public void setResponse(GetVendorCentralShipmentInfoResponse response) {
        this.response = response;
    }

    public Product_ProgressTotalAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(Product_ProgressTotalAdapter adapter) {
        this.adapter = adapter;
    }
}
