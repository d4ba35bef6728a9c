package com.mobile.skustack.models.scale4d;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Scale Reading, as the REST service sends and takes it (JSON through Gson).
 */
public class ScaleReading
{
    @SerializedName("ReadingValue")
    @Expose
    private String readingValue;

    public ScaleReading()
    {
    }

    public String getReadingValue()
    {
        return readingValue;
    }
}
