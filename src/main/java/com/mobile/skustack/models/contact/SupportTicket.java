package com.mobile.skustack.models.contact;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Support Ticket, as the REST service sends and takes it (JSON through Gson).
 */
public class SupportTicket
{
    @SerializedName(value = "id", alternate = {"Id", "ID"})
    @Expose
    private int id;
    @SerializedName(value = "subject", alternate = {"Subject"})
    @Expose
    private String subject;

    public SupportTicket()
    {
    }

    public int getId()
    {
        return id;
    }

    public String getSubject()
    {
        return subject == null ? "" : subject;
    }
}
