package com.mobile.skustack.models.printerlabels.global;

import java.util.Locale;

/**
 * A line of text on a Bluetooth printer label. The non-ZPL printers print it with the font and the
 * x/y zoom; the ZPL printers get a ^A0 field of the font size.
 */
public class PrinterLabelTextComponent_BT extends PrinterLabelComponent_BT
{
    public static final String DEFAULT_FONT = "3";
    public static final int DEFAULT_FONT_SIZE = 30;

    private String font = DEFAULT_FONT;
    private int fontSize = DEFAULT_FONT_SIZE;
    private int xMulti = 1;
    private int yMulti = 1;

    public PrinterLabelTextComponent_BT(final String data, final int xPos, final int yPos)
    {
        super(data, xPos, yPos);
    }

    public PrinterLabelTextComponent_BT(final String data, final int xPos, final int yPos, final boolean fromJSON)
    {
        super(data, xPos, yPos, DEFAULT_ROTATION, fromJSON);
    }

    @Override
    public String formatZpl()
    {
        return String.format(Locale.US, "^FO%d,%d^A0N,%d,%d^FD%s^FS",
                getXPos(), getYPos(), fontSize, fontSize, getZplData() != null ? getZplData() : "");
    }

    public String getFont()
    {
        return font;
    }

    public void setFont(String font)
    {
        this.font = font;
    }

    public int getFontSize()
    {
        return fontSize;
    }

    public void setFontSize(int fontSize)
    {
        this.fontSize = fontSize;
    }

    public int getXMulti()
    {
        return xMulti;
    }

    public int getYMulti()
    {
        return yMulti;
    }
}
