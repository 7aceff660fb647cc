package com.syvavel.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Image loading options with a placeholder, and a blurred copy of a bitmap for headers.
 */
public class BlurBuilder {

	private static final float BITMAP_SCALE = 0.2f;
	private static final int BLUR_RADIUS = 4;

	/**
	 * Options that show emptyRes for an empty url and failRes on a failed load, cached in memory
	 * and on disc.
	 */
	public static DisplayImageOptions getOptions(int emptyRes, int failRes) {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(emptyRes)
				.showImageForEmptyUri(emptyRes)
				.showImageOnFail(failRes)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	/**
	 * A blurred copy at a fifth of the size (a box blur run twice on the small copy).
	 */
	public static Bitmap blur(Context context, Bitmap image) {
		int width = Math.max(1, Math.round(image.getWidth() * BITMAP_SCALE));
		int height = Math.max(1, Math.round(image.getHeight() * BITMAP_SCALE));
		Bitmap small = Bitmap.createScaledBitmap(image, width, height, false);
		int[] pixels = new int[width * height];
		small.getPixels(pixels, 0, width, 0, 0, width, height);
		int[] buffer = new int[pixels.length];
		for (int pass = 0; pass < 2; pass++) {
			boxBlur(pixels, buffer, width, height, true);
			boxBlur(buffer, pixels, width, height, false);
		}
		Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		out.setPixels(pixels, 0, width, 0, 0, width, height);
		return out;
	}

	/** One pass of a box blur along rows (horizontal) or columns, from src into dst. */
	private static void boxBlur(int[] src, int[] dst, int width, int height, boolean horizontal) {
		int lines = horizontal ? height : width;
		int length = horizontal ? width : height;
		for (int line = 0; line < lines; line++) {
			for (int i = 0; i < length; i++) {
				int a = 0, r = 0, g = 0, b = 0, n = 0;
				for (int k = Math.max(0, i - BLUR_RADIUS); k <= Math.min(length - 1, i + BLUR_RADIUS); k++) {
					int p = src[horizontal ? line * width + k : k * width + line];
					a += p >>> 24;
					r += (p >> 16) & 0xff;
					g += (p >> 8) & 0xff;
					b += p & 0xff;
					n++;
				}
				dst[horizontal ? line * width + i : i * width + line] =
						((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
			}
		}
	}
}
