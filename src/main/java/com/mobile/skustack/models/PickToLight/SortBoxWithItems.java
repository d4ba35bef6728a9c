package com.mobile.skustack.models.PickToLight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Sort Box With Items, as the REST service sends and takes it (JSON through Gson).
 */
public class SortBoxWithItems
{
    @SerializedName("Items")
    @Expose
    private List<SortBoxItem> items;
    @SerializedName("RelatedPicklistId")
    @Expose
    private int relatedPicklistId;

    public SortBoxWithItems()
    {
    }

    public List<SortBoxItem> getItems()
    {
        return items;
    }

    public int getRelatedPicklistId()
    {
        return relatedPicklistId;
    }
}
