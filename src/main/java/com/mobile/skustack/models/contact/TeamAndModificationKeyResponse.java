package com.mobile.skustack.models.contact;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Team And Modification Key Response, as the REST service sends and takes it (JSON through Gson).
 */
public class TeamAndModificationKeyResponse
{
    @SerializedName(value = "ModificationKey", alternate = {"modificationKey"})
    @Expose
    private String modificationKey;

    public TeamAndModificationKeyResponse()
    {
    }

    public String getModificationKey()
    {
        return modificationKey;
    }
}
