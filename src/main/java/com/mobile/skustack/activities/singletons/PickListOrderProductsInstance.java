/*
 * Shares one holder, created on the first getInstance call, for a pick list order's products
 * response, its adapter and a fromWMActivity flag. Lookups fall back when no response is stored:
 * isNull gives true, getPickListID and getOrderID give -1, and getProducts gives an empty list.
 */
package com.mobile.skustack.activities.singletons;

import android.widget.BaseAdapter;

import com.mobile.skustack.Skustack;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.picklist.PickListProduct;
import com.mobile.skustack.models.responses.picklist.PickListOrderProductsResponse;

import java.util.LinkedList;
import java.util.List;

public class PickListOrderProductsInstance{


    private static PickListOrderProductsInstance instance = null;
    private PickListOrderProductsResponse response = null;
    private BaseAdapter adapter;
    /**
     * Defaults to false, and a holder rebuilt after clear starts false again.
     */
    private boolean fromWMActivity = false;

    public static PickListOrderProductsInstance getInstance(){
        if(instance == null){
            instance = new PickListOrderProductsInstance();
        }
        return instance;
    }

    /**
     * Drops the shared reference before clearing the response, so a response must be set first.
     * Callers still holding this object keep its flag and adapter.
     */
    public void clear(){
        instance = null;
        this.response.clear();
    }

    public boolean isNull(){
        return (this.response != null) ? this.response.isNull() : true;
    }

    public List<PickListProduct> getProducts(){
        try{
            // A missing response throws NullPointerException, which is logged and answered with an
            // empty list.
            return (this.response.getProducts() != null) ? this.response.getProducts() : new LinkedList<>();
        }catch (NullPointerException e){
            Trace.printStackTrace(getClass(), Skustack.context, e);
            return new LinkedList<>();
        }
    }

    public PickListOrderProductsResponse getResponse() {
        return response;
    }

    public void setResponse(PickListOrderProductsResponse response) {
        this.response = response;
    }

    public long getPickListID(){
        return (this.response != null) ? this.response.getPickListID() : -1;
    }

    public int getOrderID(){
        return (this.response != null) ? this.response.getOrderID() : -1;
    }

    public void setFromWMActivity(boolean fromWMActivity) {
        this.fromWMActivity = fromWMActivity;
    }

    public boolean isFromWMActivity() {
        return fromWMActivity;
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
    }
}
