/*
 * Static support screen: getLayoutId names the layout and initViews sets up the injected title bar
 * with a back icon and the title text, while initData does nothing.
 */
package com.ky.ddyg.my.activity;

import android.view.View;

import com.ky.common.activity.base.BaseActivity;
import com.ky.ddyg.view.TitleBarView;
import com.ky.gdd.R;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 技术支持Activity
 * 
 */
public class DevActivity extends BaseActivity {

	@ViewInject(R.id.title_bar)
	private TitleBarView titleBar;

	@Override
	protected void initData() {
	}

	@Override
	protected int getLayoutId() {
		return R.layout.dev_activity;
	}

	@Override
	protected void initViews() {
		titleBar.setCommonTitle(View.VISIBLE, View.VISIBLE,
				View.GONE, View.GONE);
		titleBar.setBtnLeftIcon(R.mipmap.back);
		titleBar.setTitleText(R.string.dev);

	}
}
