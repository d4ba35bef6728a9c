package com.mobile.skustack.models.printerlabels;

// Barcode label for a custom print line
public class BarcodeLabelCustomPrintLine extends BarcodeLabel
{

    /**
     * Passes the custom line as the label data; no components are added here.
     */
    public BarcodeLabelCustomPrintLine(final String customPrintLine)
    {
        super(customPrintLine);
    }

}
