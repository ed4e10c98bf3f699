/*
 * Hosts a WebView that loads the page named by the launching intent's title and tourl extras,
 * adding a stored key as a query parameter when one exists. The WebViewClient keeps links on
 * tourl's host inside the view, sends other links to the system, and shows one shared progress
 * dialog while a page loads. When the page asks for a file, the chrome client stores the upload
 * callback, selectImage offers camera or gallery, and onActivityResult turns the chosen result
 * into a Uri, hands it to that callback once and clears it. A JavaScript bridge lets the page
 * start a login; the login result comes back through onActivityResult, which calls page script
 * with the saved arguments and the new key.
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

public class F_WebActivity5 extends BaseFragmentActivity {
	/**
	 * Where picked images are compressed to; selectImage sets it to temp/compress.jpg under
	 * external storage.
	 */
	String compressPath="";
	/**
	 * Source file that afterOpenCamera compresses into compressPath.
	 */
	String imagePaths="";
	/**
	 * Set true once an upload callback has been answered; later page loads then show a progress
	 * dialog that Back cannot dismiss.
	 */
	Boolean upImg=false;
	/**
	 * onActivityResult compares these with the request code, and REQ_SIMPLECAMERA also with the
	 * result code.
	 */
	private final static int REQ_CAMERA=3;
	private final static int REQ_CHOOSE=4;
	private final static int REQ_SIMPLECAMERA=5;
	Uri cameraUri;
	
	String appUpdateUrl = "";
	private static final int FILECHOOSER_RESULTCODE = 1;
	private static final int RQCodeSan_RESULTCODE = 2;
	/**
	 * Result code that onActivityResult treats as a finished login.
	 */
	private static final int ACTIVITY_RESULTCODE = 6;

	Boolean isExit = false;
	private LinearLayout ll_back;
	private TextView txt_title;
	private TextView txt_confirm;
	private WebView webView;
	/**
	 * Static, so ProgressWaitBegin and ProgressWaitEnd share at most one dialog across instances.
	 */
	static ProgressDialog pd = null;

	/**
	 * Pending file-input callback from the page; the paths that end a selection pass it a Uri or
	 * null and then set it to null.
	 */
	private ValueCallback<Uri> mUploadMessage;
	String tourl = "";
	String title = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_f_noviceguide);

		// Both extras are needed; if either is missing, title and tourl stay empty.
		if (getIntent().hasExtra("title") && getIntent().hasExtra("tourl")) {
			Bundle b = getIntent().getExtras();
			title = b.getString("title").toString();
			tourl = b.getString("tourl").toString();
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
		// Page script reaches AndroidForJs as the global object app_js.
		webView.addJavascriptInterface(new AndroidForJs(), "app_js");
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				System.out.println("shouldOverrideUrlLoading url=  " + url);
				// A URL with no host becomes the string "null" through String.valueOf, so it never
				// matches and opens externally. For example, with tourl on host h1, a link to h1
				// loads here and a link to h2 goes to ACTION_VIEW.
				if (url.startsWith("tel:") || !String.valueOf(Uri.parse(url).getHost()).equals(Uri.parse(tourl).getHost())) {
					Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
					startActivity(intent);
				}else{
					view.loadUrl(url);
				}
				// Returning true stops the WebView from navigating by itself, which is why the
				// same-host branch calls loadUrl.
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
				if (upImg) {
					ProgressWaitBegin(F_WebActivity5.this, false);
				}else{
					ProgressWaitBegin(F_WebActivity5.this, true);
				}
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				System.out.println("onReceivedError");
				System.out.println(errorCode);
				System.out.println(description);
				System.out.println(failingUrl);

				// Closes the dialog so a failed load does not leave it up; errors from stopLoading
				// or clearView are ignored.
				ProgressWaitEnd();
				try {
					view.stopLoading();
					view.clearView();
				} catch (Exception e) {
				}
			}
		});

		webView.setWebChromeClient(new TestWebChromeClient(new WebChromeClient()) {
			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
				// Returning true tells the WebView that the alert is handled here; the custom
				// dialog receives the JsResult that completes it.
				ApplicationUtil.SetCustomDialog(F_WebActivity5.this, message,result);
				return true;
			}
			
			@Override
			public boolean onJsConfirm(WebView view, String url,String message, JsResult result) {
				ApplicationUtil.SetCustomConfirm(F_WebActivity5.this, message,result);
				return true;
			}
			
			//扩展浏览器上传文件.
			@Override
			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				mUploadMessage = uploadMsg;
				selectImage();
			}
			
			// Like the other two overloads, this stores the callback before opening the picker so
			// onActivityResult can answer it later.
			public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
				mUploadMessage = uploadMsg;
				System.out.println("For Android 3.0+");
				selectImage();
			}
			
			@Override
			public void openFileChooser(ValueCallback<Uri> uploadMsg,String acceptType, String capture) {
				mUploadMessage = uploadMsg;
				System.out.println("For Android 4.1+");
				selectImage();
			}
			
		});

		// With an empty key the URL is unchanged. With key k, "p?x=1" becomes "p?x=1&key=k" and
		// "p" becomes "p?key=k".
		String key = ApplicationUtil.getKey(this);
		if (key.equals("")) {
			LoadUrl(tourl);
		} else {
			if (tourl.contains("?")) {
				LoadUrl(tourl + "&key=" + key);
			} else {
				LoadUrl(tourl + "?key=" + key);
			}
		}
		SetActivityName(title + "页面");
	}

	public final boolean checkSDcard() {
		boolean flag = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (!flag) {
			WarnUtils.showShortToast("请插入手机存储卡再使用本功能");
		}
		return flag;
	}
	
	protected final void selectImage() {
		// Without storage the callback gets null at once, so the page's file input does not stay
		// waiting.
		if (!checkSDcard()) {
			if(mUploadMessage!=null){
				mUploadMessage.onReceiveValue(null);
				mUploadMessage = null;
			}
		}else{
			final View view = getLayoutInflater().inflate(R.layout.custom_dialog_choosephoto, null);

			final Button btn_photo = (Button) view.findViewById(R.id.btn_photo);
			final Button btn_camera = (Button)view.findViewById(R.id.btn_camera);
			final Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
			btn_cancel.setVisibility(View.VISIBLE);

			final Dialog noticeDialog = new Dialog(this,R.style.CustomDialogTheme);
			noticeDialog.setContentView(view);
			// The dialog cannot be cancelled, so it closes only through one of its three buttons;
			// Cancel also answers the callback with null.
			noticeDialog.setCancelable(false);
			noticeDialog.show();

			// 绑定照相机按钮事件
			btn_camera.setOnClickListener(new android.view.View.OnClickListener() {
				public void onClick(View v) {
					noticeDialog.dismiss();
					openCarcme();
				}
			});

			// 选择相册
			btn_photo.setOnClickListener(new android.view.View.OnClickListener() {
				public void onClick(View v) {
					noticeDialog.dismiss();
					chosePic();
				}
			});

			// 取消
			btn_cancel.setOnClickListener(new android.view.View.OnClickListener() {
				public void onClick(View v) {
					noticeDialog.dismiss();
					if(mUploadMessage!=null){
						mUploadMessage.onReceiveValue(null);
						mUploadMessage = null;
					}
				}
			});

			// This runs before any button click is handled, so compressPath is ready when camera
			// or gallery results come back.
			compressPath = Environment.getExternalStorageDirectory().getPath() + "/temp";
			new File(compressPath).mkdirs();
			compressPath = compressPath + File.separator + "compress.jpg";
		}
	}
	
	private void openCarcme(){
		// SimpleCameraActivity returns the photo path in the "PicPath" extra, which the
		// REQ_SIMPLECAMERA branch reads.
		Intent intent = new Intent(this,SimpleCameraActivity.class);
		startActivityForResult(intent, REQ_SIMPLECAMERA);
	}

	/**
	 * Compresses imagePaths into compressPath and returns that file's Uri, or null when the source
	 * file is missing.
	 */
	private Uri afterOpenCamera(){
		File f=new File((imagePaths));
		if(f.exists()){
			File newFile=FileUtils.compressFile(imagePaths,compressPath);
			Uri uri=Uri.fromFile(newFile);
			return uri;
		}
		else{
			return null;
		}
	}

	/**
	 * Returns the file's Uri without compressing it, or null if the file does not exist.
	 */
	private Uri afterOpenCamera1(String imgPath){
		File f=new File(imgPath);
		if(f.exists()){
			Uri uri=Uri.fromFile(f);
			return uri;
		}
		else{
			return null;
		}
	}
	
	private void chosePic() {
		// Removes the last compressed image first so an old one is not picked up again.
		FileUtils.delFile(compressPath);
		Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT);
		String IMAGE_UNSPECIFIED = "image/*";
		innerIntent.setType(IMAGE_UNSPECIFIED);
		Intent wrapperIntent = Intent.createChooser(innerIntent, null);
		startActivityForResult(wrapperIntent, REQ_CHOOSE);
	}
	
	/**
	 * Looks up the picked content Uri's file path in the MediaStore DATA column, compresses it
	 * into compressPath and returns its Uri. It returns null with a toast when there is no cursor
	 * or the extension is wrong, and null on any exception.
	 */
	private Uri afterChosePic(Intent data){
		Uri uri=null;
		try{
			if (data != null) {
				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor cursor = managedQuery(data.getData(),proj,null,null,null);
				if (cursor == null) {
					WarnUtils.showShortToast("上传的图片仅支持png或jpg格式");
					return null;
				}
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				String path = cursor.getString(column_index);
				// Only exact ".png", ".PNG", ".jpg" or ".JPG" suffixes pass; "a.Png" is rejected.
				if (path != null && (path.endsWith(".png") || path.endsWith(".PNG") || path.endsWith(".jpg") || path.endsWith(".JPG")) ) {
					File newFile=FileUtils.compressFile(path,compressPath);
					uri=Uri.fromFile(newFile);
					return uri;
				} else {
					WarnUtils.showShortToast("上传的图片仅支持png或jpg格式");
				}
			}
		}catch(Exception e){
			uri=null;
		}
		return uri;
	}
	
	public static void ProgressWaitBegin(Activity activity, Boolean cancelable) {
		// Does nothing while a dialog is showing, so redirects that start several loads never
		// stack dialogs.
		if (pd == null) {
			pd = getProgressDialog(activity, cancelable, "请稍等");
			pd.show();
		}
	}

	public static void ProgressWaitEnd() {
		if (pd != null) {
			pd.dismiss();
			pd = null;
		}
	}

	public static ProgressDialog getProgressDialog(Activity activity, Boolean cancelable, String msg) {
		ProgressDialog progressDialog = new ProgressDialog(activity);
		progressDialog.setIndeterminate(true);
		progressDialog.setMessage(msg);
		progressDialog.setCancelable(cancelable);
		return progressDialog;
	}

	private void LoadUrl(String url){
		if(ApplicationUtil.isNetworkConnected(this)){
			webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
			webView.loadUrl(url);
		}else{
			// Offline, the view switches to cache-first but starts no load, so it keeps its
			// current content and the user gets a toast.
			webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			WarnUtils.toast(this, getString(R.string.toast_no_network));
		}
	}
	
	private void ReloadUrl(){
		if(ApplicationUtil.isNetworkConnected(this)){
			// Reloads only when a page has already been loaded.
			if(webView.getUrl() != null && webView.getUrl().length()>0){
				webView.reload();
			}
		}else{
			WarnUtils.toast(this, getString(R.string.toast_no_network));
		}
	}

	// 原生提供给webview内的js调用的方法

	final class AndroidForJs{
		@JavascriptInterface
		public void onClickToApp(String data) {
			// Passes REQ_SIMPLECAMERA along; when that value returns as a result code,
			// onActivityResult reloads the page.
			ApplicationUtil.setAndroidForJs(F_WebActivity5.this,data,REQ_SIMPLECAMERA);
		}
		
		@JavascriptInterface
		public void onClickToAppIsLogin(String js_tocallBack,String js_tokey) {
			Bundle bundle = new Bundle();
			// Saves the page's callback arguments until LoginActivity returns; they are used in
			// the ACTIVITY_RESULTCODE branch.
			loginArg1 = js_tocallBack;
			loginArg2 = js_tokey;
			ActivityUtil.toActForResult(F_WebActivity5.this, com.ky.gdd.login.LoginActivity.class, bundle, 0);
		}
	}
	
	String loginArg1 = "";
	String loginArg2 = "";
	String key = "";
	private Handler mHandler = new Handler();
	
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			// Message 0 closes the loading dialog unless the thread has been interrupted.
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

	private class MyOnclickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int mID = v.getId();
			switch (mID) {
			case R.id.ll_back:
				F_WebActivity5.this.finish();
				break;
			}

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
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if(resultCode==REQ_SIMPLECAMERA){
			ReloadUrl();
		}else if(resultCode==ACTIVITY_RESULTCODE){
			// Reads the key again after login, then posts the script call so it runs on the main
			// thread after this method returns. For example, with arguments "cb" and "k" and key
			// "abc", the script is javascript:callBackLogin('cb','k','abc').
			key = ApplicationUtil.getKey(F_WebActivity5.this);
			mHandler.post(new Runnable() {
	            public void run() {    
	            	LoadUrl("javascript:callBackLogin('" + loginArg1 + "','" + loginArg2 + "','" + key + "')");	
	            }
			});
		}else{
			// Any result other than RESULT_OK, such as cancel, leaves result null, so the callback
			// still gets an answer.
			Uri result=null;
			if(resultCode==RESULT_OK){
				if(requestCode==REQ_CAMERA){
					result=afterOpenCamera();
					System.out.println("拍照上传：uri = " + result.getPath());
				}
				else if(requestCode==REQ_CHOOSE){
					result=intent == null ? null : intent.getData();
					System.out.println("图片上传：uri = " + result);
				}
				else if (requestCode == FILECHOOSER_RESULTCODE) {
					if (null == intent || resultCode != RESULT_OK) {
						result=null;
					}
					else{
						result = intent.getData();
					}
				}
				else if(requestCode==REQ_SIMPLECAMERA){
					Bundle bundle = intent.getExtras();
					// An empty path leaves result null.
					String imgPath = bundle.getString("PicPath");
					if(imgPath.length()>0){
						result=afterOpenCamera1(imgPath);
					}
				}
			}

			if (null != mUploadMessage) {
				// 这里uploadMessage的赋值是在openFileChooser中
				System.out.println("null != mUploadMessage");
				// Answers the callback only once; upImg then makes later page loads
				// non-cancelable.
				mUploadMessage.onReceiveValue(result);
				mUploadMessage = null;
				upImg = true;
			}
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}
}
