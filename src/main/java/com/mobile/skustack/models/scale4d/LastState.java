package com.mobile.skustack.models.scale4d;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Last State, as the REST service sends and takes it (JSON through Gson).
 */
public class LastState
{
    @SerializedName("Scale")
    @Expose
    public LastState.Scale scale;
    @SerializedName("Dimensioner")
    @Expose
    public LastState.Dimensioner dimensioner;

    public LastState()
    {
    }

    public LastState.Scale getScale()
    {
        return scale;
    }

    public void setScale(LastState.Scale scale)
    {
        this.scale = scale;
    }

    public LastState.Dimensioner getDimensioner()
    {
        return dimensioner;
    }

    public void setDimensioner(LastState.Dimensioner dimensioner)
    {
        this.dimensioner = dimensioner;
    }

    /**
     * The scale's part of the state: its last weight reading, or null.
     */
    public static class Scale
    {
        @SerializedName("Reading")
        @Expose
        public ScaleReading reading;
    }

    /**
     * The dimensioner's part of the state: its last dimensions reading, or null.
     */
    public static class Dimensioner
    {
        @SerializedName("Reading")
        @Expose
        public DimensionerReading reading;
    }
}
