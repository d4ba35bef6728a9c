package com.mobile.skustack.models.printerlabels;

import com.mobile.skustack.utils.BarcodeLabelUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A ZPL label made of components (texts, barcodes). buildZpl wraps the components' ZPL in ^XA ... ^XZ;
 * an inverted label is printed upside down (^POI).
 */
public class BarcodeLabel
{
    /**
     * Width of the label in dots, used to center texts.
     */
    public static final int LABEL_WIDTH = 400;
    /**
     * Approximate width of one character of the default font, in dots.
     */
    public static final int CHAR_WIDTH = 12;

    protected String data = "";
    protected boolean invert;
    protected List<LabelComponent> components = new ArrayList<>();

    public BarcodeLabel(String data)
    {
        this(data, false);
    }

    public BarcodeLabel(String data, boolean invert)
    {
        this.data = data != null ? data : "";
        this.invert = invert;
    }

    public String getData()
    {
        return data;
    }

    public void addComponent(LabelComponent component)
    {
        if (component != null)
        {
            components.add(component);
        }
    }

    /**
     * Same as addComponent.
     */
    public void addComponenent(LabelComponent component)
    {
        addComponent(component);
    }

    /**
     * One copy of the label.
     */
    public String buildZpl()
    {
        return buildZpl(1);
    }

    /**
     * The label's ZPL, printing the given number of copies (at least one).
     */
    public String buildZpl(int copies)
    {
        StringBuilder zpl = new StringBuilder();
        zpl.append("^XA");
        if (invert)
        {
            zpl.append("^POI");
        }
        for (LabelComponent component : components)
        {
            zpl.append(component.formatZpl());
        }
        if (copies > 1)
        {
            zpl.append("^PQ").append(copies);
        }
        zpl.append("^XZ");
        return zpl.toString();
    }

    /**
     * The x that centers the text on the label; never less than 0.
     */
    protected int getCenterXPos(String text)
    {
        int length = text != null ? text.length() : 0;
        return Math.max(0, (LABEL_WIDTH - length * CHAR_WIDTH) / 2);
    }

    /**
     * The x that centers a Code 128 barcode of the data on the label.
     */
    protected int getCenterBarcodeXPos(String data)
    {
        return BarcodeLabelUtils.getBarcodeXPositionBasedOnCharLength(data);
    }
}
