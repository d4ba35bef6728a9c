package com.mobile.skustack.models.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Rest Response, as the REST service sends and takes it (JSON through Gson).
 */
public class RestResponse<T>
{
    @SerializedName(value = "Data", alternate = {"data"})
    @Expose
    private List<T> data;

    public RestResponse()
    {
    }

    public List<T> getData()
    {
        return data;
    }

    public void setData(List<T> data)
    {
        this.data = data;
    }
}
