package com.ky.custom_ui;

import android.net.Uri;

import com.ky.utils.Constants;

import java.io.File;

/**
 * Where a user's picked or taken photo is kept: IMAGE_PATH + username + ".jpg".
 */
public class PhotoParams {

	public Uri uri;

	public PhotoParams(String username) {
		uri = Uri.fromFile(new File(Constants.Attachment.IMAGE_PATH + username + ".jpg"));
	}
}
