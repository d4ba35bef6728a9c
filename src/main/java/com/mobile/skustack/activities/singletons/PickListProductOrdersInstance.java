/*
 * Shares one holder, created on the first getInstance call, for the orders of a pick list product,
 * their adapter and a TextView for the total picked. Each lookup forwards to the stored response
 * and falls back when none is set: an empty product ID, true for isNull, -1 for the pick list ID
 * and null for an order.
 */
package com.mobile.skustack.activities.singletons;

import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.skustack.models.order.ProductOrder;
import com.mobile.skustack.models.responses.picklist.PickListProductGetOrdersResponse;

public class PickListProductOrdersInstance{


    private static PickListProductOrdersInstance instance = null;
    private PickListProductGetOrdersResponse response = null;
    private BaseAdapter adapter;
    /**
     * Stored for screens to update; this class never writes to it.
     */
    private TextView totalPickedView = null;

    public static PickListProductOrdersInstance getInstance(){
        if(instance == null){
            instance = new PickListProductOrdersInstance();
        }
        return instance;
    }

    /**
     * Drops the shared reference first, then clears the response, which must be set.
     */
    public void clear(){
        instance = null;
        this.response.clear();
    }

    public String getResponseProductID(){
        return (this.response != null) ? this.response.getProductID() : "";
    }

    public boolean isNull(){
        return (this.response != null) ? this.response.isNull() : true;
    }

    public long getPickListID(){
        return (this.response != null) ? this.response.getPickListID() : -1;
    }

    public ProductOrder getOrder(int index){
        return (this.response != null) ? this.response.getOrder(index) : null;
    }

    public ProductOrder getOrder(int index, String endpoint){
        // The endpoint is passed through unchanged, and the lookup by index and endpoint is left
        // to the response.
        return (this.response != null) ? this.response.getOrder(index, endpoint) : null;
    }

    public PickListProductGetOrdersResponse getResponse() {
        return response;
    }

    public void setResponse(PickListProductGetOrdersResponse response) {
        this.response = response;
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
    }


    public TextView getTotalPickedView() {
        return totalPickedView;
    }

    public void setTotalPickedView(TextView totalPickedView) {
        this.totalPickedView = totalPickedView;
    }
}
