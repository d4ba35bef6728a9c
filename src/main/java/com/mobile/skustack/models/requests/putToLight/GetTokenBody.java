package com.mobile.skustack.models.requests.putToLight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Get Token Body, as the REST service sends and takes it (JSON through Gson).
 */
public class GetTokenBody
{
    @SerializedName("UserName")
    @Expose
    private String username;
    @SerializedName("Password")
    @Expose
    private String password;

    public GetTokenBody()
    {
    }

    public void setUsername(String username)
    {
        this.username = username;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }
}
