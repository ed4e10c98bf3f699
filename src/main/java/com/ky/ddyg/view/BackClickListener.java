package com.ky.ddyg.view;

import android.app.Activity;
import android.view.View;

/**
 * The title bar's back button: closes the activity that shows the bar.
 */
class BackClickListener implements View.OnClickListener {

	private final TitleBarView titleBar;

	BackClickListener(TitleBarView titleBar) {
		this.titleBar = titleBar;
	}

	@Override
	public void onClick(View v) {
		((Activity) titleBar.context).finish();
	}
}
