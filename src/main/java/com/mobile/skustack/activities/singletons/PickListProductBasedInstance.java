/*
 * Keeps the product-based pick list response, its adapter and a separate product list in one
 * shared object created on the first getInstance call. setResponse notifies the attached adapter
 * before storing the new response. getProducts reads from the response, not from the separate
 * list.
 */
package com.mobile.skustack.activities.singletons;

import android.widget.BaseAdapter;

import com.mobile.skustack.Skustack;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.picklist.PickListProduct;
import com.mobile.skustack.models.responses.picklist.PickListGetDetailsProductBasedResponse;

import java.util.LinkedList;
import java.util.List;

public class PickListProductBasedInstance{

    private BaseAdapter adapter;
    /**
     * Set and read only through its accessors; nothing here fills it from the response.
     */
    private LinkedList<PickListProduct> pickListProducts = null;
    private PickListGetDetailsProductBasedResponse response = null;
    private static PickListProductBasedInstance instance = null;

    public static PickListProductBasedInstance getInstance(){
        if(instance == null){
            instance = new PickListProductBasedInstance();
        }
        return instance;
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    public boolean isNull(){
        return this.response == null;
    }

    /**
     * Goes through setResponse, so an attached adapter is notified as well; the instance and
     * adapter remain.
     */
    public void clear(){
        this.setResponse(null);
    }


    public List<PickListProduct> getProducts(){
        try {
            // With no response, a NullPointerException is caught, logged and turned into an empty
            // list.
            return (this.response.getProducts() != null) ? this.response.getProducts() : new LinkedList<>();
        }catch (NullPointerException e){
            Trace.printStackTrace(getClass(), Skustack.context, e);
            return new LinkedList<>();
        }
    }

    public PickListGetDetailsProductBasedResponse getResponse() {

        return response;
    }

    public void setResponse(PickListGetDetailsProductBasedResponse response) {
        // The adapter is optional, and the notification happens before the field changes.
        if(this.getAdapter() != null) {
            this.getAdapter().notifyDataSetChanged();
        }

        this.response = response;
    }

    public void setPickListProducts(LinkedList<PickListProduct> items) {
        this.pickListProducts = items;
    }

    public LinkedList<PickListProduct> getPickListProducts() {
        return pickListProducts;
    }
}
