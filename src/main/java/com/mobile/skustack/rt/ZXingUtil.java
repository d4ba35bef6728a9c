package com.mobile.skustack.rt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.mobile.skustack.log.Trace;

/**
 * Draws barcodes as bitmaps (for printing to the Rongta printers).
 */
public class ZXingUtil {

    private ZXingUtil() {}

    /**
     * A @width x @height bitmap of @contents in @format, black on white; with @displayCode the
     * text is written under the bars. Null when the barcode can't be made.
     */
    public static Bitmap creatBarcodeBitmap(Context context, String contents, BarcodeFormat format, int width, int height, boolean displayCode) {
        try {
            int textHeight = displayCode ? Math.max(12, height / 5) : 0;
            BitMatrix matrix = new MultiFormatWriter().encode(contents, format, width, height - textHeight);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            for (int x = 0; x < matrix.getWidth() && x < width; x++) {
                for (int y = 0; y < matrix.getHeight() && y < height; y++) {
                    if (matrix.get(x, y)) {
                        bitmap.setPixel(x, y, Color.BLACK);
                    }
                }
            }
            if (displayCode) {
                Canvas canvas = new Canvas(bitmap);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(Color.BLACK);
                paint.setTextSize(textHeight * 0.8f);
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(contents, width / 2f, height - textHeight * 0.15f, paint);
            }
            return bitmap;
        } catch (Exception e) {
            Trace.printStackTrace(ZXingUtil.class, e);
        }
        return null;
    }
}
