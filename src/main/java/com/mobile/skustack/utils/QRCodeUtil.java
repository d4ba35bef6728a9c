/*
 * Turns text into a QR-code Bitmap whose dark modules use the black color resource and light
 * modules the white one. ZXing encodes the text to a BitMatrix, and each matrix cell becomes one
 * pixel. encodeAsBitmap fills an int array and copies it into the bitmap in one call;
 * generateQRCodeImage sets pixels one at a time and rejects empty input. Both return null when
 * encoding fails.
 */
package com.mobile.skustack.utils;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mobile.skustack.R;
import com.mobile.skustack.log.Trace;

public class QRCodeUtil
{
	private QRCodeUtil() {}
	
	
	/**
	 * Returns null when ZXing throws IllegalArgumentException or WriterException. The bitmap takes
	 * the BitMatrix size, which ZXing may make larger than width x height when the code needs more
	 * room.
	 */
	public static Bitmap encodeAsBitmap(String str, int width, int height)
	{
		BitMatrix result;
		try
		{
			result = new MultiFormatWriter().encode(str, BarcodeFormat.QR_CODE, width, height, null);
		}
		catch (IllegalArgumentException | WriterException iae)
		{
			// Unsupported format
			return null;
		}
		
		int imgwidth = result.getWidth();
		int imgheight = result.getHeight();
		int[] pixelArray = new int[imgwidth * imgheight];
		
		for (int y = 0; y < imgheight; y++)
		{
			// Pixels are stored row by row, so cell (x, y) sits at y * imgwidth + x; for a 3-wide
			// matrix, (1, 2) maps to index 7.
			int offset = y * imgwidth;
			for (int x = 0; x < imgwidth; x++)
			{
				pixelArray[offset + x] = result.get(x, y) ? ResourceUtils.getColor(R.color.black) : ResourceUtils.getColor(R.color.white);
			}
		}
		
		Bitmap bitmap = Bitmap.createBitmap(imgwidth, imgheight, Bitmap.Config.ARGB_8888);
		// The stride equals imgwidth because the array rows have no padding.
		bitmap.setPixels(pixelArray, 0, imgwidth, 0, 0, imgwidth, imgheight);
		return bitmap;
	}
	
	
	/**
	 * An empty string is logged and gives null before any encoding. If the writer throws, bm is
	 * never assigned and null is returned.
	 */
	public static Bitmap generateQRCodeImage(String data, int width, int height)
	{
		if (data.isEmpty())
		{
			Trace.logErrorAndErrorConsoleWithMethodName("Failed to generateBarcode(). data == null", new Object(){});
			return null;
		}
		
		Bitmap bm = null;
		QRCodeWriter writer = new QRCodeWriter();
		try
		{
			BitMatrix bitMatrix = writer.encode(data, BarcodeFormat.QR_CODE, width, height);
			int width2 = bitMatrix.getWidth();
			int height2 = bitMatrix.getHeight();
			bm = Bitmap.createBitmap(width2, height2, Bitmap.Config.ARGB_8888);
			// The loops run column by column, but setPixel takes explicit coordinates, so the loop
			// order does not change the image.
			for (int x = 0; x < width2; x++)
				for (int y = 0; y < height2; y++)
					bm.setPixel(x, y, bitMatrix.get(x, y) ? ResourceUtils.getColor(R.color.black) : ResourceUtils.getColor(R.color.white));
		}
		catch (WriterException e)
		{
			e.printStackTrace();
		}
		
		return bm;
	}
	
	
}
