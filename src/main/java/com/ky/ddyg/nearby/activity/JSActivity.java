/*
 * Hosts a WebView that loads a map page with a fixed user, range and coordinates, and exposes an
 * app_js object that the page's script can call. Each call shows the string sent by the page as a
 * short toast. onCreate sets the content view before initWebView because findViewById needs the
 * inflated layout.
 */
package com.ky.ddyg.nearby.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.ky.gdd.R;

public class JSActivity extends Activity {

	WebView webView;
	
	private void initWebView() {
		webView = (WebView) findViewById(R.id.webView_web);
		WebSettings webSettings = webView.getSettings();
		// JavaScript must be on for the page's script to run and reach the app_js object.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setPluginState(PluginState.ON);
		webSettings.setAllowFileAccess(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Delegating to the default returns false, so the WebView loads every link itself
				// instead of passing it to another app.
				return super.shouldOverrideUrlLoading(view, url);
			}
		});
		//注入JavaScript变量名 方法类
		webView.addJavascriptInterface(new JavaScriptInterface(this),  "app_js");//这个是关键.
	}
	
	final class JavaScriptInterface {
		
	    /**
	     * The activity argument is not stored; the inner class reaches the activity through
	     * JSActivity.this.
	     */
	    JavaScriptInterface(JSActivity mainActivity) {
            
        }
        
        // 前端h5执行 window. app_js. onClickToApp() 事件.
        @JavascriptInterface
        public void onClickToApp(String e) {
			Toast.makeText(JSActivity.this, e, Toast.LENGTH_SHORT).show();
        }
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_js);
		initWebView();
		webView.loadUrl("http://www.site.example/job/j_map.php?username=10000000000&range=3000&lantitude=23.005443&longitude=113.755564");
	}
}
