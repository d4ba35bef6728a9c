package com.mobile.skustack.models.PickToLight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Wall With Summary, as the REST service sends and takes it (JSON through Gson).
 */
public class WallWithSummary implements java.io.Serializable
{
    @SerializedName("ID")
    @Expose
    private int id;
    @SerializedName("SortBoxes")
    @Expose
    private int sortBoxes;

    public WallWithSummary()
    {
    }

    public int getId()
    {
        return id;
    }

    public int getSortBoxes()
    {
        return sortBoxes;
    }
}
