/*
 * Keeps the kit-based pick list's second-page response and its list adapter in one shared object
 * created on the first getInstance call. isNull reports whether a response is stored, and
 * getProducts hands back its products or an empty list.
 */
package com.mobile.skustack.activities.singletons;

import android.widget.BaseAdapter;

import com.mobile.skustack.Skustack;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.picklist.PickListProduct;
import com.mobile.skustack.models.responses.picklist.PickListGetDetailsKitBasedPageTwoResponse;

import java.util.LinkedList;
import java.util.List;

public class PickListKitBasedPageTwoInstance{

    private BaseAdapter adapter;
    private static PickListKitBasedPageTwoInstance instance = null;
    private PickListGetDetailsKitBasedPageTwoResponse response = null;

    public static PickListKitBasedPageTwoInstance getInstance(){
        if(instance == null){
            instance = new PickListKitBasedPageTwoInstance();
        }
        return instance;
    }

    public boolean isNull(){
        return this.response == null;
    }

    /**
     * Drops only the response; the adapter and the shared instance remain.
     */
    public void clear(){
        this.setResponse(null);
    }


    public List<PickListProduct> getProducts(){
        try {
            // A missing response raises NullPointerException here, which is logged and answered
            // with an empty list.
            return (this.response.getProducts() != null) ? this.response.getProducts() : new LinkedList<>();
        }catch (NullPointerException e){
            Trace.printStackTrace(getClass(), Skustack.context, e);
            return new LinkedList<>();
        }
    }

    public PickListGetDetailsKitBasedPageTwoResponse getResponse() {
        return response;
    }

    public void setResponse(PickListGetDetailsKitBasedPageTwoResponse response) {
        this.response = response;
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
    }
}
