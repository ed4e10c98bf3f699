/*
 * Shows nearby jobs or workers on a web map page. initViews reads the type and range arguments,
 * takes the address from the application, configures the WebView and loads the map. The parent can
 * reload the map with a new range by sending a message whose obj is an Integer to getHandler().
 * The page calls app_js.onClickToApp with an id, and the fragment opens job details or a worker
 * resume depending on type.
 */
package com.ky.ddyg.nearby.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ky.common.fragment.base.BaseFragment;
import com.ky.ddyg.application.LocalApplication;
import com.ky.ddyg.index.activity.IndexFindWorkDetailsActivity;
import com.ky.ddyg.index.activity.IndexWorkResumeActivity;
import com.ky.ddyg.index.model.Work;
import com.ky.ddyg.index.model.Worker;
import com.ky.ddyg.model.Address;
import com.ky.ddyg.utils.DialogUtils;
import com.ky.ddyg.view.ToastUtil;
import com.ky.gdd.R;
import com.lidroid.xutils.view.annotation.ViewInject;

public class NearbyJsMapFragment extends BaseFragment{

	@ViewInject(R.id.mWebView)
	private WebView webView;
	
	String type;
	Intent intent;
	Bundle bundle;
	private Address address;
	
	/**
	 * Every message, whatever its what value, triggers a reload, so obj must always be an Integer
	 * range.
	 */
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.obj carries the search range
			loadMap((Integer) msg.obj);
		}
		
	};
	
	/**
	 * Type "work" picks the job map page and any other type picks the worker page; both get the
	 * username, range, "lantitude" and longitude. The loading dialog closes in onPageFinished, or
	 * right away if building the URL throws, for example when address is null, and the user is
	 * then asked to locate again.
	 */
	private void loadMap(Integer range){
		try {
			DialogUtils.showLoading(getActivity());
			if("work".equals(type)){
				webView.loadUrl("http://www.site.example/job/j_map.php?username="+LocalApplication.getInstance().user.getUsername()+"&range="+range+"&lantitude="+address.getLat()+"&longitude="+address.getLng());
			}else{
				webView.loadUrl("http://www.site.example/job/w_map.php?username="+LocalApplication.getInstance().user.getUsername()+"&range="+range+"&lantitude="+address.getLat()+"&longitude="+address.getLng());
			}
		} catch (Exception e) {
			DialogUtils.dismissDialog();
			ToastUtil.show("请重新定位");
			e.printStackTrace();
		}
	}

	private void initWebView() {
		WebSettings webSettings = webView.getSettings();
		// 让webview可以执行js脚本
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		// 设置URL跳转接口
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// A link away from the map pages' host opens outside the app, out of reach of app_js.
				if (!"www.site.example".equals(Uri.parse(url).getHost())) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					return true;
				}
				// A link to the map pages' host stays in this WebView and keeps app_js available.
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				DialogUtils.dismissDialog();
			}
		});
		//注入JavaScript变量名 方法类
		webView.addJavascriptInterface(new JavaScriptInterface(this),  "app_js");//这个是关键.
	}
	
	final class JavaScriptInterface {
		
		/**
		 * Holds the fragment so the page callback can read its type and start activities from it.
		 */
		NearbyJsMapFragment fragment;
		
	    JavaScriptInterface(NearbyJsMapFragment fragment) {
	    	this.fragment=fragment;
        }
	    
		@JavascriptInterface
		 public void onClickToApp(String e) {
			// The string sent by the page is used as an id: it becomes a Work under "work" or a
			// Worker under "item", each inside the "value" bundle extra.
			if("work".equals(fragment.type)){
				fragment.intent = new Intent(fragment.getActivity(),IndexFindWorkDetailsActivity.class);
				fragment.bundle = new Bundle();
				fragment.bundle.putSerializable("work", new Work(e));
				fragment.intent.putExtra("value", fragment.bundle);
				fragment.startActivity(fragment.intent);
			}else{
				fragment.intent = new Intent(fragment.getActivity(),IndexWorkResumeActivity.class);
				fragment.bundle = new Bundle();
				fragment.bundle.putSerializable("item", new Worker(e));
				fragment.intent.putExtra("value", fragment.bundle);
				fragment.startActivity(fragment.intent);
			}
			
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.nearby_js_map_fragment;
	}

	@Override
	protected void initViews() {
		// Read once; reloads with a new range keep using this address.
		address = LocalApplication.getInstance().address;
		Bundle bundle = getArguments();
		Log.i("range===",""+bundle.getInt("range"));
		// The parent sets "type" before replacing in this fragment; a missing type falls through
		// to the worker map.
		type = bundle.getString("type");
		initWebView();
		// The WebView must be configured first so the first page already has the app_js object.
		loadMap(bundle.getInt("range"));
	}

	@Override
	protected void initData() {

	}

	public Handler getHandler() {
		return handler;
	}
}
