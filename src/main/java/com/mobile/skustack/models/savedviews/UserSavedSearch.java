package com.mobile.skustack.models.savedviews;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * User Saved Search, as the REST service sends and takes it (JSON through Gson): a saved view of one
 * entity kind (e.g. SuggestedBinToCount), by its ID and name.
 */
public class UserSavedSearch
{
    @SerializedName("ID")
    @Expose
    private long id;
    @SerializedName("Name")
    @Expose
    private String name = "";

    public UserSavedSearch()
    {
    }

    public long getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }
}
