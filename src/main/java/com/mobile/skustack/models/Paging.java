package com.mobile.skustack.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Which page of a list to fetch, and how many rows a page holds.
 */
public class Paging implements Serializable
{
    @SerializedName("Page")
    @Expose
    public int page;
    @SerializedName("PageSize")
    @Expose
    public int pageSize;

    public Paging()
    {
    }

    public Paging(int page, int pageSize)
    {
        this.page = page;
        this.pageSize = pageSize;
    }
}
