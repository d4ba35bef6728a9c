package com.mobile.skustack.models.requests.rma;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * RMA List New Request, as the REST service sends and takes it (JSON through Gson).
 */
public class RMAListNewRequest
{
    @SerializedName("PageNumber")
    @Expose
    private int pageNumber;

    public RMAListNewRequest()
    {
    }

    public void setPageNumber(int pageNumber)
    {
        this.pageNumber = pageNumber;
    }
}
