/*
 * Holds the ship-verify package-based pick list response and its adapter in one shared object
 * created on the first getInstance call. isNull checks only for a stored response, and getProducts
 * returns the response's products or an empty list when either is missing.
 */
package com.mobile.skustack.activities.singletons;

import android.widget.BaseAdapter;

import com.mobile.skustack.Skustack;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.picklist.PickListProduct;
import com.mobile.skustack.models.responses.picklist.PickList_OrderBased_Package_GetProducts_With_ShipVerify_Response;

import java.util.LinkedList;
import java.util.List;

public class PickListPackageBasedWithShipVerifyInstance{

    private BaseAdapter adapter;
    private static PickListPackageBasedWithShipVerifyInstance instance = null;
    private PickList_OrderBased_Package_GetProducts_With_ShipVerify_Response response = null;


    public static PickListPackageBasedWithShipVerifyInstance getInstance() {
        if (instance == null) {
            instance = new PickListPackageBasedWithShipVerifyInstance();
        }
        return instance;
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    public boolean isNull(){
        return this.response == null;
    }

    /**
     * A full reset: the response and adapter are nulled here and the shared reference is dropped,
     * so the next getInstance returns a new holder while old references see an empty one.
     */
    public void clear(){
        this.setResponse(null);
        this.setAdapter(null);
        instance = null;
    }

    public List<PickListProduct> getProducts(){
        try {
            // A missing response throws NullPointerException, which is caught, logged and replaced
            // by an empty list.
            return (this.response.getProducts() != null) ? this.response.getProducts() : new LinkedList<>();
        }catch (NullPointerException e){
            Trace.printStackTrace(getClass(), Skustack.context, e);
            return new LinkedList<>();
        }
    }

    public PickList_OrderBased_Package_GetProducts_With_ShipVerify_Response getResponse() {
        return response;
    }

    public void setResponse(PickList_OrderBased_Package_GetProducts_With_ShipVerify_Response response) {
        this.response = response;
    }
}
