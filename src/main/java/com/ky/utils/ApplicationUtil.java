package com.ky.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.webkit.JsResult;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;

import com.ky.application.MyApplication;
import com.ky.bean.CarouselAd;
import com.ky.bean.RegionBean;
import com.ky.bean.TopmsgBean;
import com.ky.bean.UpdateBean;
import com.ky.bean.UserInfo;
import com.ky.bean.WorkTypeBean;
import com.ky.gdd.R;
import com.ky.gdd.index.F_WebActivity1;
import com.ky.gdd.my.M_CompanyCVActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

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

	public static void saveRegionListInfo(Activity activity, List<RegionBean> regionList) {
		app(activity).regionList = regionList;
	}

	public static List<RegionBean> getRegionListInfo(Activity activity) {
		return app(activity).regionList;
	}

	public static void saveWorkTypeListInfo(Activity activity, List<WorkTypeBean> workTypeList) {
		app(activity).workTypeList = workTypeList;
	}

	public static List<WorkTypeBean> getWorkTypeListInfo(Activity activity) {
		return app(activity).workTypeList;
	}

	public static void saveLocationInfo(Activity activity, AMapLocation location) {
		MyApplication.location = location;
	}

	public static AMapLocation getLocationInfo(Activity activity) {
		return MyApplication.location;
	}

	/**
	 * The signed-in user's token, handed to the web pages as their key; "" when nobody is signed in.
	 */
	public static String getKey(Context context) {
		UserInfo user = MyApplication.instance.userInfo;
		return user == null || user.getToken() == null ? "" : user.getToken();
	}

	/**
	 * The page name reported for an activity: its class name.
	 */
	public static String getActivityName(Activity activity, String className) {
		return className;
	}

	public static int getAppVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static String IntToString(int value) {
		return String.valueOf(value);
	}

	/**
	 * 0 when the text is not a number.
	 */
	public static int StringToInt(String value) {
		try {
			return Integer.parseInt(value.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean CheckSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * The body of a GET, or null when the request fails.
	 */
	public static byte[] httpGet(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0)
				out.write(buffer, 0, n);
			in.close();
			return out.toByteArray();
		} catch (Exception e) {
			return null;
		}
	}

	public static void SetCustomDialog(Activity activity, String message) {
		SetCustomDialog(activity, message, null);
	}

	/**
	 * A message with one button; the page's alert (if any) is confirmed when it is closed.
	 */
	public static void SetCustomDialog(Activity activity, String message, JsResult result) {
		customDialog(activity, message, result).findViewById(R.id.btn_dialog_cancel).setVisibility(View.GONE);
	}

	/**
	 * A question with confirm and cancel, answering the page's confirm.
	 */
	public static void SetCustomConfirm(Activity activity, String message, JsResult result) {
		customDialog(activity, message, result);
	}

	private static View customDialog(Activity activity, String message, final JsResult result) {
		View view = activity.getLayoutInflater().inflate(R.layout.custom_dialog, null);
		((TextView) view.findViewById(R.id.txt_dialog_content)).setText(message);
		final Dialog dialog = new Dialog(activity, R.style.CustomDialogTheme);
		dialog.setContentView(view);
		dialog.setCancelable(false);
		((Button) view.findViewById(R.id.btn_dialog_confirm)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				if (result != null)
					result.confirm();
			}
		});
		((Button) view.findViewById(R.id.btn_dialog_cancel)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				if (result != null)
					result.cancel();
			}
		});
		dialog.show();
		return view;
	}

	/**
	 * Opens the screen a web page asks for: JSON {"title":..,"tourl":..} opens that page, and the
	 * page that asked reloads when the opened one returns the given code.
	 */
	public static void setAndroidForJs(Activity activity, String data, int code) {
		JSONObject json = JSON.parseObject(data);
		Bundle bundle = new Bundle();
		bundle.putString("title", json.getString("title"));
		bundle.putString("tourl", json.getString("tourl"));
		ActivityUtil.toActForResult(activity, F_WebActivity1.class, bundle, code);
	}

	public static void setListViewHeightBasedOnChildren(ListView listView) {
		M_CompanyCVActivity.setListViewHeightBasedOnChildren(listView);
	}
}
