/*
 * Shows the intro layout. Its start button opens MainActivity2 and finishes this screen, so Back
 * does not return to it.
 */
package com.ky.gdd.login;

import android.os.Bundle;
import android.view.View;

import com.ky.custom_ui.BaseFragmentActivity;
import com.ky.gdd.R;
import com.ky.gdd.main.MainActivity2;
import com.ky.utils.ActivityUtil;

/**
 * 首次启动的介绍页面, 进入主界面
 */
public class WhatsnewActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_whatsnew);
		findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtil.toAct(WhatsnewActivity.this, MainActivity2.class);
				finish();
			}
		});
	}
}
