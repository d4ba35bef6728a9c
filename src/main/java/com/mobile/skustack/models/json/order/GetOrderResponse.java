package com.mobile.skustack.models.json.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Get Order Response, as the REST service sends and takes it (JSON through Gson).
 */
public class GetOrderResponse
{
    @SerializedName("Packages")
    @Expose
    private List<Package> packages;

    public GetOrderResponse()
    {
    }

    public List<Package> getPackages()
    {
        return packages;
    }
}
