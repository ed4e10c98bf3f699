/*
 * Shows the current user's QR code: initData builds a server image URL that ends with the
 * username, wraps it in a small HTML page with a centred img tag and loads that page into the
 * WebView. initViews sets up the title bar.
 */
package com.ky.ddyg.my.activity;

import android.view.View;
import android.webkit.WebView;

import com.ky.common.activity.base.BaseActivity;
import com.ky.ddyg.application.LocalApplication;
import com.ky.ddyg.view.TitleBarView;
import com.ky.gdd.R;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 我的二维码页面
 * 
 */
public class MyQrCodeActivity extends BaseActivity {
	@ViewInject(R.id.title_bar)
	private TitleBarView titleBar;

	@ViewInject(R.id.wv_my_qr_code)
	private WebView webView;

	@Override
	protected int getLayoutId() {
		return R.layout.my_qr_code_activity;
	}

	@Override
	protected void initData() {
		String url = "http://www.worker-site.example/ajax.php?action=app&key=YOUR_APP_KEY&m=member&job=qrcode&username="
				+ LocalApplication.getInstance().user.getUsername();
        String htmlData = "<html>" +
                "<div align='center' margin='0px auto'>" +
                "<img src='" + url + "' magin='0px'/>" +
                "</div>";
        // The image URL also serves as the base URL for the page, and no history URL is given.
        webView.loadDataWithBaseURL(url, htmlData, "text/html", "utf-8", null);
	}

	@Override
	protected void initViews() {
		titleBar.setCommonTitle(View.VISIBLE, View.VISIBLE,
				View.GONE, View.GONE);
		titleBar.setTitleText(R.string.my_qr_code);
	}
}
