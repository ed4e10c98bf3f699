/*
 * Checks for an app update in two steps: checkUpdate sends the version query with this object as
 * the reply Handler, then handleMessage compares the returned version with the installed
 * versionCode.
 */
package com.ky.ddyg.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ky.ddyg.utils.http.HttpRequestHelper;

import org.apache.http.message.BasicNameValuePair;

/**
 * 检查更新：向服务器查询最新版本（m=extend, job=version），比当前版本新时交给回调
 */
public class AppUpdater extends Handler {
	private final Context context;
	private final UpdateCallback callback;

	public AppUpdater(Context context, UpdateCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	public void checkUpdate() {
		new HttpRequestHelper(this).sendRequest(RequestParamsBuilder.build(new BasicNameValuePair("m", "extend"),
				new BasicNameValuePair("job", "version")));
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.arg1 != HttpRequestHelper.callback_success) {
			return;
		}
		try {
			JSONObject data = JSON.parseObject((String) msg.obj).getJSONObject("data");
			int current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
			// getIntValue gives 0 for a missing version, so such a reply counts as newer only
			// against a versionCode below 0; a reply of 12 against an installed 11 calls the
			// callback.
			if (data != null && data.getIntValue("version") > current) {
				callback.onNewVersion(data.getIntValue("version"), data.getString("url"));
			}
		} catch (Exception e) {
			// A bad reply or a failed package lookup is logged and skipped.
			Log.i("checkUpdate", "" + e);
		}
	}
}
