package com.mobile.skustack.Register.accountsetupwizard.UI.terriformer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The message part of a terriformer (server set-up) answer: a title and a text to show the user.
 */
public class Notification
{
    @SerializedName("Title")
    @Expose
    private String title;
    @SerializedName("Message")
    @Expose
    private String message;

    public String getTitle()
    {
        return title;
    }

    public String getMessage()
    {
        return message;
    }
}
