package com.ky.utils;

import android.os.Environment;

import java.io.File;

/**
 * Fixed values shared by the screens.
 */
public class Constants {

	/**
	 * Folders for saved attachments on external storage; each ends in a separator.
	 */
	public static class Attachment {
		private static final String ROOT = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator + "haoworker" + File.separator;
		public static final String IMAGE_PATH = ROOT + "image" + File.separator;
		public static final String VIDEO_PATH = ROOT + "video" + File.separator;
		public static final String RECORD_PATH = ROOT + "record" + File.separator;
	}
}
