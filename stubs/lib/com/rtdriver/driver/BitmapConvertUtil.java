/*
 * A small replacement written here for the Rongta printer driver (com.rtdriver.driver), with only the members
 * the app calls. A stand-in with no real printer: bitmap helpers for label printing.
 */
package com.rtdriver.driver;

import android.graphics.Bitmap;
import android.graphics.Color;

public class BitmapConvertUtil {

    /** The bitmap scaled down (keeping its aspect) to fit reqWidth x reqHeight; smaller ones are returned as is. */
    public static Bitmap decodeSampledBitmapFromBitmap(Bitmap bitmap, int reqWidth, int reqHeight) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (w <= reqWidth && h <= reqHeight) {
            return bitmap;
        }
        float scale = Math.min((float) reqWidth / w, (float) reqHeight / h);
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(w * scale)), Math.max(1, Math.round(h * scale)), true);
    }

    /** One bit per pixel, rows of (width + 7) / 8 bytes, most significant bit first; a dark pixel is a 0 bit. */
    public static byte[] convert2(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int rowBytes = (w + 7) / 8;
        byte[] data = new byte[rowBytes * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = bitmap.getPixel(x, y);
                int lum = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
                boolean dark = Color.alpha(c) > 127 && lum < 128;
                if (!dark) {
                    data[y * rowBytes + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        return data;
    }
}
