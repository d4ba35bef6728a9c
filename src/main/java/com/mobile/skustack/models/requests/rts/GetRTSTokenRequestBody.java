package com.mobile.skustack.models.requests.rts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Get RTS Token Request Body, as the REST service sends and takes it (JSON through Gson).
 */
public class GetRTSTokenRequestBody
{
    @SerializedName("Team")
    @Expose
    private String team;
    @SerializedName("UserName")
    @Expose
    private String username;
    @SerializedName("Password")
    @Expose
    private String password;

    public GetRTSTokenRequestBody()
    {
    }

    public void setTeam(String team)
    {
        this.team = team;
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
