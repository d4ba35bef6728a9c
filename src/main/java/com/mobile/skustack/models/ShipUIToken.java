/*
 * Holds a token record for a user. The string fields start empty, the access token at 0 and both
 * dates null. Only the user name can be set at construction, and only the issued and expires dates
 * have setters; the remaining fields have no setter.
 */
package com.mobile.skustack.models;

import com.mobile.skustack.date.DateTime;

import java.io.Serializable;

/**
 * Ship UI Token.
 */
public class ShipUIToken implements Serializable
{
    private String userName = "";
    private String markerId = "";
    private String locationStation = "";
    private int accessToken;
    private String tokenType = "";
    private DateTime issued;
    private DateTime expires;

    public ShipUIToken()
    {
    }

    /**
     * A null user name is stored as given, replacing the empty default.
     */
    public ShipUIToken(String userName)
    {
        this.userName = userName;
    }

    public String getUserName()
    {
        return userName;
    }

    public String getMarkerId()
    {
        return markerId;
    }

    public String getLocationStation()
    {
        return locationStation;
    }

    public int getAccessToken()
    {
        return accessToken;
    }

    public String getTokenType()
    {
        return tokenType;
    }

    public DateTime getIssued()
    {
        return issued;
    }

    public void setIssued(DateTime issued)
    {
        this.issued = issued;
    }

    public DateTime getExpires()
    {
        return expires;
    }

    public void setExpires(DateTime expires)
    {
        this.expires = expires;
    }
}
