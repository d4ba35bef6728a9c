/*
 * Holds one sort box item as Gson reads it. Gson fills each private field by reflection from the
 * JSON key named in its SerializedName. The fields are exposed only through getters, so no code
 * outside Gson sets them.
 */
package com.mobile.skustack.models.PickToLight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Sort Box Item, as the REST service sends and takes it (JSON through Gson).
 */
public class SortBoxItem
{
    @SerializedName("SortBoxId")
    @Expose
    private int sortBoxId;
    @SerializedName("ID")
    @Expose
    private int id;
    @SerializedName("SortedBy")
    @Expose
    private int sortedBy;
    @SerializedName("Status")
    @Expose
    private String status;
    @SerializedName("RelatedProductId")
    @Expose
    private String relatedProductId;

    /**
     * Gson builds the object through this constructor. A key missing from the JSON leaves its int
     * at 0 and its String at null.
     */
    public SortBoxItem()
    {
    }

    public int getSortBoxId()
    {
        return sortBoxId;
    }

    public int getId()
    {
        return id;
    }

    public int getSortedBy()
    {
        return sortedBy;
    }

    public String getStatus()
    {
        return status;
    }

    public String getRelatedProductId()
    {
        return relatedProductId;
    }
}
