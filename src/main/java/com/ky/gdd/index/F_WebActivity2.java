/*
 * Hosts a WebView that loads the URL passed in the intent, adding a stored key as a query
 * parameter, keeps links on the same host inside the view and hands other links to the system.
 * Pages get an "app_js" bridge. A login request starts LoginActivity, and when the result code
 * comes back as 6 the page's callBackLogin function runs with escaped arguments. Page file inputs
 * store a WebView callback and show a photo/camera dialog, and onActivityResult turns the picked
 * or captured image into a Uri and resolves that callback. One static ProgressDialog, shared by
 * every instance, is shown on page start and dismissed on page finish, on error or on destroy.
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

public class F_WebActivity2  extends BaseFragmentActivity {
	private LinearLayout ll_back;
	private TextView txt_title;
	private TextView txt_confirm;
	
	private WebView webView;
	/**
	 * FILECHOOSER, REQ_CAMERA, REQ_CHOOSE and REQ_SIMPLECAMERA are matched against requestCode,
	 * while RQCodeSan_RESULTCODE and ACTIVITY_RESULTCODE are matched against resultCode in
	 * onActivityResult.
	 */
	private final static int FILECHOOSER_RESULTCODE = 1;
	private final static int RQCodeSan_RESULTCODE = 2;
	private final static int REQ_CAMERA = 3;
	private final static int REQ_CHOOSE = 4;
    private final static int REQ_SIMPLECAMERA = 5;
    private final static int ACTIVITY_RESULTCODE = 6;
	/**
	 * Set by selectImage to "<external storage>/temp/compress.jpg" and used as the output file
	 * when an image is compressed.
	 */
	String compressPath = "";
	String imagePaths = "";
	Uri cameraUri;
	/**
	 * Becomes true once an upload result has been delivered, and from then on the page-start
	 * loading dialog cannot be cancelled.
	 */
	Boolean upImg = false;
	/**
	 * Pending file-chooser callback; every path here that resolves it passes a Uri or null and
	 * then clears it so it is not called twice.
	 */
	private ValueCallback<Uri> mUploadMessage;
	String appUpdateUrl = "";
	Boolean isExit = false;
	/**
	 * Static, so all instances share it; ProgressWaitBegin creates a dialog only while this is
	 * null, so at most one is shown.
	 */
	static ProgressDialog pd = null;
	
	String tourl = "";
	String title = "";
	
	/**
	 * Only message 0 is acted on, and it dismisses the loading dialog; other values fall through
	 * to the default handling.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg)
		{
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				case 0:
					dismissLoadingDialog();
					break;
				}
			}
			super.handleMessage(msg);
		}
	};
	private Handler mHandler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_m_invitefriends);
		// Both extras must be present; otherwise title and tourl stay empty strings.
		if(getIntent().hasExtra("title") && getIntent().hasExtra("tourl"))
		{
			Bundle b = getIntent().getExtras(); // 得到传过来的bundle
			title = b.getString("title").toString();
			tourl= b.getString("tourl").toString();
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
        webSettings.setLoadWithOverviewMode(true);
		webView.addJavascriptInterface(new AndroidForJs(),"app_js");
		webView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				System.out.println("shouldOverrideUrlLoading url=  " + url);
				if (url.startsWith("tel:") || !String.valueOf(Uri.parse(url).getHost()).equals(Uri.parse(tourl).getHost())) {
					Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
					startActivity(intent);
				} else {
					view.loadUrl(url);
				}
				return true;
			}

			public void onPageFinished(WebView view, String url) {
				System.out.println("onPageFinished url = " + url);
				ProgressWaitEnd();
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				System.out.println("onPageStarted url = " + url);
				// After an upload has been delivered, the dialog shown while the page reloads
				// cannot be dismissed with back.
				if(upImg)
				{
					ProgressWaitBegin(F_WebActivity2.this, false);
				}
				else
				{
					ProgressWaitBegin(F_WebActivity2.this, true);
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
				// Errors from stopping or clearing the view are swallowed.
				try
				{
		            view.stopLoading();
		            view.clearView();
				}
				catch(Exception ex)
				{
					
				}
			}
		});

		/*
		 * 接收alert弹出框
		 */
		webView.setWebChromeClient(new TestWebChromeClient(new WebChromeClient()) {
			/** js 弹出Dialog */
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				ApplicationUtil.SetCustomDialog(F_WebActivity2.this, message, result);
				return true;
			}

			@Override
			public boolean onJsConfirm(WebView view, String url, String message,
					final JsResult result) {
				ApplicationUtil.SetCustomConfirm(F_WebActivity2.this, message,
						result);
				return true;
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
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

			// For Android 4.1+
			public void openFileChooser(ValueCallback<Uri> uploadMsg,
					String acceptType, String capture) {
				mUploadMessage = uploadMsg;
				System.out.println("For Android 4.1+");
				  selectImage();
			}

		});

		//对链接地址进行处理
		String key = ApplicationUtil.getKey(this);
		if(key.equals(""))
		{
			LoadUrl(tourl);
		}
		else
		{
			if(tourl.contains("?"))
			{
				LoadUrl(tourl + "&key="+key);
			}
			else
			{
				LoadUrl(tourl + "?key="+key);
			}
		}
		SetActivityName(title + "页面");
	}
	
	/**
	 * When offline this only switches the cache mode and shows a toast without calling loadUrl.
	 * This includes the javascript: callback URL sent from onActivityResult.
	 */
	private void LoadUrl(String url)
	{
		if (ApplicationUtil.isNetworkConnected(this)) {
			webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
			webView.loadUrl(url);
		} else {
			webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			WarnUtils.toast(this, getString(R.string.toast_no_network));
		}	
	}
	/**
	 * Reloads only if a URL has already been loaded.
	 */
	private void ReloadUrl()
	{
		if (ApplicationUtil.isNetworkConnected(this)) {
			if (webView.getUrl() != null && webView.getUrl().length() > 0) {
				webView.reload();
			}
		} else {
			WarnUtils.toast(this, getString(R.string.toast_no_network));
		}		
	}
	
	final class AndroidForJs {
		@JavascriptInterface
		public void onClickToApp(String value) {
			ApplicationUtil.setAndroidForJs(F_WebActivity2.this, value, 2);
		}
		@JavascriptInterface
		public void onClickToAppIsLogin(String value1, String value2) {
			Bundle bundle = new Bundle();
			loginArg1 = value1;
			loginArg2 = value2;
			ActivityUtil.toActForResult(F_WebActivity2.this, LoginActivity.class, bundle, 0);
		}
	}
	public final boolean checkSDcard() {
		boolean flag = android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
		if (!flag) {
			WarnUtils.showShortToast("请插入手机存储卡再使用本功能");
		}
		return flag;
	}
	 /**
	  * Without mounted storage, the pending callback gets null so the page's file input is not
	  * left waiting. The dialog is not cancelable, so only its three buttons close it, and Cancel
	  * also resolves the callback with null.
	  */
	 protected final void selectImage() {
		
			if (!checkSDcard()) {
				if (mUploadMessage != null) {
					mUploadMessage.onReceiveValue(null);
					mUploadMessage = null;
				}
				return;
			}
			
			View view = this.getLayoutInflater().inflate(R.layout.custom_dialog_choosephoto, null);
			Button btn_photo = (Button) view.findViewById(R.id.btn_photo);
			Button btn_camera = (Button) view.findViewById(R.id.btn_camera);
			Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
			
			btn_cancel.setVisibility(View.VISIBLE);
			final Dialog dialog = new Dialog(this,R.style.CustomDialogTheme);
			dialog.setContentView(view);
			dialog.setCancelable(false);
			dialog.show();
			
			btn_camera.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					openCarcme();
				}
			});
			btn_photo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					chosePic();
				}
			});
			btn_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if (mUploadMessage != null) {
						mUploadMessage.onReceiveValue(null);
						mUploadMessage = null;
					}
				}
			});

			// Clicks are handled later on the same thread, so compressPath is set before
			// openCarcme or chosePic can run.
			this.compressPath = Environment.getExternalStorageDirectory()
					.getPath();
			this.compressPath = this.compressPath + "/temp";
			new File(this.compressPath).mkdirs();
			this.compressPath = this.compressPath + File.separator
					+ "compress.jpg";	
	 }

	/*
	 * 调用简单相机
	 */
	private void openCarcme() {
	    Intent intent =new Intent(this,SimpleCameraActivity.class);
	    startActivityForResult(intent,REQ_SIMPLECAMERA);
	
	}

	/*
	 * 拍照返回结果，压缩后返回
	 */
	private Uri afterOpenCamera() {
		// Uses imagePaths and returns null if that file does not exist; otherwise it returns the
		// compressed copy at compressPath.
		File f = new File(this.imagePaths);
		Uri uri = null;
		if (f.exists()) {
			File newFile = FileUtils.compressFile(imagePaths, compressPath);
			uri = Uri.fromFile(newFile);
		}

		return uri;
	}

	private Uri afterOpenCamera1(String imgPath) {
		File f = new File(imgPath);
		Uri uri = null;
		if (f.exists()) {
			uri = Uri.fromFile(f);
		}
		return uri;
	}
	/*
	 * 调用系统相册
	 */
	private void chosePic() {
		// Removes the previous compressed file before a new pick writes to the same path.
		FileUtils.delFile(this.compressPath);

		Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT);
		String IMAGE_UNSPECIFIED = "image/*";
		innerIntent.setType(IMAGE_UNSPECIFIED); // 查看类型
		Intent wrapperIntent = Intent.createChooser(innerIntent, null);
		startActivityForResult(wrapperIntent, REQ_CHOOSE);

	}

	/*
	 * 调用系统相册的返回结果
	 */
	private Uri afterChosePic(Intent data) {
		// Reads the picked image's file path from the MediaStore DATA column. Only names ending in
		// .png, .PNG, .jpg or .JPG are compressed, and any exception leaves the result null.
		Uri uri = null;
		try {
			if (data != null) {
				String[] proj = { MediaStore.Images.Media.DATA };
				// 获取选中图片的路径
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
				if (path != null && (path.endsWith(".png") || path.endsWith(".PNG") || path.endsWith(".jpg") || path.endsWith(".JPG"))) {
					File newFile = FileUtils.compressFile(path, compressPath);
					uri = Uri.fromFile(newFile);
				} else {
					WarnUtils.showShortToast("上传的图片仅支持png或jpg格式");
				}

			}
		} catch (Exception e) {

		}
		return uri;
	}
	/**
	 * Does nothing while a dialog already exists, so repeated page starts do not stack dialogs.
	 */
	public static void ProgressWaitBegin(Activity activity,Boolean cancelable) {
		if (F_WebActivity2.pd == null) {
			F_WebActivity2.pd = getProgressDialog(activity,cancelable, "请稍等");
			F_WebActivity2.pd.show();
		}
	}

	public static void ProgressWaitEnd() {
		if (F_WebActivity2.pd != null) {
			F_WebActivity2.pd.dismiss();
			F_WebActivity2.pd = null;
		}
	}

	// 关闭时收起仍在显示的等待框，下一个页面才能再显示
	@Override
	protected void onDestroy() {
		ProgressWaitEnd();
		super.onDestroy();
	}

	public static ProgressDialog getProgressDialog(Activity activity,Boolean cancelabl,
			String msg) {
		ProgressDialog progressDialog = new ProgressDialog(activity);
		progressDialog.setIndeterminate(true);
		progressDialog.setMessage(msg);
		progressDialog.setCancelable(cancelabl);
		return progressDialog;
	}
	private class MyOnclickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int mID = v.getId();
			switch (mID) {
			case R.id.ll_back:
				finish();
				break;
			default:
				break;
			}
		}
	}
	String loginArg1 = "";
	String loginArg2 = "";
	String key = "";

	private static String jsString(String value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\' || c == '\'' || c == '"' || c == '%' || c < 0x20 || c > 0x7e) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// Result codes are tested before request codes: 2 reloads the page, 6 runs the login
		// callback, and every other result goes to the upload path.
		if (resultCode == RQCodeSan_RESULTCODE) {
			ReloadUrl();
		}
		else if (resultCode == ACTIVITY_RESULTCODE) {
			key = ApplicationUtil.getKey(this);
			// Posted through mHandler so the WebView call runs on the main thread after this
			// method returns.
			mHandler.post(new Runnable() {
				  public void run() {
					  LoadUrl("javascript:callBackLogin('" + jsString(loginArg1) + "','" + jsString(loginArg2) + "','" + jsString(key) + "')");
				  }
				});
		}
		else {
			Uri uri = null;
			// Any result other than RESULT_OK leaves uri null, and the callback below is still
			// resolved with that null.
			if (resultCode == Activity.RESULT_OK) {
				if (requestCode == FILECHOOSER_RESULTCODE) {
					if (null == intent || resultCode != Activity.RESULT_OK)
						uri = null;
					else
						uri = intent.getData();
				} else if (requestCode == REQ_CAMERA) {
					uri = afterOpenCamera();
					System.out.println("拍照上传：uri = " + uri.getPath());
				} else if (requestCode == REQ_CHOOSE) {
					uri = intent == null ? null : intent.getData();
					System.out.println("图片上传：uri = " + uri);
				}
				else if (requestCode == REQ_SIMPLECAMERA) {
					// Reads "PicPath" from the returned extras; an empty path leaves uri null.
					Bundle bundle = intent.getExtras();
					String picPath = bundle.getString("PicPath");
					if(picPath.length()>0)
					{
						uri = afterOpenCamera1(picPath);
					}
				}
			}

			// Hands the Uri to the page once and clears the callback, so later results without a
			// pending chooser are ignored here.
			if (null != mUploadMessage) {
				System.out.println("null != mUploadMessage");
				mUploadMessage.onReceiveValue(uri);
				mUploadMessage = null;
				upImg = true;
			}
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}
}
