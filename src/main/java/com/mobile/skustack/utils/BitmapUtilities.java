package com.mobile.skustack.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.util.Base64;
import android.widget.ImageView;

import com.mobile.skustack.log.Trace;

import java.io.ByteArrayOutputStream;

/**
 * Static helpers for scaling bitmaps and converting them to and from bytes / Base64 text.
 */
public class BitmapUtilities {

    private static final int COMPRESS_QUALITY = 90;

    private BitmapUtilities() {}

    public static byte[] getBytesFromBitmap(Bitmap bitmap, Bitmap.CompressFormat format) {
        if (bitmap == null) {
            return new byte[0];
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(format, COMPRESS_QUALITY, stream);
        return stream.toByteArray();
    }

    public static String getBase64FromBitmap(Bitmap bitmap, Bitmap.CompressFormat format) {
        return Base64.encodeToString(getBytesFromBitmap(bitmap, format), Base64.NO_WRAP);
    }

    /**
     * Decodes a Base64 image and shows it in @imageView. Empty or bad data leaves the view as it is.
     */
    public static void setImageFromBase64String(ImageView imageView, String base64) {
        if (imageView == null || base64 == null || base64.isEmpty()) {
            return;
        }
        try {
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
        } catch (Exception e) {
            Trace.printStackTrace(BitmapUtilities.class, e);
        }
    }

    /**
     * Returns @bitmap stretched to exactly newWidth x newHeight.
     */
    public static Bitmap getResizedBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(((float) newWidth) / width, ((float) newHeight) / height);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
    }

    /**
     * Returns a centre-cropped thumbnail of @bitmap of the given size.
     */
    public static Bitmap getThumbnailBitmap(Bitmap bitmap, int width, int height) {
        return ThumbnailUtils.extractThumbnail(bitmap, width, height);
    }

    /**
     * Decodes the image file at @path, sampled down so that it is not much larger than
     * targetWidth x targetHeight (keeps memory low for camera photos).
     */
    public static Bitmap getScaledBitmap(String path, int targetWidth, int targetHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        int sampleSize = 1;
        if (targetWidth > 0 && targetHeight > 0) {
            sampleSize = Math.max(1, Math.min(options.outWidth / targetWidth, options.outHeight / targetHeight));
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
