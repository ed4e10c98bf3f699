package com.ky.gdd.index;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Image files of the web pages' uploads: shrinking a photo before it is sent, deleting the copy.
 */
public class FileUtils {

	/** Longest side of a compressed image, in pixels. */
	private static final int MAX_SIDE = 1280;

	/**
	 * Writes the image at srcPath as a JPEG at dstPath, scaled down by powers of two until its
	 * longest side is at most MAX_SIDE; the written file, or null when the image can't be read.
	 */
	public static File compressFile(String srcPath, String dstPath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, options);
		int sample = 1;
		while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE)
			sample *= 2;
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
		if (bitmap == null)
			return null;
		File dst = new File(dstPath);
		try {
			FileOutputStream out = new FileOutputStream(dst);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.close();
		} catch (Exception e) {
			return null;
		}
		return dst;
	}

	public static boolean delFile(String path) {
		File file = new File(path);
		return file.exists() && file.delete();
	}
}
