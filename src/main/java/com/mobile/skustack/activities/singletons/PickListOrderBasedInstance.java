/*
 * Shares one holder, created on the first getInstance call, for the order-based pick list response
 * and its adapter. isNull and getPickListID fall back to true and -1 when no response is stored.
 */
package com.mobile.skustack.activities.singletons;

import android.widget.BaseAdapter;

import com.mobile.skustack.models.responses.picklist.PickListGetDetailsOrderBasedResponse;

public class PickListOrderBasedInstance {


    private static PickListOrderBasedInstance instance = null;
    private PickListGetDetailsOrderBasedResponse response = null;
    private BaseAdapter adapter;

    public static PickListOrderBasedInstance getInstance(){
        if(instance == null){
            instance = new PickListOrderBasedInstance();
        }
        return instance;
    }

    /**
     * Detaches the shared holder so the next getInstance builds a new one, then clears the held
     * response, so a response must be set before this is called.
     */
    public void clear(){
        instance = null;
        this.response.clear();
    }

    public boolean isNull(){
        return (this.response != null) ? this.response.isNull() : true;
    }

    public long getPickListID(){
        return (this.response != null) ? this.response.getPickListID() : -1;
    }

    public PickListGetDetailsOrderBasedResponse getResponse() {
        return response;
    }

    public void setResponse(PickListGetDetailsOrderBasedResponse response) {
        this.response = response;
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
    }
}
