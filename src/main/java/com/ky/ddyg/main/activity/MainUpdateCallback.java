/*
 * Shows a dialog when the update check reports a newer version; the positive button hands the
 * download url to an app that can view it, and the negative button only closes the dialog.
 */
package com.ky.ddyg.main.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.ky.ddyg.utils.UpdateCallback;

/**
 * 发现新版本时询问用户，确认后用浏览器打开下载地址
 */
class MainUpdateCallback implements UpdateCallback {
	private final MainActivity activity;

	MainUpdateCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onNewVersion(int version, final String url) {
		new AlertDialog.Builder(activity).setTitle("发现新版本").setNegativeButton("以后再说", null)
				.setPositiveButton("更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// ACTION_VIEW with a web url lets the system pick a browser to open it.
						activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					}
				}).show();
	}
}
