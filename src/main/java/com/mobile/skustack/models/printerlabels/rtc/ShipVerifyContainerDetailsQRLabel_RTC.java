package com.mobile.skustack.models.printerlabels.rtc;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.util.Base64;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.shipverify.ShipVerifyContainer;
import com.mobile.skustack.utils.QRCodeUtil;

import java.io.ByteArrayOutputStream;

/**
 * A 4x6 inch label of a ship verify container: a QR code of the container ID, with its name,
 * carrier and counts beside it. The label is a one-page PDF, kept as base64 for the RTC printers
 * and the PDF to ZPL conversion.
 */
public class ShipVerifyContainerDetailsQRLabel_RTC
{
    /**
     * 4 x 6 inches at 72 points per inch.
     */
    public static final int PAGE_WIDTH = 288;
    public static final int PAGE_HEIGHT = 432;
    public static final int QR_SIZE = 180;

    private String labelBase64 = "";

    public ShipVerifyContainerDetailsQRLabel_RTC(ShipVerifyContainer container)
    {
        if (container == null)
        {
            return;
        }
        PdfDocument document = new PdfDocument();
        try
        {
            PdfDocument.Page page = document.startPage(
                    new PdfDocument.PageInfo.Builder(PAGE_WIDTH, PAGE_HEIGHT, 1).create());
            Canvas canvas = page.getCanvas();
            Paint paint = new Paint();
            paint.setColor(Color.BLACK);
            paint.setTextSize(14);

            Bitmap qr = QRCodeUtil.encodeAsBitmap(String.valueOf(container.getId()), QR_SIZE, QR_SIZE);
            if (qr != null)
            {
                canvas.drawBitmap(qr, (PAGE_WIDTH - QR_SIZE) / 2f, 20, paint);
            }
            float y = QR_SIZE + 50;
            String[] lines = {
                    "Container: " + container.getName(),
                    "ID: " + container.getId(),
                    "Carrier: " + container.getShippingCarrier(),
                    "Orders: " + container.getTotalOrders(),
                    "Packages: " + container.getTotalPackages(),
                    "Trailer: " + container.getTrailerReference()
            };
            for (String line : lines)
            {
                canvas.drawText(line, 20, y, paint);
                y += 22;
            }
            document.finishPage(page);

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            document.writeTo(out);
            this.labelBase64 = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        }
        catch (Exception e)
        {
            Trace.printStackTrace(getClass(), e);
        }
        finally
        {
            document.close();
        }
    }

    /**
     * The label as a base64 PDF; empty when it could not be made.
     */
    public String getLabelBase64()
    {
        return labelBase64;
    }
}
