package com.mobile.skustack.Register.accountsetupwizard.UI.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Notification, as the REST service sends and takes it (JSON through Gson).
 */
public class Notification
{
    @SerializedName("Message")
    @Expose
    private String message;

    public Notification()
    {
    }

    public String getMessage()
    {
        return message;
    }
}
