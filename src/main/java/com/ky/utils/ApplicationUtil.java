package com.ky.utils;

import android.app.Activity;

import com.ky.application.MyApplication;
import com.ky.bean.CarouselAd;
import com.ky.bean.TopmsgBean;
import com.ky.bean.UpdateBean;
import com.ky.bean.UserInfo;

import java.util.List;

/**
 * Keeps the signed-in user and the lists from the server in the fields of the running
 * MyApplication, so every screen of the process sees the same values.
 */
public class ApplicationUtil {

	private static MyApplication app(Activity activity) {
		return (MyApplication) activity.getApplication();
	}

	/**
	 * A null user means logged out.
	 */
	public static void saveUserInfo(Activity activity, UserInfo user) {
		app(activity).userInfo = user;
	}

	/**
	 * Null when nobody is logged in.
	 */
	public static UserInfo getUserInfo(Activity activity) {
		return app(activity).userInfo;
	}

	public static void saveTopmsglistInfo(Activity activity, List<TopmsgBean> topmsglist) {
		app(activity).topmsglist = topmsglist;
	}

	public static void saveUpdatelistInfo(Activity activity, List<UpdateBean> updatelist) {
		app(activity).updatelist = updatelist;
	}

	public static List<UpdateBean> getUpdatelistInfo(Activity activity) {
		return app(activity).updatelist;
	}

	public static void saveAdlistInfo(Activity activity, List<CarouselAd> adlist) {
		app(activity).adlist = adlist;
	}

	public static List<CarouselAd> getAdlistInfo(Activity activity) {
		return app(activity).adlist;
	}
}
