/*
 * Gson model of a sign-up session reply: a Success flag and a Data payload, read from the keys
 * Success and Data.
 */
package com.mobile.skustack.Register.accountsetupwizard.UI.SignUpSession;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Session Request, as the REST service sends and takes it (JSON through Gson).
 */
public class SessionRequest
{
    /**
     * Stays null when the reply has no Success key.
     */
    @SerializedName("Success")
    @Expose
    private Boolean success;
    @SerializedName("Data")
    @Expose
    private Data data;

    public SessionRequest()
    {
    }

    public Boolean getSuccess()
    {
        return success;
    }

    public void setSuccess(Boolean success)
    {
        this.success = success;
    }

    public Data getData()
    {
        return data;
    }

    public void setData(Data data)
    {
        this.data = data;
    }
}
