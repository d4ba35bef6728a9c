/*
 * Gson maps each private field to its SerializedName key. The team name, user name and password
 * have only setters, and the PNG string has only a getter. The PNG therefore has a value only
 * after Gson fills it from JSON.
 */
package com.mobile.skustack.models.barcode2d;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Get Login2 D Encrypted Body, as the REST service sends and takes it (JSON through Gson).
 */
public class GetLogin2DEncryptedBody
{
    @SerializedName("Png")
    @Expose
    private String png;
    @SerializedName("TeamName")
    @Expose
    private String teamName;
    @SerializedName("UserName")
    @Expose
    private String username;
    @SerializedName("Password")
    @Expose
    private String password;

    public GetLogin2DEncryptedBody()
    {
    }

    public String getPng()
    {
        return png;
    }

    public void setTeamName(String teamName)
    {
        this.teamName = teamName;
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
