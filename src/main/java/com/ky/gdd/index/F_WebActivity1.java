/*
 * Shows a web page inside a WebView and connects it to the app. onCreate reads the title, start
 * URL, tag and download type from the launching intent. It then sets up JavaScript, a same-host
 * link rule and custom alert, confirm and file-chooser handling, and loads the URL with the stored
 * login key appended. When the page asks for a file, selectImage offers a gallery pick or the
 * in-app camera, and onActivityResult hands the chosen Uri back through the saved mUploadMessage
 * callback. Page scripts call the app through the app_js bridge; its login call saves two
 * parameters that onActivityResult later passes, with the fresh key, to the page's callBackLogin
 * function.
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

/**
 * 网页显示页面
 * downtype=="down" 时不设置 WebViewClient
 */
public class F_WebActivity1 extends BaseFragmentActivity
{
    /**
     * 图片选择 回调
     */
    private final static int FILECHOOSER_RESULTCODE = 1;
    /**
     * 二维码 回调
     */
    private final static int RQCodeSan_RESULTCODE = 2;
    /**
     * 拍照上传 拍照
     */
    private final static int REQ_CAMERA = 3;
    /**
     * 选择上传
     */
    private final static int REQ_CHOOSE = 4;
    /**
     * 自定义相机
     */
    private final static int REQ_SIMPLECAMERA = 5;
    
    /**
     * 登录页面返回
     */
    private final static int ACTIVITY_RESULTCODE = 6;

    private LinearLayout ll_back;  //返回
    private TextView txt_title, txt_confirm;
    private WebView webView;  //显示WebView
    /**
     * Pending upload callback from the WebView. The cancel button, the no-storage check and the
     * file-pick branch of onActivityResult each send it a value, possibly null, and then clear it,
     * so a later request starts fresh.
     */
    private ValueCallback<Uri> mUploadMessage;  //js选择图片的回调
    
    /**
     * Target file for compressed copies; selectImage sets it to temp/compress.jpg under external
     * storage before any of its dialog buttons can run.
     */
    String compressPath = "";
    String imagePaths="";
    // 上传照片标志
    Boolean upImg = false;
    
    String appUpdateUrl = "";
    Boolean isExit = false;
    Uri cameraUri;
    
    /**
     * Launch values from the intent. They stay empty strings when an extra is missing, so the
     * equals and contains checks on them never see null.
     */
    String tourl = "", title = "", tag = "", downtype = "";
    
    /**
     * Dismisses the base class loading dialog when a message with what 0 arrives; any other value
     * goes straight to the default handling.
     */
    private Handler handler = new Handler(){
        public void handleMessage(Message msg) {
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
    
    // 登录后回调JS
    private Handler mHandler = new Handler();
    
    // 需要登陆时回调参数
    String loginParam1 = "", loginParam2 = "", key = "";
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.activity_f_noviceguide);
        
        // title and tourl are read only when both extras are present; if just one of them is
        // present, both stay empty.
        Bundle bt = getIntent().getExtras();
        if (getIntent().hasExtra("title") && getIntent().hasExtra("tourl")) {
            title = bt.getString("title").toString();
            tourl = bt.getString("tourl").toString();
        }
        if (getIntent().hasExtra("tag"))
            tag = bt.getString("tag").toString();
        if (getIntent().hasExtra("downtype"))
            downtype = bt.getString("downtype").toString();
        
        MyOnclickListener mOnclickListener = new MyOnclickListener();
        
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(mOnclickListener);
        
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText(title);
        
        txt_confirm = (TextView)findViewById(R.id.txt_confirm);
        txt_confirm.setVisibility(View.GONE);
        
        webView = (WebView) findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        
        // 启用JS脚本  
        webSettings.setJavaScriptEnabled(true);
        
        // 支持通过JS打开新窗口  
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);  
        
        webSettings.setAllowFileAccess(true);
        
        //在js中调用本地java方法      
        webView.addJavascriptInterface(new AndroidForJs(), "app_js");
        
        // Every WebViewClient behaviour below (link routing, the wait dialog and error clearing)
        // is left out when downtype is "down".
        if (!downtype.equals("down")) {
            webView.setWebViewClient(new WebViewClient() {  
                // Hosts are compared as strings through String.valueOf, so a missing host becomes
                // "null". A link on the same host as tourl loads here, while any tel: link or link
                // to another host goes to an ACTION_VIEW intent. True is returned in both cases,
                // so the WebView never loads the URL on its own.
                @Override  
                public boolean shouldOverrideUrlLoading(WebView view, String url) {  
                    System.out.println("shouldOverrideUrlLoading url=  "+url);   
        
        
                  //如果start有包含tel说明是一个拨号请求，其他网站的链接也交给系统打开  
                    if (url.startsWith("tel:") || !String.valueOf(Uri.parse(url).getHost()).equals(Uri.parse(tourl).getHost())) {   
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));    
                        startActivity(intent); 
                    }else{               
                        view.loadUrl(url);  
                    }  
        
                    return true;  
                }  
        
                // 页面加载完成时调用
                @Override
                public void onPageFinished(WebView view, String url) {
                    System.out.println("onPageFinished url = "+url);
                    ProgressWaitEnd();
                }  
        
                // 页面开始时调用
                @Override
                public void onPageStarted(WebView view, String url,
                        Bitmap favicon) {
                    System.out.println("onPageStarted url = "+url);
                    // Once an upload has finished (upImg is set in onActivityResult), the user can
                    // no longer dismiss the wait dialog; before that, they can. ProgressWaitBegin
                    // does nothing while a dialog already exists, so a redirect chain shows only
                    // one dialog.
                    if(upImg)
                        ProgressWaitBegin(F_WebActivity1.this,false);
                    else
                        ProgressWaitBegin(F_WebActivity1.this,true);
                    super.onPageStarted(view, url, favicon);
                }
        
                @Override
                public void onReceivedError(WebView view, int errorCode,
                        String description, final String failingUrl) {
                    System.out.println("onReceivedError");
                    System.out.println(errorCode);
                    System.out.println(description);
                    System.out.println(failingUrl);
                    
                    // The wait dialog is ended first so a failed load never leaves it on screen;
                    // stopLoading and clearView drop the error page, and any exception they throw
                    // is ignored.
                    ProgressWaitEnd();
                    try {
                        view.stopLoading();
                        view.clearView();
                    } catch (Exception e) {
                    }
                    
                }       
            });     
        }
        
        
        // Alerts and confirms use the app's own dialogs. Returning true tells the WebView not to
        // show its default dialog and to wait on the JsResult handed over.
        webView.setWebChromeClient(new TestWebChromeClient(new WebChromeClient()){
            @Override  
            public boolean onJsAlert(WebView view, String url, String message,  
                    final JsResult result) {  
                ApplicationUtil.SetCustomDialog(F_WebActivity1.this, message, result);
                return true;
            }  
            
            @Override  
            public boolean onJsConfirm(WebView view, String url, String message,  
                    final JsResult result) {  
                ApplicationUtil.SetCustomConfirm(F_WebActivity1.this, message, result);
                return true;
            }  
            
            //js上传文件
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {  
                // The three openFileChooser overloads match the signatures that different WebView
                // versions call. Each one saves the callback and opens the picker dialog, ignoring
                // the accept type and capture hints.
                mUploadMessage = uploadMsg;  
                selectImage();
            }  
            
            // For Android 3.0+
            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {  
                mUploadMessage = uploadMsg; 
                System.out.println("For Android 3.0+");
                selectImage();
            }  
            
            //For Android 4.1+
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {  
                mUploadMessage = uploadMsg;   
                System.out.println("For Android 4.1+");
                selectImage(); 
            }  
        
        });
        
        // The login key is appended as a query parameter, using & when tourl already has a query
        // and ? otherwise; an empty key leaves the URL unchanged.
        key = ApplicationUtil.getKey(this);
        if (key.equals(""))
        {
            LoadUrl(tourl);
        }
        else
        {
            if(tourl.contains("?"))
                LoadUrl(tourl + "&key=" + key);
            else
                LoadUrl(tourl + "?key=" + key);
        }
        SetActivityName(title + "页面");
        
    }  
    
    //检测SD卡是否存在
    public final boolean checkSDcard() {
        // Returns true only when external storage is mounted, and shows a toast otherwise. The
        // picker needs storage because compressed images are written there.
        boolean flag = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if (!flag) {
            WarnUtils.showShortToast("请插入手机存储卡再使用本功能");
        }
        return flag;
    }
    
    //上传图片
    protected final void selectImage() {
        // Without storage, the pending callback gets null at once so the page's file input is not
        // left waiting.
        if (!this.checkSDcard()) {
            if (this.mUploadMessage != null) {
                this.mUploadMessage.onReceiveValue((Uri) null);
                this.mUploadMessage = null;
            }
            return;
        }
        
        View view = getLayoutInflater().inflate(R.layout.custom_dialog_choosephoto,null);
        Button btn_photo = (Button) view.findViewById(R.id.btn_photo);
        Button btn_camera = (Button) view.findViewById(R.id.btn_camera);
        final Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        btn_cancel.setVisibility(View.VISIBLE);
        // The dialog cannot be cancelled, so it closes only through one of its three buttons.
        // Camera and gallery leave the answer to onActivityResult, while cancel answers null right
        // here.
        final Dialog dialog = new Dialog(F_WebActivity1.this, R.style.CustomDialogTheme);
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
                    mUploadMessage.onReceiveValue((Uri) null);
                    mUploadMessage = null;
                }
            }
        });
        
        // compressPath is built after show() but before any click handler can run, because clicks
        // arrive later on the same UI thread; mkdirs makes sure the temp folder exists.
        compressPath = Environment.getExternalStorageDirectory().getPath()
                + "/temp";
        new File(compressPath).mkdirs();
        compressPath += File.separator + "compress.jpg";
        
    }

    /**
     * Starts the in-app camera screen; its result comes back in onActivityResult under
     * REQ_SIMPLECAMERA, with the photo path in the PicPath extra.
     */
    private void openCarcme() {
        Intent intent = new Intent(this,SimpleCameraActivity.class);
        startActivityForResult(intent, REQ_SIMPLECAMERA);
        
    }

    /*拍照后处理*/
    private Uri afterOpenCamera() {
        // Compresses the photo at imagePaths into compressPath and returns that file's Uri, or
        // null when the source file does not exist.
        File f = new File(imagePaths);
        Uri uri = null;
        File file = null;
        if (f.exists()) {
            file = FileUtils.compressFile(imagePaths,compressPath);
            uri = Uri.fromFile(file);
        }
        return uri;
    }
    
    private Uri afterOpenCamera1(String imgPath) {
        // Returns a Uri for the photo as it is, without compression, or null if the path names no
        // existing file.
        File f = new File(imgPath);
        return f.exists() ? Uri.fromFile(f) : null;
    }
    
    /*选图片*/
    private void chosePic() {
        // The old compressed file is deleted first. The result comes back under REQ_CHOOSE,
        // through a system chooser limited to image types.
        FileUtils.delFile(compressPath);
        Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT);
        String IMAGE_UNSPECIFIED = "image/*";
        innerIntent.setType(IMAGE_UNSPECIFIED);
        Intent wrapperIntent = Intent.createChooser(innerIntent, null);
        startActivityForResult(wrapperIntent, REQ_CHOOSE);
    }

    /*选择图片后处理*/
    private Uri afterChosePic(Intent data) {
        // Resolves the picked content Uri to a file path through the media store's DATA column.
        // Only names ending in .png, .PNG, .jpg or .JPG are accepted, so photo.Jpg is rejected
        // with a toast; accepted files are compressed into compressPath. A null intent, a missing
        // cursor or any exception gives null.
        try {
            Uri uri = null;
            File file = null;
            if (data != null) {
                String[] proj = { MediaStore.Images.Media.DATA };
                Cursor cursor = managedQuery(data.getData(), proj, null, null,
                        null);
                if (cursor == null) {
                    WarnUtils.showShortToast("上传的图片仅支持png或jpg格式");
                    return null;
                }
                int column_index = cursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                String img_path = cursor.getString(column_index);
                
                if (img_path != null
                        && (img_path.endsWith(".png") || img_path
                                .endsWith(".PNG") || img_path.endsWith(".jpg") || img_path
                                .endsWith(".JPG"))) {
                    file = FileUtils.compressFile(img_path, compressPath);
                    
                    uri = Uri.fromFile(file);
                } else {
                    WarnUtils.showShortToast("上传的图片仅支持png或jpg格式");
                }
            }
            return uri;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * One dialog shared by every instance of this class. ProgressWaitBegin shows a new one only
     * when none is up, and ProgressWaitEnd dismisses it and clears the slot, so begin and end
     * calls need not pair one to one.
     */
    static ProgressDialog pd = null;

    public static void ProgressWaitBegin(Activity activity, Boolean cancelable) {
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

    /**
     * Builds an indeterminate spinner dialog; the cancelable flag decides whether the back key can
     * dismiss it.
     */
    public static ProgressDialog getProgressDialog(Activity activity,Boolean cancelable,String msg) {
        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(cancelable);
        return progressDialog;
    }
    
    // 设置显示URL
    private void LoadUrl(String url) {
        // When online, the default cache policy applies and the URL loads. When offline, the cache
        // mode is switched to prefer cached content, but nothing is loaded; only the no-network
        // toast appears.
        if (ApplicationUtil.isNetworkConnected(this)) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            webView.loadUrl(url);
        } else {
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            WarnUtils.toast(this, getString(R.string.toast_no_network));
        }
    }
    
    // 设置重新刷新
    private void ReloadUrl() {
        if (ApplicationUtil.isNetworkConnected(this)) {
            // Reloads only when online and a page has already been loaded, so an empty WebView is
            // never reloaded.
            if(webView.getUrl() != null && webView.getUrl().length() > 0){
                webView.reload();
            }
        } else {
            WarnUtils.toast(this, getString(R.string.toast_no_network));
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();  
    }

    // 关闭时收起仍在显示的等待框，下一个页面才能再显示
    @Override
    protected void onDestroy()
    {
        ProgressWaitEnd();
        super.onDestroy();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Uri uri = null;
        // Branches on resultCode first. Result code 1 from any returning activity reloads the
        // page, and result code 6 is the login screen's signal. Everything else, including
        // RESULT_OK (-1) and RESULT_CANCELED (0), is treated as the end of a file pick.
        if(resultCode == FILECHOOSER_RESULTCODE){
            ReloadUrl();
            
        }else if(resultCode == ACTIVITY_RESULTCODE){   // 登录页面返回
            
            // The key is read again because logging in may have changed it. The JavaScript call is
            // posted to mHandler and goes through LoadUrl, so it runs only while online; its two
            // parameters are the ones saved by onClickToAppIsLogin.
            key = ApplicationUtil.getKey(this);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // 调用JS中的js方法
                    LoadUrl("javascript:callBackLogin('"+loginParam1+"','"+loginParam2+"','"+key+"')");
                }
            });
            
        }else{
            // Example: the user backs out of the gallery, so resultCode is 0, uri stays null and
            // the pending callback receives null below. With RESULT_OK, the Uri depends on which
            // request produced the result.
            if (resultCode == RESULT_OK) {
                if(requestCode == FILECHOOSER_RESULTCODE){
                
                    uri = intent == null || resultCode != RESULT_OK ? null : intent.getData();  
                    
                }else if(requestCode == REQ_CAMERA){
                    uri = afterOpenCamera();
                    System.out.println("拍照上传：uri = "+uri.getPath());
                    
                }else if(requestCode == REQ_CHOOSE){
                    uri = intent == null ? null : intent.getData();
                    
                    System.out.println("图片上传：uri = "+uri);
                    
                }else if(requestCode ==REQ_SIMPLECAMERA){
                    // The camera screen returns its file path in PicPath; an empty path leaves uri
                    // null.
                    Bundle bundle = intent.getExtras();
                    String path = bundle.getString("PicPath");
                    if(path.length()>0)
                        uri = afterOpenCamera1(path);
                }
            }
            // Answering and clearing the callback ends the page's file request. upImg then stays
            // true for the rest of this activity, so later page loads show a wait dialog the user
            // cannot dismiss.
            if(null != mUploadMessage){
                System.out.println("null != mUploadMessage");
                mUploadMessage.onReceiveValue(uri);
                mUploadMessage = null; 
                upImg=true;
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);  
    } 
    /** 
     * 功能、描述：本地与WEB交互的接口          
     */
    final class AndroidForJs  
    {  
        // 本地跳转方法
        @JavascriptInterface
        public void onClickToApp(String data)  
        {  
            // Passes the page's data string to the shared ApplicationUtil handler, along with this
            // activity and the constant 1.
            ApplicationUtil.setAndroidForJs(F_WebActivity1.this, data, 1);
        } 
        
        // 跳转登陆页面，并回调方法
        @JavascriptInterface
        public void onClickToAppIsLogin(String param1, String param2) {
            // The parameters are kept in fields until an activity returns with result code 6, when
            // onActivityResult passes them to callBackLogin. The login screen is started with an
            // empty bundle and 0. WebView calls bridge methods like this one off the main thread.
            Bundle b = new Bundle();
            loginParam1 = param1;
            loginParam2 = param2;
            ActivityUtil.toActForResult(F_WebActivity1.this, LoginActivity.class, b, 0);
        }
    }

    /** 
    * 功能、描述：标题点击监听类           
    */
    private class MyOnclickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            int mID = v.getId();
            
            switch (mID)
            {
                // 返回
                case R.id.ll_back:
                    // Only when launched with tag "myinfo" does closing set result code 20 for the
                    // caller before finishing.
                    if (tag.equals("myinfo")) {
                        Intent resultIntent = new Intent();
                        setResult(20, resultIntent);
                    }
                    
                    finish();
                    break;
                default:
                    break;
            }
        }
        
    }

}
