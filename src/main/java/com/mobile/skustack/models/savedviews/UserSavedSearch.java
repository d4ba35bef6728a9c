package com.mobile.skustack.models.savedviews;

/**
 * User Saved Search, as the REST service sends and takes it (JSON through Gson).
 */
public class UserSavedSearch
{
    public UserSavedSearch()
    {
    }
}
