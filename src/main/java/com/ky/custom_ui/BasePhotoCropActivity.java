package com.ky.custom_ui;

import android.app.Activity;
import android.content.Intent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Base of the screens that take a photo: handles the results of the gallery (request 127) and the
 * camera (request 128), leaves the photo at getCropParams().uri and calls back the PhotoHandler
 * methods.
 */
public abstract class BasePhotoCropActivity extends BaseFragmentActivity implements PhotoHandler {

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != 127 && requestCode != 128)
			return;
		if (resultCode != RESULT_OK) {
			onCropCancel();
			return;
		}
		File file = new File(getCropParams().uri.getPath());
		try {
			// A gallery that did not crop into the uri hands back the picked image instead.
			if (requestCode == 127 && data != null && data.getData() != null
					&& !data.getData().equals(getCropParams().uri)) {
				file.getParentFile().mkdirs();
				InputStream in = getContentResolver().openInputStream(data.getData());
				OutputStream out = new FileOutputStream(file);
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) > 0)
					out.write(buffer, 0, n);
				out.close();
				in.close();
			}
		} catch (Exception e) {
			onCropFailed(e.getMessage());
			return;
		}
		if (!file.exists()) {
			onCropFailed("no photo");
			return;
		}
		ArrayList<String> paths = new ArrayList<String>();
		paths.add(file.getPath());
		onPhotoCropped(getCropParams().uri, paths);
	}

	@Override
	public Activity getContext() {
		return this;
	}
}
