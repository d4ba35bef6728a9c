/*
 * Holds one barcode element for the RT Bluetooth driver and sends it with CodePrint when print is
 * called. Any setting a constructor does not take keeps its default: CODE128, height 100, narrow
 * and wide 2, readable 0, with position and rotation from the base class. No constructor sets
 * readable; only setReadable changes it. Every setting except the type is a string handed to the
 * driver unchanged, and the BarcodeType is turned into the driver's type code by getLabelCodeType
 * only at print time.
 */
package com.mobile.skustack.models.printerlabels.rt;

import com.mobile.skustack.R;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.ResourceUtils;
import com.mobile.skustack.utils.ToStringBuilder;
import com.rtdriver.driver.BarcodeType;
import com.rtdriver.driver.HsBluetoothPrintDriver;

import java.util.HashMap;
import java.util.Map;

public class BarcodeComponent_RT extends LabelComponent_RT
{
    /**
     * Defaults are held as strings so they go straight into CodePrint with no conversion.
     */
    public static final BarcodeType DEFAULT_BARCODE_TYPE = BarcodeType.CODE128;
    public static final String DEFAULT_HEIGHT = "100";
    public static final String DEFAULT_WIDE = "2";
    public static final String DEFAULT_NARROW = "2";
    public static final String DEFAULT_READABLE = "0";

    /**
     * Any BarcodeType can be stored here, but print can only send the six that getLabelCodeType
     * maps.
     */
    private BarcodeType barcodeType = DEFAULT_BARCODE_TYPE;
    private String mHeight = DEFAULT_HEIGHT;
    private String mReadable = DEFAULT_READABLE;
    private String mNarrow = DEFAULT_NARROW;
    private String mWide = DEFAULT_WIDE;

    /**
     * Position and rotation keep the base class defaults of "0".
     */
    public BarcodeComponent_RT(final String mData)
    {
        super(mData);
    }

    public BarcodeComponent_RT(final String mData, final BarcodeType barcodeType)
    {
        super(mData);
        this.barcodeType = barcodeType;
    }

    /**
     * Only the height is set here; narrow and wide stay at their defaults of 2.
     */
    public BarcodeComponent_RT(final String mData, final BarcodeType barcodeType, final String height)
    {
        super(mData);
        this.barcodeType = barcodeType;
        this.mHeight = height;
    }

    /**
     * Rotation defaults to "0" in the position-taking constructors that do not accept it.
     */
    public BarcodeComponent_RT(final String mData, final String xPos, final String yPos,
                               final BarcodeType barcodeType, final String height)
    {
        this(mData, xPos, yPos, "0", barcodeType, height);
    }

    public BarcodeComponent_RT(final String mData, final String xPos, final String yPos,
                               final String rotation, final BarcodeType barcodeType, final String height)
    {
        this(mData, xPos, yPos, rotation, barcodeType, height, DEFAULT_NARROW, DEFAULT_WIDE);
    }

    public BarcodeComponent_RT(final String mData, final String xPos, final String yPos,
                               final BarcodeType barcodeType, final String height,
                               final String narrow, final String wide)
    {
        this(mData, xPos, yPos, "0", barcodeType, height, narrow, wide);
    }

    /**
     * Every constructor that passes narrow and wide through this(...) ends here, so a new setting
     * added to this chain must be assigned in this body.
     */
    public BarcodeComponent_RT(final String mData, final String xPos, final String yPos,
                               final String rotation, final BarcodeType barcodeType,
                               final String height, final String narrow, final String wide)
    {
        super(mData, xPos, yPos, rotation);
        this.barcodeType = barcodeType;
        this.mHeight = height;
        this.mNarrow = narrow;
        this.mWide = wide;
    }

    /**
     * Sets only position and type; height, narrow and wide keep their field defaults, and this
     * constructor does not chain through the fullest one.
     */
    public BarcodeComponent_RT(final String mData, final String xPos, final String yPos, final BarcodeType barcodeType)
    {
        super(mData, xPos, yPos, "0");
        this.barcodeType = barcodeType;
    }

    public BarcodeComponent_RT(final String mData, final String xPos, final String yPos,
                               final String rotation, final BarcodeType barcodeType)
    {
        this(mData, xPos, yPos, rotation, barcodeType, DEFAULT_HEIGHT, DEFAULT_NARROW, DEFAULT_WIDE);
    }

    /**
     * The type appears as its driver code rather than the enum name, so an unmapped type shows as
     * an empty string; mRotation is not included in the output.
     */
    @Override
    public String toString()
    {
        ToStringBuilder builder = new ToStringBuilder();
        Map<String, Object> map = new HashMap<>();
        map.put("mData", mData);
        map.put("xPos", xPos);
        map.put("yPos", yPos);
        map.put("labelCodeType", getLabelCodeType());
        map.put("mHeight", mHeight);
        map.put("mReadable", mReadable);
        map.put("mNarrow", mNarrow);
        map.put("mWide", mWide);
        return builder.toString(getClass(), map);
    }

    /**
     * When the type has no driver code, a toast and an error log replace the CodePrint call, so
     * the driver receives nothing for this element. FBAInboundProductLabel_RT calls this after
     * Begin, SetCLS and SetSize and before SetPRINT.
     */
    @Override
    public void print(final HsBluetoothPrintDriver hsBluetoothPrintDriver)
    {
        String labelCodeType = getLabelCodeType();
        if(labelCodeType.length() == 0)
        {
            ToastMaker.error(ResourceUtils.getString(R.string.Barcode_Type_Not_Found_Error));
            Trace.logErrorWithMethodName("Error while printing. Could not find barcode type. labelCodeType.length() == 0", new Object());
            return;
        }

        ConsoleLogger.infoConsole(getClass(), toString());

        hsBluetoothPrintDriver.CodePrint(xPos, yPos, labelCodeType, mHeight, mReadable, mRotation, mNarrow, mWide, mData);
    }

    /**
     * Maps each supported BarcodeType to the code string passed to the driver; any other value
     * returns "", which print reports as an error. A null barcodeType throws from the switch.
     */
    private String getLabelCodeType()
    {
        String labelCodeType;
        switch(barcodeType)
        {
            case UPC_A: labelCodeType = "UPCA"; break;
            case EAN13: labelCodeType = "EAN13"; break;
            case EAN8: labelCodeType = "EAN8"; break;
            case CODE39: labelCodeType = "39"; break;
            case CODABAR: labelCodeType = "CODA"; break;
            case CODE128: labelCodeType = "128M"; break;
            default: labelCodeType = ""; break;
        }
        return labelCodeType;
    }

    public BarcodeType getBarcodeType()
    {
        return barcodeType;
    }

    /**
     * No check happens here; an unsupported type is only reported when print runs.
     */
    public void setBarcodeType(final BarcodeType barcodeType)
    {
        this.barcodeType = barcodeType;
    }

    public String getHeight()
    {
        return mHeight;
    }

    /**
     * Height, readable, narrow and wide are passed to the driver as given, so no range is checked
     * in these setters.
     */
    public void setHeight(final String mHeight)
    {
        this.mHeight = mHeight;
    }

    public String getReadable()
    {
        return mReadable;
    }

    public void setReadable(final String mReadable)
    {
        this.mReadable = mReadable;
    }

    public String getNarrow()
    {
        return mNarrow;
    }

    public void setNarrow(final String mNarrow)
    {
        this.mNarrow = mNarrow;
    }

    public String getWide()
    {
        return mWide;
    }

    public void setWide(final String mWide)
    {
        this.mWide = mWide;
    }
}
