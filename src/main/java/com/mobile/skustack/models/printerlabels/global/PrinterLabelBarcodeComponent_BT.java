/*
 * Formats a barcode label component as ZPL, centering it across the width of the label size chosen
 * in the printer preferences. It inherits data, position and quote escaping from
 * PrinterLabelComponent_BT. The constructors funnel into the eight-argument one, taking position,
 * rotation, type, height and bar widths from the defaults when they are left out. formatZpl takes
 * the unescaped data from getZplData, picks a bar width from its length and computes the x origin
 * from PrinterLabelValues.getLabelWidthDots. It then builds ^FO, ^BY, ^BC and ^FD, with
 * orientation, mode and check digit fixed by final fields. getLabelCodeType gives the short type
 * name that toString reports.
 */
package com.mobile.skustack.models.printerlabels.global;

import com.mobile.skustack.enums.barcode.Code128;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.ToStringBuilder;
import com.rtdriver.driver.BarcodeType;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class PrinterLabelBarcodeComponent_BT extends PrinterLabelComponent_BT {


    /* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
     *
     * CONSTANTS
     *
     * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * */

    public static final int DEFAULT_HEIGHT = 100;
    public static final int DEFAULT_NARROW = Code128.VerticalLineNarrow.Normal.getValue();
    public static final int DEFAULT_WIDE = Code128.VerticalLineWidth.Normal.getValue();
    public static final byte DEFAULT_READABLE = 0;
    public static final boolean DEFAULT_IS_CHECK_DIGIT = false;
    public static final Code128.Mode DEFAULT_MODE = Code128.Mode.Automatic;
    public static final Code128.Orientation DEFAULT_ORIENTATION = Code128.Orientation.Normal;
    public static final BarcodeType DEFAULT_BARCODE_TYPE = BarcodeType.CODE128;


    /* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
     *
     * PROPERTIES
     *
     * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * */


    private int mHeight;
    private BarcodeType barcodeType;
    /**
     * A byte flag: 0 hides the human-readable line and any other value shows it. Every constructor
     * starts it at DEFAULT_READABLE (0), so only setReadable turns it on.
     */
    private byte mReadable;
    /**
     * Kept for getNarrow, getWide and toString. The ^BY width in formatZpl is chosen from the data
     * length, not from these values.
     */
    private int mNarrow;
    private int mWide;
    /**
     * These three are final and set to the defaults, so every barcode from this class gets the
     * same ^BC orientation, mode and check-digit values. No constructor or setter changes them.
     */
    private final boolean isCheckDigit = DEFAULT_IS_CHECK_DIGIT;
    private final Code128.Mode mode = DEFAULT_MODE;
    private final Code128.Orientation orientation = DEFAULT_ORIENTATION;


    /* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
     *
     * "CONSTRUCTORS"
     *
     * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * */

    public PrinterLabelBarcodeComponent_BT(final String data, final int x, final int y,
                                           final int rotation, final BarcodeType barcodeType,
                                           final int height, final int narrow, final int wide) {
        // super stores the data through setData with isJSON false, so any double quotes are
        // already escaped when this constructor continues.
        super(data, x, y, rotation);
        mReadable = DEFAULT_READABLE;
        this.barcodeType = barcodeType;
        this.mHeight = height;
        this.mNarrow = narrow;
        this.mWide = wide;
    }


    /* DEFAULT PARAMS */
    public PrinterLabelBarcodeComponent_BT(final String data) {
        this(data, DEFAULT_X_POS, DEFAULT_Y_POS, DEFAULT_ROTATION, DEFAULT_BARCODE_TYPE, DEFAULT_HEIGHT, DEFAULT_NARROW, DEFAULT_WIDE);
    }

    /* DEFAULT WITH BARCODE TYPE */
    public PrinterLabelBarcodeComponent_BT(final String data, final BarcodeType barcodeType) {
        this(data, DEFAULT_X_POS, DEFAULT_Y_POS, DEFAULT_ROTATION, barcodeType, DEFAULT_HEIGHT, DEFAULT_NARROW, DEFAULT_WIDE);
    }

    /* DEFAULT WITH X Y */
    public PrinterLabelBarcodeComponent_BT(final String data, final int x, final int y) {
        this(data, x, y, DEFAULT_ROTATION, DEFAULT_BARCODE_TYPE, DEFAULT_HEIGHT, DEFAULT_NARROW, DEFAULT_WIDE);
    }


    public PrinterLabelBarcodeComponent_BT(final String  data, final int x, final int y,
                                           final int rotation, final BarcodeType barcodeType) {
        this(data, x, y, rotation, barcodeType, DEFAULT_HEIGHT, DEFAULT_NARROW, DEFAULT_WIDE);
    }

    public PrinterLabelBarcodeComponent_BT(final String data, final BarcodeType barcodeType,
                                           final int height) {
        this(data, DEFAULT_X_POS, DEFAULT_Y_POS, DEFAULT_ROTATION, barcodeType, height, DEFAULT_NARROW, DEFAULT_WIDE);
    }

    public PrinterLabelBarcodeComponent_BT(final String data, final int x, final int y,
                                           final BarcodeType barcodeType) {
        this(data, x, y, DEFAULT_ROTATION, barcodeType, DEFAULT_HEIGHT, DEFAULT_NARROW, DEFAULT_WIDE);
    }

    public PrinterLabelBarcodeComponent_BT(final String data, final int x, final int y,
                                           final BarcodeType barcodeType, final int height) {
        // Chains through the six-argument constructor below, which adds the default narrow and
        // wide values.
        this(data, x, y, DEFAULT_ROTATION, barcodeType, height);
    }

    public PrinterLabelBarcodeComponent_BT(final String data, final int x, final int y,
                                           final int rotation, final BarcodeType barcodeType,
                                           final int height) {
        this(data, x, y, rotation, barcodeType, height, DEFAULT_NARROW, DEFAULT_WIDE);
    }

    public PrinterLabelBarcodeComponent_BT(final String data, final int x, final int y,
                                        final BarcodeType barcodeType,
                                        final int height,
                                        final int narrow, final int wide) {
        this(data, x, y, DEFAULT_ROTATION, barcodeType, height, narrow, wide);
    }



    /* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
     *
     * toString() METHOD
     *
     * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * */

    @Override
    public String toString() {
        // The fields are collected in a HashMap, so their iteration order is not the order in
        // which they are put here.
        final ToStringBuilder b = new ToStringBuilder();
        Map<String, Object> props = new HashMap<String, Object>();
        props.put("mData", mData);
        props.put("xPos", xPos);
        props.put("yPos", yPos);
        props.put("labelCodeType", getLabelCodeType());
        props.put("mHeight", mHeight);
        props.put("mReadable", mReadable);
        props.put("mNarrow", mNarrow);
        props.put("mWide", mWide);
        return b.toString(getClass(), props);
    }


    @Override
    public String formatZpl(){
        // getZplData undoes the \["] escape that setData applied. A quote therefore reaches ^FD as
        // a plain character, and the length checks below count it as one character instead of
        // four.
        final String data = getZplData();
        int lineWidth;
        // Fewer than 8 characters uses Wide, 8 to 14 uses Normal and more than 14 uses Thin, so
        // longer data is drawn with thinner bars and stays closer to the label width.
        if(data.length() < 8)
            lineWidth = Code128.VerticalLineWidth.Wide.getValue();
        else if(data.length() <= 14)
            lineWidth = Code128.VerticalLineWidth.Normal.getValue();
        else
            lineWidth = Code128.VerticalLineWidth.Thin.getValue();

        // Using the line width & length of data, calculate X POSITION that centers the barcode
        int printerStartingPos = PrinterLabelValues.getLabelWidthDots();
        // Code 128 takes 11 modules per character, plus a start and a check character (the +2) and
        // a 13-module stop pattern. Multiplying by the line width in dots gives the printed width.
        // For example, 6 characters make (6+2)*11+13 = 101 modules. At a 2-dot line width on a
        // 3-inch label (609 dots) that is 202 dots, which leaves 407, and 407/2 = 203 by integer
        // division.
        int barcodeDataSize = ((data.length() + 2) * 11) + 13;
        int barcodeWidthPixels = barcodeDataSize * lineWidth;
        // If the barcode is wider than the label, pixelsAvailable, and with it the x origin,
        // becomes negative.
        int pixelsAvailable = printerStartingPos - barcodeWidthPixels;
        int pixelsToMove = pixelsAvailable / 2;


        int newXPos = pixelsToMove;

        // The x written to ^FO is the centering result, and the xPos passed to the constructor
        // does not affect it. yPos is used as given.
        String fo = String.format(Locale.US, "^FO%d,%d", newXPos, yPos);

        String by = String.format(Locale.US, "^BY%d", lineWidth);

        // The fourth ^BC parameter, which prints the interpretation line above the code, is always
        // N. The readable flag and the check digit come out as Y or N.
        String bc = String.format(Locale.US, "%s%s,%d,%s,N,%s,%s", "^BC",
            orientation.getValue(),
            mHeight,
            isReadableZpl(),
            isCheckDigitZpl(),
            mode.getValue());

        String fd = String.format(Locale.US, "^FD%s^FS", data);
        String fullZPL = String.format(Locale.US, "%s%s%s%s", fo, by, bc, fd);
        // Logs each generated command string before returning it.
        ConsoleLogger.infoConsole(getClass(), "fullZPL = " + fullZPL);
        return fullZPL;

    }

    
    /* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
     *
     * GETTERS / SETTERS
     *
     * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * */

    public String getLabelCodeType() {
        // Barcode types not listed leave the empty string. A null barcodeType makes the enum
        // switch throw NullPointerException.
        String labelCodeType = "";
        switch (barcodeType) {
            case EAN8:
                labelCodeType = "EAN8";
                break;
            case EAN13:
                labelCodeType = "EAN13";
                break;
            case UPC_A:
                labelCodeType = "UPCA";
                break;
            case CODE39:
                labelCodeType = "39";
                break;
            case CODABAR:
                labelCodeType = "CODA";
                break;
            case CODE128:
                labelCodeType = "128M";
                break;
        }
        return labelCodeType;
    }

    public BarcodeType getBarcodeType() {
        return barcodeType;
    }

    public void setBarcodeType(BarcodeType barcodetype) {
        this.barcodeType = barcodetype;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int height) {
        this.mHeight = height;
    }

    public byte getReadable() {
        return mReadable;
    }

    public void setReadable(byte readable) {
        this.mReadable = readable;
    }

    /**
     * Any nonzero byte counts as readable.
     */
    public boolean isReadable(){
        return convertBitToBoolean(mReadable);
    }
    public String isReadableZpl(){
        return convertBooleanZPL(isReadable());
    }

    public int getNarrow() {
        return mNarrow;
    }

    public void setNarrow(int narrow) {
        this.mNarrow = narrow;
    }

    public int getWide() {
        return mWide;
    }

    public void setWide(int wide) {
        this.mWide = wide;
    }

    public boolean isCheckDigit() {
        return isCheckDigit;
    }

    public String isCheckDigitZpl(){
        return convertBooleanZPL(isCheckDigit);
    }

}
