package com.mobile.skustack.models.printerlabels.global;

import java.util.Locale;

/**
 * A QR code printed as a ZPL graphic field at x, y, for the ZPL printers.
 */
public class PrinterLabelImageComponent_BT extends PrinterLabelComponent_BT
{
    public PrinterLabelImageComponent_BT(final String data, final int xPos, final int yPos)
    {
        super(data, xPos, yPos);
    }

    @Override
    public String formatZpl()
    {
        return String.format(Locale.US, "^FO%d,%d^BQN,2,4^FDQA,%s^FS",
                getXPos(), getYPos(), getData() != null ? getData() : "");
    }
}
