/*
 * Base class for RT printer label elements. It holds the data string plus the x, y and rotation
 * strings that subclasses pass to the driver in their print methods. Position and rotation default
 * to "0". Every constructor chains into the four-argument one, so that is where all fields are
 * assigned during construction.
 */
package com.mobile.skustack.models.printerlabels.rt;

import com.rtdriver.driver.HsBluetoothPrintDriver;

public abstract class LabelComponent_RT
{
    public static final String DEFAULT_X_POS = "0";
    public static final String DEFAULT_Y_POS = "0";
    public static final String DEFAULT_ROTATION = "0";

    /**
     * The "" start value is always overwritten by the constructors with whatever is passed,
     * including null.
     */
    protected String mData = "";
    protected String xPos = DEFAULT_X_POS;
    protected String yPos = DEFAULT_Y_POS;
    protected String mRotation = DEFAULT_ROTATION;

    public LabelComponent_RT(final String mData)
    {
        this(mData, DEFAULT_X_POS, DEFAULT_Y_POS);
    }

    public LabelComponent_RT(final String mData, final String xPos, final String yPos)
    {
        this(mData, xPos, yPos, "0");
    }

    public LabelComponent_RT(final String data, final String xPos, final String yPos, final String rotation)
    {
        this.mData = data;
        this.xPos = xPos;
        this.yPos = yPos;
        this.mRotation = rotation;
    }

    public String getData()
    {
        return mData;
    }

    public void setData(final String mData)
    {
        this.mData = mData;
    }

    public String getXPos()
    {
        return xPos;
    }

    public void setXPos(final String xPos)
    {
        this.xPos = xPos;
    }

    public String getYPos()
    {
        return yPos;
    }

    public void setYPos(final String yPos)
    {
        this.yPos = yPos;
    }

    public String getRotation()
    {
        return mRotation;
    }

    public void setRotation(final String rotation)
    {
        this.mRotation = rotation;
    }

    /**
     * Each subclass sends its own driver command. Opening, clearing and sizing the page happens in
     * the caller beforehand, as in FBAInboundProductLabel_RT.
     */
    public abstract void print(final HsBluetoothPrintDriver hsBluetoothPrintDriver);

}
