package com.mobile.skustack.models.printerlabels;

import java.util.Locale;

/**
 * A line of text on a ZPL label, at x, y in the scalable font of the given size.
 */
public class BasicLabelText implements LabelComponent
{
    private String text = "";
    private int x;
    private int y;
    private int fontSize;

    public BasicLabelText(String text, int x, int y, int fontSize)
    {
        this.text = text != null ? text : "";
        this.x = x;
        this.y = y;
        this.fontSize = fontSize;
    }

    /**
     * For example ^FO155,30^A0N,20,20^FDU:12^FS.
     */
    @Override
    public String formatZpl()
    {
        return String.format(Locale.US, "^FO%d,%d^A0N,%d,%d^FD%s^FS", x, y, fontSize, fontSize, text);
    }

    @Override
    public int getX()
    {
        return x;
    }

    @Override
    public int getY()
    {
        return y;
    }

    public String getText()
    {
        return text;
    }
}
