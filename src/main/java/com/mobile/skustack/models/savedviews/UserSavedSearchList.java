package com.mobile.skustack.models.savedviews;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * User Saved Search List, as the REST service sends and takes it (JSON through Gson).
 */
public class UserSavedSearchList
{
    @SerializedName("List")
    @Expose
    private List<UserSavedSearch> list = new ArrayList<>();

    public UserSavedSearchList()
    {
    }

    public List<UserSavedSearch> getList()
    {
        return list;
    }

    public void setList(List<UserSavedSearch> list)
    {
        this.list = list;
    }

    private static UserSavedSearchList instance;

    /**
     * The one instance, kept for the session.
     */
    public static UserSavedSearchList getInstance()
    {
        if (instance == null)
        {
            instance = new UserSavedSearchList();
        }
        return instance;
    }
}
