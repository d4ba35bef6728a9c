package com.mobile.skustack.models.scale4d;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Device, as the REST service sends and takes it (JSON through Gson).
 */
public class Device
{
    @SerializedName("IsActive")
    @Expose
    private boolean isActive;
    @SerializedName("ScaleInfoMeta")
    @Expose
    public Device.ScaleInfoMeta scaleInfoMeta;

    public Device()
    {
    }

    public boolean getIsActive()
    {
        return isActive;
    }

    public Device.ScaleInfoMeta getScaleInfoMeta()
    {
        return scaleInfoMeta;
    }

    public void setScaleInfoMeta(Device.ScaleInfoMeta scaleInfoMeta)
    {
        this.scaleInfoMeta = scaleInfoMeta;
    }

    /**
     * What the 4D scale service tells about the scale device.
     */
    public static class ScaleInfoMeta implements Serializable
    {
        @SerializedName("SerialNumber")
        @Expose
        private String serialNumber = "";

        public String getSerialNumber()
        {
            return serialNumber;
        }
    }
}
