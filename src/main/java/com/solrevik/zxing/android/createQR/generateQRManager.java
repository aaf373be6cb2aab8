/*
 * Encodes text with MultiFormatWriter into a BitMatrix, then copies each module into an ARGB pixel
 * array, which becomes the returned Bitmap.
 */
package com.solrevik.zxing.android.createQR;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.Map;

/**
 * Encodes text into a black-on-white barcode bitmap.
 */
public class generateQRManager {
	/**
	 * Opaque colours, with full alpha in the top byte.
	 */
	private static final int WHITE = 0xFFFFFFFF;
	private static final int BLACK = 0xFF000000;

	public static Bitmap encodeAsBitmap(String contents, BarcodeFormat format, int width, int height)
			throws WriterException {
		// Null hints leave the writer's default character set for ASCII-only text.
		Map<EncodeHintType, Object> hints = null;
		// Text beyond ASCII (Chinese, for example) is written as UTF-8 so it scans back unchanged.
		if (!StandardCharsets.US_ASCII.newEncoder().canEncode(contents)) {
			hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
			hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		}
		BitMatrix matrix = new MultiFormatWriter().encode(contents, format, width, height, hints);
		// One int per pixel, in row-major order: a 200 by 200 code needs 40,000 ints, and pixel
		// (x, y) sits at y * width + x.
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				pixels[y * width + x] = matrix.get(x, y) ? BLACK : WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// The stride equals width, matching the index used above.
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}
