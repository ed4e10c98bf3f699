/*
 * Shows toasts. showShortToast takes its context from MyApplication.instance, so it works without
 * an activity but only after the application is created. The other two take the caller's context
 * and differ only in duration.
 */
package com.ky.utils;

import android.content.Context;
import android.widget.Toast;

import com.ky.application.MyApplication;

/**
 * Toasts; the ones without a Context use the running application.
 */
public class WarnUtils {

	public static void showShortToast(String text) {
		Toast.makeText(MyApplication.instance, text, Toast.LENGTH_SHORT).show();
	}

	public static void toast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void toast_long(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}
}
