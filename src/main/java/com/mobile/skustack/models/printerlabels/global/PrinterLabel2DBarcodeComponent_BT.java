package com.mobile.skustack.models.printerlabels.global;

import android.graphics.Bitmap;

import com.mobile.skustack.utils.QRCodeUtil;

import java.util.Locale;

/**
 * A QR code on a Bluetooth printer label. The non-ZPL printers print its bitmap (made by
 * encodeAsBitmap); the ZPL printers get a ^BQ field of the data.
 */
public class PrinterLabel2DBarcodeComponent_BT extends PrinterLabelComponent_BT
{
    public static final int DEFAULT_SIZE = 200;

    public PrinterLabel2DBarcodeComponent_BT(final String data, final int xPos, final int yPos, final int rotation)
    {
        super(data, xPos, yPos, rotation);
    }

    /**
     * Makes the QR code bitmap of the data; it stays null when the data is empty or cannot be
     * encoded.
     */
    public void encodeAsBitmap()
    {
        if (getData() == null || getData().isEmpty())
        {
            return;
        }
        Bitmap bmp = QRCodeUtil.encodeAsBitmap(getData(), DEFAULT_SIZE, DEFAULT_SIZE);
        setBmp(bmp);
    }

    @Override
    public String formatZpl()
    {
        return String.format(Locale.US, "^FO%d,%d^BQN,2,5^FDQA,%s^FS",
                getXPos(), getYPos(), getZplData() != null ? getZplData() : "");
    }
}
