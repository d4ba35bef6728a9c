package com.mobile.skustack.models.rts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mobile.skustack.models.ShipUIToken;

/**
 * Installation, as the REST service sends and takes it (JSON through Gson).
 */
public class Installation
{
    @SerializedName("Meta")
    @Expose
    private ShipUIToken meta;
    @SerializedName("Active")
    @Expose
    private boolean active;

    public Installation()
    {
    }

    public ShipUIToken getMeta()
    {
        return meta;
    }

    public boolean isActive()
    {
        return active;
    }
}
