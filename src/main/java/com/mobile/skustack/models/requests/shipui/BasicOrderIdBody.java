package com.mobile.skustack.models.requests.shipui;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Basic Order Id Body, as the REST service sends and takes it (JSON through Gson).
 */
public class BasicOrderIdBody
{
    @SerializedName("OrderID")
    @Expose
    private long orderId;

    public BasicOrderIdBody()
    {
    }

    public void setOrderId(long orderId)
    {
        this.orderId = orderId;
    }
}
