package com.ky.ddyg.utils;

/**
 * 发现新版本时由 AppUpdater 回调
 */
public interface UpdateCallback {
	void onNewVersion(int version, String url);
}
