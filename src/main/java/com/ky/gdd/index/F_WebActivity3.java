/*
 * Shows one web page in a WebView under a title bar, using the title and start URL from the
 * intent, and appends the stored login key to that URL when there is one. Page links to another
 * host, or tel: links, go to the system; same-host links stay in this WebView. When the page asks
 * for a file, the pending ValueCallback is stored and the user picks camera or gallery;
 * onActivityResult turns the returned file into a Uri and hands it to that callback. The page can
 * also ask for a login, and after it the saved arguments and the new key are passed back to the
 * page's callBackLogin function. A single static progress dialog is shown when a page starts and
 * dismissed when it finishes, fails or the screen closes.
 */
package com.ky.gdd.index;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ky.custom_ui.BaseFragmentActivity;
import com.ky.gdd.R;
import com.ky.gdd.login.LoginActivity;
import com.ky.utils.ActivityUtil;
import com.ky.utils.ApplicationUtil;
import com.ky.utils.WarnUtils;

import java.io.File;

public class F_WebActivity3 extends BaseFragmentActivity {

	private LinearLayout ll_back;
	private TextView txt_confirm, txt_title;

	private WebView webView;
	private final static int REQ_CAMERA = 3;
	private final static int ACTIVITY_RESULTCODE = 6;

	/**
	 * Pending upload callback from the page; every path that hands it a value sets it back to null
	 * so the same callback is not answered twice.
	 */
	private ValueCallback<Uri> mUploadMessage;
	private static final int RQCodeSan_RESULTCODE = 2;
	private static final int FILECHOOSER_RESULTCODE = 1;

	private static final int REQ_CHOOSE = 4;
	/**
	 * Set in selectImage to the external storage folder plus "/temp/compress.jpg"; compressed
	 * images are written there.
	 */
	String compressPath = "";// 默认路径
	String imagePaths = "";
	Uri cameraUri;
	/**
	 * Set to true once an upload result is delivered; from then on page-start progress dialogs are
	 * not cancelable.
	 */
	Boolean upImg = false;
	private static final int REQ_SIMPLECAMERA = 5;
	String appUpdateUrl = "";
	Boolean isExit = false;
	String tourl = "";
	String title = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_f_noviceguide);

		// Both extras must be present, otherwise title and tourl stay empty.
		if (getIntent().hasExtra("title") && getIntent().hasExtra("tourl")) {
			Bundle bundle = getIntent().getExtras();
			title = bundle.getString("title").toString();
			tourl = bundle.getString("tourl").toString();
		}

		MyOnclickListener mOnclickListener = new MyOnclickListener();
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(mOnclickListener);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText(title);
		txt_confirm = (TextView) findViewById(R.id.txt_confirm);
		txt_confirm.setVisibility(View.GONE);

		webView = (WebView) findViewById(R.id.webView);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);

		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setAllowFileAccess(true);
		// Page scripts reach the AndroidForJs object as app_js; only its @JavascriptInterface
		// methods can be called.
		webView.addJavascriptInterface(new AndroidForJs(), "app_js");

		webView.setWebViewClient(new WebViewClient() {

			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				System.out.println("shouldOverrideUrlLoading url=  " + url);
				// String.valueOf turns a null host into "null", so equals cannot throw. A URL
				// whose host differs from tourl's host opens through ACTION_VIEW; a same-host URL
				// loads here. Returning true in both branches stops the WebView from loading the
				// URL by itself.
				if (url.startsWith("tel:") || !String.valueOf(Uri.parse(url).getHost()).equals(Uri.parse(tourl).getHost())) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri
							.parse(url));
					startActivity(intent);
				} else {
					view.loadUrl(url);
				}
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				System.out.println("onPageFinished url = " + url);
				ProgressWaitEnd();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				System.out.println("onPageStarted url = " + url);
				// After an upload the dialog is made non-cancelable; before that the user may
				// dismiss it.
				if (upImg) {
					ProgressWaitBegin(F_WebActivity3.this, false);
				} else {
					ProgressWaitBegin(F_WebActivity3.this, true);
				}

				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				System.out.println("onReceivedError");
				System.out.println(errorCode);
				System.out.println(description);
				System.out.println(failingUrl);
				ProgressWaitEnd();
				// Stops loading and clears the view after an error; any exception here is ignored.
				try {
					view.stopLoading();
					view.clearView();
				} catch (Exception e) {
				}
			}
		});
		webView.setWebChromeClient(new TestWebChromeClient(
				new WebChromeClient()) {
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				// Returning true tells the WebView the alert is handled; the JsResult goes to the
				// app's own dialog, which is left to complete it.
				ApplicationUtil
						.SetCustomDialog(F_WebActivity3.this, message, result);
				return true;
			}

			@Override
			public boolean onJsConfirm(WebView view, String url, String message,
					JsResult result) {
				ApplicationUtil.SetCustomConfirm(F_WebActivity3.this, message,
						result);
				return true;
			}

			@Override
			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				// The three openFileChooser overloads cover the signatures WebView calls on
				// different Android versions; each stores the callback and opens the same chooser
				// dialog.
				mUploadMessage = uploadMsg;
				selectImage();
			}

			// For Android 3.0+
			public void openFileChooser(ValueCallback uploadMsg,
					String acceptType) {
				mUploadMessage = uploadMsg;
				System.out.println("For Android 3.0+");
				selectImage();
			}

			// For Android 4.1
			@Override
			public void openFileChooser(ValueCallback<Uri> uploadMsg,
					String acceptType, String capture) {
				mUploadMessage = uploadMsg;
				System.out.println("For Android 4.1+");
				selectImage();
			}
		});

		// 有登录key时附加到url上
		key = ApplicationUtil.getKey(this);
		if (key.equals("")) {
			LoadUrl(tourl);
		} else {
			// Example: a tourl that already has "?id=1" gets "&key=K" appended; one with no "?"
			// gets "?key=K".
			if (tourl.contains("?")) {
				LoadUrl(tourl + "&key=" + key);
			} else {
				LoadUrl(tourl + "?key=" + key);
			}
		}

		SetActivityName(title + "页面");
	}

	/**
	 * 检查是否有SD卡
	 * 
	 * @return
	 */
	public final boolean checkSDcard() {
		// True only when external storage is mounted; any other state shows a toast and returns
		// false.
		boolean flag = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (!flag) {
			WarnUtils.showShortToast("请插入手机存储卡再使用本功能");
		}
		return flag;
	}

	/**
	 * 选择相机还是相册action
	 * */
	protected final void selectImage() {
		if (!checkSDcard()) {
			// Without storage the page is answered with null, so it is not left waiting for a
			// file.
			if (mUploadMessage != null) {
				mUploadMessage.onReceiveValue(null);
				mUploadMessage = null;
			}
			return;
		}

		// 自定义布局
		View alertDialogView = getLayoutInflater().inflate(
				R.layout.custom_dialog_choosephoto, null);

		Button btn_photo = (Button) alertDialogView
				.findViewById(R.id.btn_photo);
		Button btn_camera = (Button) alertDialogView
				.findViewById(R.id.btn_camera);
		Button btn_cancel = (Button) alertDialogView
				.findViewById(R.id.btn_cancel);
		btn_cancel.setVisibility(View.VISIBLE);
		final Dialog dialog = new Dialog(this, R.style.CustomDialogTheme);
		dialog.setContentView(alertDialogView);
		// Not cancelable, so one of the three buttons must close it; Cancel answers the page with
		// null.
		dialog.setCancelable(false);
		dialog.show();
		btn_camera.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
				openCarcme();
			}
		});
		btn_photo.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
				chosePic();
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();

				if (mUploadMessage != null) {
					mUploadMessage.onReceiveValue(null);
					mUploadMessage = null;
				}
			}
		});
		// The button listeners run only after this method returns, so compressPath is ready before
		// chosePic or the camera result can use it.
		compressPath = Environment.getExternalStorageDirectory().getPath()
				+ "/temp";
		new File(compressPath).mkdirs();

		compressPath = compressPath + File.separator + "compress.jpg";
	}

	// 调用自定义相机拍照
	private void openCarcme() {
		Intent intent = new Intent(this, SimpleCameraActivity.class);
		startActivityForResult(intent, REQ_SIMPLECAMERA);
	}

	private Uri afterOpenCamera() {
		// Compresses the file at imagePaths into compressPath and returns the compressed file's
		// Uri, or null when the source file does not exist.
		File f = new File(imagePaths);
		if (f.exists()) {
			File newFile = com.ky.gdd.index.FileUtils.compressFile(imagePaths,
					compressPath);
			// 返回照相机图片文件
			return Uri.fromFile(newFile);
		}
		return null;
	}

	// 调用自定义相机后返回的文件路径
	private Uri afterOpenCamera1(String imgPath) {
		// Returns the custom camera's file as it is, without compressing it, or null if the file
		// is missing.
		File f = new File(imgPath);
		if (f.exists()) {
			return Uri.fromFile(f);
		}
		return null;
	}

	/*
	 * 选择系统图库图片
	 */
	private void chosePic() {
		// Deletes an earlier compressed file before a new pick.
		com.ky.gdd.index.FileUtils.delFile(compressPath);
		Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT);
		String IMAGE_UNSPECIFIED = "image/*";
		innerIntent.setType(IMAGE_UNSPECIFIED); // 查看类型
		Intent wrapperIntent = Intent.createChooser(innerIntent, null);
		startActivityForResult(wrapperIntent, REQ_CHOOSE);
	}

	private Uri afterChosePic(Intent data) {
		Uri uri = null;
		try {
			if (data != null) {
				// 得到图片的全路径
				String[] proj = { MediaStore.Images.Media.DATA };

				// Looks up the real file path through the MediaStore DATA column. Only names
				// ending in .png, .PNG, .jpg or .JPG are compressed, so a mixed-case ".Jpg" is
				// rejected with a toast. Any exception gives the uri reached so far, normally
				// null.
				Cursor cursor = managedQuery(data.getData(), proj, null, null,
						null);
				if (cursor == null) {
					WarnUtils.showShortToast("上传的图片仅支持png或jpg格式");
					return null;
				}

				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();

				String path = cursor.getString(column_index);

				if (path != null
						&& (path.endsWith(".png") || path.endsWith(".PNG")
								|| path.endsWith(".jpg") || path.endsWith(".JPG"))) {

					File newFile = com.ky.gdd.index.FileUtils
							.compressFile(path, compressPath);
					// 返回压缩后的图库图片文件
					uri = Uri.fromFile(newFile);
				} else {
					WarnUtils.showShortToast("上传的图片仅支持png或jpg格式");
				}
			}
			return uri;
		} catch (Exception e) {

		}
		return uri;
	}

	/**
	 * One dialog is shared across instances. The null check in ProgressWaitBegin means repeated
	 * page starts show only one dialog, and ProgressWaitEnd resets it so the next start can show a
	 * new one.
	 */
	private static ProgressDialog pd = null;

	/**
	 * 等待
	 */
	public static void ProgressWaitBegin(Activity activity, Boolean cancelable) {
		if (pd == null) {
			pd = getProgressDialog(activity, cancelable, "请稍等");
			pd.show();
		}
	}

	/**
	 * 等待结束
	 */
	public static void ProgressWaitEnd() {
		if (pd != null) {
			pd.dismiss();
			pd = null;
		}
	}

	/**
	 * 显示进度
	 */
	public static ProgressDialog getProgressDialog(Activity activity,
			Boolean cancelabl, String msg) {
		ProgressDialog progressDialog = new ProgressDialog(activity);
		progressDialog.setIndeterminate(true);
		progressDialog.setMessage(msg);
		progressDialog.setCancelable(cancelabl);
		return progressDialog;
	}

	// 登录回调参数1
	String loginArg1 = "";
	// 登录回调参数2
	String loginArg2 = "";

	/*
	 * webview加载url方法
	 */
	private void LoadUrl(String url) {
		if (ApplicationUtil.isNetworkConnected(this)) {
			webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
			webView.loadUrl(url);
		} else {
			// Offline, only the cache mode is switched and a toast is shown; the URL is not
			// loaded.
			webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			WarnUtils.toast(this, getString(R.string.toast_no_network));
		}
	}

	/*
	 * webview重新加载url方法
	 */
	private void ReloadUrl() {
		if (ApplicationUtil.isNetworkConnected(this)) {
			// Reloads only when a page has already been loaded.
			if (webView.getUrl() != null && webView.getUrl().length() > 0) {
				webView.reload();
			}
		} else {
			WarnUtils.toast(this, getString(R.string.toast_no_network));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	// 关闭时收起仍在显示的等待框，下一个页面才能再显示
	@Override
	protected void onDestroy() {
		ProgressWaitEnd();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(final int requestCode, int resultCode,
			final Intent intent) {

		// A result code equal to REQ_CAMERA just reloads the current page.
		if (resultCode == REQ_CAMERA) {
			ReloadUrl();
		} else if (resultCode == ACTIVITY_RESULTCODE) {
			// 登录完成之后回调
			key = ApplicationUtil.getKey(this);

			// Runs on the main thread through mHandler. Each argument goes through jsString so it
			// stays inside its single-quoted JavaScript string literal.
			mHandler.post(new Runnable() {
				public void run() {
					LoadUrl("javascript:callBackLogin('" + jsString(loginArg1)
							+ "','" + jsString(loginArg2) + "','"
							+ jsString(key) + "')");
				}
			});
		} else {
			Uri uri = null;
			// Any result other than RESULT_OK leaves uri null, so the page receives null.
			if (resultCode == RESULT_OK) {
				if (requestCode == FILECHOOSER_RESULTCODE) {
					if (null == intent || resultCode != RESULT_OK)
						uri = null;
					else
						uri = intent.getData();
				} else if (requestCode == REQ_CAMERA) {
					// 照相机
					uri = afterOpenCamera();
					System.out.println("拍照上传：uri = " + uri.getPath());
				} else if (requestCode == REQ_CHOOSE) {
					// 选择图库
					uri = intent == null ? null : intent.getData();
					System.out.println("图片上传：uri = "+uri);
				} else if (requestCode == REQ_SIMPLECAMERA) {
					// The custom camera returns its file path in the "PicPath" extra; an empty
					// path leaves uri null.
					String picPath = intent.getExtras().getString("PicPath");
					// 自定义相机
					if (picPath.length() > 0) {
						uri = afterOpenCamera1(picPath);
					}

				}

			}
			// Delivers the result once, clears the callback and marks that an upload has happened.
			if (null != mUploadMessage) {
				System.out.println("null != mUploadMessage");
				mUploadMessage.onReceiveValue(uri);
				mUploadMessage = null;
				upImg = true;
			}

		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	private static String jsString(String value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')
					|| (c >= '0' && c <= '9')) {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			// Messages are skipped if the current thread is interrupted; what 0 dismisses the
			// loading dialog, and other values are ignored.
			if (!Thread.currentThread().isInterrupted()) {

				switch (msg.what) {
				case 0:
					dismissLoadingDialog();
					break;
				default:
					break;
				}
			}
			super.handleMessage(msg);
		}

	};

	private class MyOnclickListener implements View.OnClickListener {
		public void onClick(View v) {
			int mID = v.getId();
			switch (mID) {
			// The back area just finishes the activity.
			case R.id.ll_back:
				finish();
				break;
			}
		}
	}

	/*
	 * 供页面js调用的接口
	 */
	final class AndroidForJs {

		/**
		 * 跳转app页面
		 * 
		 * @param param
		 *            页面传入的参数
		 */
		@JavascriptInterface
		public void onClickToApp(String param) {
			// Passes the page's parameter on with REQ_CAMERA as the request code.
			ApplicationUtil.setAndroidForJs(F_WebActivity3.this, param, REQ_CAMERA);
		}

		/**
		 * 跳转app是否需要登录
		 * 
		 * @param arg1
		 *            登录回调参数1
		 * @param arg2
		 *            登录回调参数2
		 */
		@JavascriptInterface
		public void onClickToAppIsLogin(String arg1, String arg2) {
			// JavascriptInterface methods run on a WebView background thread; the arguments are
			// kept in fields until the login result arrives in onActivityResult.
			Bundle b = new Bundle();
			loginArg1 = arg1;
			loginArg2 = arg2;
			// Starts LoginActivity for a result with request code 0; a result code of
			// ACTIVITY_RESULTCODE then sends callBackLogin to the page.
			ActivityUtil
					.toActForResult(F_WebActivity3.this, LoginActivity.class,
							b, 0);
		}
	}

	/**
	 * Created with the activity on the main thread, so posted Runnables run on the main looper.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Login key appended to the start URL in onCreate and refreshed after a login result.
	 */
	String key = "";
}
