package com.mobile.skustack.models.skustackBasic;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Server, as the REST service sends and takes it (JSON through Gson).
 */
public class Server
{
    @SerializedName("IsTerriformerClient")
    @Expose
    private String terriformerClient;
    @SerializedName("DeltaServerUrl")
    @Expose
    private String deltaServerUrl;

    public Server()
    {
    }

    public String getTerriformerClient()
    {
        return terriformerClient;
    }

    public String getDeltaServerUrl()
    {
        return deltaServerUrl;
    }
}
