/*
 * Full-screen form of the nearby page: it shows the shared title bar with the nearby title and
 * hides its back and confirm controls.
 */
package com.ky.gdd.nearby;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ky.gdd.R;

/**
 * 附近
 *
 */
public class NearbyActivity extends Activity{
	private ImageView img_back;
	private TextView txt_title,txt_confirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nearby);

		// One listener serves the title-bar controls by switching on the clicked view's id; only
		// the back image is registered with it.
		MyOnclickListener mOnclickListener = new MyOnclickListener();
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setVisibility(View.GONE);
		img_back.setOnClickListener(mOnclickListener);
		
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText(R.string.title_activity_Nearby);
		
		txt_confirm = (TextView) findViewById(R.id.txt_confirm);
		txt_confirm.setVisibility(View.GONE);
		initView();
	}
	
	private class MyOnclickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.img_back:
					break;
				case R.id.txt_confirm:

				break;
				default:
					break;
			}
		}
	}

	private void initView() {
		
	}
}
