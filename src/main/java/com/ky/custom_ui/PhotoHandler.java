/*
 * Callbacks for a photo crop flow: success with a Uri and paths, cancel and failure, plus crop
 * parameters and host activity.
 */
package com.ky.custom_ui;

import android.app.Activity;
import android.net.Uri;

import java.util.ArrayList;

public  interface PhotoHandler {
		public void onPhotoCropped(Uri uri, ArrayList<String> path);

		public void onCropCancel();

		public void onCropFailed(String message);

		public PhotoParams getCropParams();

		public Activity getContext();
	}
