/*
 * Holds one text element for the RT Bluetooth driver and sends it with PrintText when print is
 * called. Font defaults to "2" and both multipliers to "1". The shorter positioned constructors
 * fill in those defaults and chain into the seven-argument one, while the single-argument form
 * also keeps the base class's default position and rotation. All values are strings handed to the
 * driver unchanged.
 */
package com.mobile.skustack.models.printerlabels.rt;

import com.rtdriver.driver.HsBluetoothPrintDriver;

public class BasicLabelText_RT extends LabelComponent_RT
{

    public static final String DEFAULT_FONT = "2";
    public static final String DEFAULT_X_MULTI = "1";
    public static final String DEFAULT_Y_MULTI = "1";

    private String xMulti = DEFAULT_X_MULTI;
    private String yMulti = DEFAULT_Y_MULTI;
    private String mFont = DEFAULT_FONT;

    public BasicLabelText_RT(final String mData)
    {
        super(mData);
    }

    public BasicLabelText_RT(final String mData, final String xPos, final String yPos, final String rotation, final String font)
    {
        this(mData, xPos, yPos, rotation, font, DEFAULT_X_MULTI, DEFAULT_Y_MULTI);
    }

    public BasicLabelText_RT(final String mData, final String xPos, final String yPos, final String rotation, final String font, final String xMulti)
    {
        this(mData, xPos, yPos, rotation, font, xMulti, DEFAULT_Y_MULTI);
    }

    /**
     * The six-argument form sets only xMulti, so scaling both axes needs this constructor or
     * setYMulti.
     */
    public BasicLabelText_RT(final String mData, final String xPos, final String yPos, final String rotation, final String font, final String xMulti, final String yMulti)
    {
        super(mData, xPos, yPos, rotation);
        this.mFont = font;
        this.yMulti = yMulti;
        this.xMulti = xMulti;
    }

    /**
     * The driver is used as given: connection checks and page setup happen in the caller, as
     * FBAInboundProductLabel_RT does before printing components.
     */
    @Override
    public void print(final HsBluetoothPrintDriver hsBluetoothPrintDriver)
    {
        hsBluetoothPrintDriver.PrintText(xPos, yPos, mFont, mRotation, xMulti, yMulti, mData);
    }

    public String getFont()
    {
        return mFont;
    }

    public void setFont(final String mFont)
    {
        this.mFont = mFont;
    }

    public String getYMulti()
    {
        return yMulti;
    }

    public void setYMulti(final String yMulti)
    {
        this.yMulti = yMulti;
    }

    public String getXMulti()
    {
        return xMulti;
    }

    public void setXMulti(final String xMulti)
    {
        this.xMulti = xMulti;
    }
}
