package com.mobile.skustack.models.responses.DataResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Login To Existing Team Data Response, as the REST service sends and takes it (JSON through Gson).
 */
public class LoginToExistingTeamDataResponse
{
    @SerializedName("AlreadyHaveSubscription")
    @Expose
    private boolean alreadyHaveSubscription;

    public LoginToExistingTeamDataResponse()
    {
    }

    public boolean getAlreadyHaveSubscription()
    {
        return alreadyHaveSubscription;
    }
}
