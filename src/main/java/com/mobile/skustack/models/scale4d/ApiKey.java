package com.mobile.skustack.models.scale4d;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Api Key, as the REST service sends and takes it (JSON through Gson).
 */
public class ApiKey
{
    @SerializedName("ApiKey")
    @Expose
    private String apiKey;
    @SerializedName("Team")
    @Expose
    private String team;

    public ApiKey()
    {
    }

    public String getApiKey()
    {
        return apiKey;
    }

    public String getTeam()
    {
        return team;
    }
}
