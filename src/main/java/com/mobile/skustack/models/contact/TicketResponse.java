package com.mobile.skustack.models.contact;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Ticket Response, as the REST service sends and takes it (JSON through Gson).
 */
public class TicketResponse
{
    @SerializedName(value = "ID", alternate = {"id"})
    @Expose
    private int id;
    @SerializedName(value = "ModificationKey", alternate = {"modificationKey"})
    @Expose
    private String modificationKey;

    public TicketResponse()
    {
    }

    public int getId()
    {
        return id;
    }

    public String getModificationKey()
    {
        return modificationKey;
    }
}
