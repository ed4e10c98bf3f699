/*
 * Resizes a bitmap to a given width and keeps its aspect ratio: 400x300 at width 200 becomes
 * 200x150.
 */
package com.ky.ddyg.utils;

import android.graphics.Bitmap;

public class ImageUtils {
	/** 按比例缩放，宽为 width */
	public static Bitmap scaleBitmap(Bitmap bitmap, int width) {
		return Bitmap.createScaledBitmap(bitmap, width, width * bitmap.getHeight() / bitmap.getWidth(), true);
	}
}
