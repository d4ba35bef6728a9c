/*
 * Carries a pick-to-light session as Gson reads it from JSON: the user's device setting, the
 * picklist and wall IDs, and the session token. Only Gson sets these private fields, and they are
 * read back through getters. Missing keys leave the IDs at 0 and the objects null.
 */
package com.mobile.skustack.models.PickToLight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mobile.skustack.models.settings.DynamicUserDeviceSetting;

/**
 * User Session, as the REST service sends and takes it (JSON through Gson).
 */
public class UserSession
{
    @SerializedName("User")
    @Expose
    private DynamicUserDeviceSetting user;
    @SerializedName("PickListID")
    @Expose
    private int picklistId;
    @SerializedName("WallId")
    @Expose
    private int wallId;
    @SerializedName("SessionToken")
    @Expose
    private String sessionToken;

    public UserSession()
    {
    }

    public DynamicUserDeviceSetting getUser()
    {
        return user;
    }

    public int getPicklistId()
    {
        return picklistId;
    }

    public int getWallId()
    {
        return wallId;
    }

    public String getSessionToken()
    {
        return sessionToken;
    }
}
