package com.mobile.skustack.models.printerlabels.global;

/**
 * A Bluetooth printer label made of QR codes and text beside them. xTextPosition is the x where the
 * text column starts, right of the first QR code.
 */
public abstract class PrinterQRLabel_BT extends PrinterLabel_BT
{
    protected int xTextPosition;

    public PrinterQRLabel_BT(final boolean isUseZpl)
    {
        super(isUseZpl);
        this.xTextPosition = setXTextPosition();
    }
}
