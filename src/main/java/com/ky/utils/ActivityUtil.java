package com.ky.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities of the older screens and starts screens with or without extras.
 */
public class ActivityUtil {

	private static final List<Activity> activities = new ArrayList<Activity>();

	public static void addActivity(Activity activity) {
		activities.add(activity);
	}

	public static void finishActivity(Activity activity) {
		activities.remove(activity);
	}

	public static void toAct(Context context, Class<?> cls) {
		toAct(context, cls, null);
	}

	public static void toAct(Context context, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(context, cls);
		if (bundle != null)
			intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * The context is the activity that gets the result.
	 */
	public static void toActForResult(Context context, Class<?> cls, Bundle bundle, int requestCode) {
		Intent intent = new Intent(context, cls);
		if (bundle != null)
			intent.putExtras(bundle);
		((Activity) context).startActivityForResult(intent, requestCode);
	}
}
