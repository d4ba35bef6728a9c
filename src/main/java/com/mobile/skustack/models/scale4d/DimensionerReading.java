/*
 * Holds a dimensioner's length, width and height exactly as strings from the JSON, with no parsing
 * or units applied. Each value is null when the JSON omits it, since the fields have no
 * initializers. LastState's Dimensioner part carries one of these as its reading.
 */
package com.mobile.skustack.models.scale4d;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Dimensioner Reading, as the REST service sends and takes it (JSON through Gson).
 */
public class DimensionerReading
{
    @SerializedName("Length")
    @Expose
    private String length;
    @SerializedName("Width")
    @Expose
    private String width;
    @SerializedName("Height")
    @Expose
    private String height;

    public DimensionerReading()
    {
    }

    public String getLength()
    {
        return length;
    }

    public void setLength(String length)
    {
        this.length = length;
    }

    public String getWidth()
    {
        return width;
    }

    public void setWidth(String width)
    {
        this.width = width;
    }

    public String getHeight()
    {
        return height;
    }

    public void setHeight(String height)
    {
        this.height = height;
    }
}
