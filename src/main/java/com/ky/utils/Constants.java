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
		/** The folder of the downloaded update, and the update itself (installed from there). */
		public static final String MAIN_PATH = ROOT;
		public static final String APP_PATH = MAIN_PATH + "haoworker.apk";
	}

	/**
	 * Fixed choice lists; an entry's id is its index + 1.
	 */
	public static class API {
		public static final String[] LIST_GENDER = {"男", "女"};
		public static final String[] LIST_ROLE = {"工人", "班组", "企业", "游客"};
	}
}
