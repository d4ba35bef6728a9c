/*
 * Holds the postage prices quoted for one order, read from and written to JSON with Gson under the
 * names in @SerializedName. fromJson parses into a temporary object and copies its two fields over
 * this one. If Gson returns null, this rate is left unchanged.
 */
package com.mobile.skustack.models.order;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mobile.skustack.models.order.postage.PostagePrice;

import java.util.List;

/**
 * Shipping Rate, as the REST service sends and takes it (JSON through Gson).
 */
public class ShippingRate
{
    @SerializedName("PostagePrices")
    @Expose
    private List<PostagePrice> postagePrices;
    @SerializedName("OrderID")
    @Expose
    private int orderId;

    public ShippingRate()
    {
    }

    public List<PostagePrice> getPostagePrices()
    {
        return postagePrices;
    }

    public void setPostagePrices(List<PostagePrice> postagePrices)
    {
        this.postagePrices = postagePrices;
    }

    public int getOrderId()
    {
        return orderId;
    }

    public String toJson()
    {
        // A new Gson is built per call. Plain new Gson() writes every non-transient field, whether
        // or not it has @Expose.
        return new Gson().toJson(this);
    }

    public void fromJson(String value)
    {
        ShippingRate other = new Gson().fromJson(value, ShippingRate.class);
        if (other == null) {
            return;
        }
        this.postagePrices = other.postagePrices;
        this.orderId = other.orderId;
    }
}
