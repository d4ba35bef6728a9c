package com.mobile.skustack.Register.accountsetupwizard.UI.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Create Sub Account Request, as the REST service sends and takes it (JSON through Gson).
 */
public class CreateSubAccountRequest
{
    @SerializedName("SessionID")
    @Expose
    private String sessionId;
    @SerializedName("Account")
    @Expose
    private Account account;

    public CreateSubAccountRequest()
    {
    }

    public void setSessionId(String sessionId)
    {
        this.sessionId = sessionId;
    }

    public void setAccount(Account account)
    {
        this.account = account;
    }
}
