package com.mobile.skustack.models.requests.putToLight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Connect To Wall Body, as the REST service sends and takes it (JSON through Gson).
 */
public class ConnectToWallBody
{
    @SerializedName("PickListID")
    @Expose
    private int picklistId;

    public ConnectToWallBody()
    {
    }

    public void setPicklistId(int picklistId)
    {
        this.picklistId = picklistId;
    }
}
