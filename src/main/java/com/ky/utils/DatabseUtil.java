package com.ky.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The region database: shipped as the asset region.db, copied to the app's databases on the first
 * start and updated there afterwards.
 */
public class DatabseUtil {

	private static final String DB_NAME = "region.db";

	/**
	 * The path of the region database, copied from the assets when it is not there yet; null when
	 * the copy fails.
	 */
	public static String IntoDB(Context context) {
		File db = context.getDatabasePath(DB_NAME);
		if (!db.exists()) {
			db.getParentFile().mkdirs();
			try {
				InputStream in = context.getAssets().open(DB_NAME);
				OutputStream out = new FileOutputStream(db);
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) > 0)
					out.write(buffer, 0, n);
				out.close();
				in.close();
			} catch (Exception e) {
				db.delete();
				return null;
			}
		}
		return db.getAbsolutePath();
	}
}
