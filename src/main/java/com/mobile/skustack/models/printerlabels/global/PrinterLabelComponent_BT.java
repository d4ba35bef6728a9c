/*
 * Base class for one printable item on a label. It holds the text, position, rotation, an optional
 * bitmap and a free tag, and subclasses turn it into ZPL through formatZpl. Text passes through
 * setData, which escapes double quotes unless the item was built from JSON, and getZplData
 * reverses that escape for ZPL output. The conversion helpers turn 0/1-style values into booleans
 * or into the Y/N letters that ZPL parameters use.
 */
package com.mobile.skustack.models.printerlabels.global;

import android.graphics.Bitmap;

import com.mobile.skustack.utils.ConsoleLogger;

public abstract class PrinterLabelComponent_BT {

    /* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
     *
     * CONSTANTS
     *
     * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * */

    public static final int DEFAULT_X_POS = 0;
    public static final int DEFAULT_Y_POS = 0;
    public static final int DEFAULT_ROTATION = 0;


    /* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
     *
     * PROPERTIES
     *
     * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * */

    protected String mData = "";
    protected int xPos;
    protected int yPos;
    protected int mRotation;
    protected Object tag = "";
    protected Bitmap bmp;


    /* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
     *
     * CONSTRUCTOR
     *
     * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * */

    public PrinterLabelComponent_BT(final String data, final int xPos, final int yPos, final int rotation, final Bitmap bmp) {
        // This constructor leaves isJSON at its default of false, so the data stored here is
        // always escaped.
        setData(data);
        this.xPos = xPos;
        this.yPos = yPos;
        this.mRotation = rotation;
        this.bmp = bmp;
    }

    public PrinterLabelComponent_BT(final String data, final int xPos, final int yPos, final int rotation, final boolean fromJSON) {
        ConsoleLogger.infoConsole(getClass(), "in PrinterLabelComponent_BT");
        // isJSON must be set before setData, because setData reads it to decide whether to escape
        // quotes.
        this.isJSON = fromJSON;
        setData(data);
        this.xPos = xPos;
        this.yPos = yPos;
        this.mRotation = rotation;
    }

    /* DEFAULT PARAMS */
    public PrinterLabelComponent_BT(final String data){
        this(data, DEFAULT_X_POS, DEFAULT_Y_POS);
    }

    /* PARAMS WITHOUT ROTATION */
    public PrinterLabelComponent_BT(final String data, final int xPos, final int yPos) {
        this(data, xPos, yPos, DEFAULT_ROTATION);
    }


    public PrinterLabelComponent_BT(final String data, final int xPos, final int yPos, final int rotation) {
        // Constructors that take no JSON flag end here with isJSON false.
        this(data, xPos, yPos, rotation, false); // not from JSON
    }



    /* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
     *
     * ABSTRACT METHODS THAT MUST BE OVERRIDDEN
     *
     * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * */

    /* Returns the ZPL (printer label commands) equivalent of this data */
    public abstract String formatZpl();

    /**
     * Set only by the JSON constructor. While it is true, setData and getZplData pass text through
     * unchanged.
     */
    private boolean isJSON;

    /**
     * null and "0" after trimming (so " 0 " too) give N. Any other text, such as "1" or "yes",
     * gives Y.
     */
    protected String convertStringBitZPL(String value){
        if(value == null)
            return "N";
        else
            return value.trim().equalsIgnoreCase("0") ? "N" : "Y";
    }

    /**
     * Same rule as convertStringBitZPL but returns a boolean: only null or a trimmed "0" is false.
     */
    protected boolean convertStringBitToBoolean(String value){
        if(value == null)
            return false;
        else
            return !value.trim().equalsIgnoreCase("0");
    }

    protected boolean convertBitToBoolean(byte value){
        return value != 0;
    }

    protected String convertBooleanZPL(boolean value){
        return value ? "Y" : "N";
    }


    /* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
     *
     * GETTERS / SETTERS
     *
     * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * */


    public String getData() {
        return mData;
    }

    public void setData(final String text) {
        // Each double quote becomes the four characters \["], so the text 12" is stored as 12\["].
        // A null passes through as null.
        this.mData = text == null || isJSON ? text : text.replace("\"", "\\[\"]");
    }

    /**
     * The data as ZPL field data takes it. A double quote needs no escape in ZPL, so the \["]
     * that setData writes for the other printers goes back to a plain quote.
     */
    protected String getZplData() {
        return mData == null || isJSON ? mData : mData.replace("\\[\"]", "\"");
    }

    public int getXPos() {
        return xPos;
    }

    public void setXPos(final int xPos) {
        this.xPos = xPos;
    }

    public int getYPos() {
        return yPos;
    }

    public void setYPos(final int yPos) {
        this.yPos = yPos;
    }

    public int getRotation() {
        return mRotation;
    }

    public void setRotation(final int rotation) {
        this.mRotation = rotation;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(final Object tag) {
        this.tag = tag;
    }

    public Bitmap getBmp() {
        return bmp;
    }

    public void setBmp(final Bitmap bmp) {
        this.bmp = bmp;
    }
}
