/*
 * Shows a fixed screen with a back control, which finishes the activity, and a call button that
 * opens the phone dialer with a fixed number.
 */
package com.ky.gdd.index;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ky.custom_ui.BaseFragmentActivity;
import com.ky.gdd.R;

public class F_MemberserviceActivity extends BaseFragmentActivity {
	private LinearLayout ll_back;
	private TextView txt_title;
	private TextView txt_confirm;
	private Button btn_call;
	private TextView txt_tele;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_f_memberservice);
		MyOnclickListener mOnclickListener = new MyOnclickListener();
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(mOnclickListener);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("二次装修");
		txt_confirm = (TextView) findViewById(R.id.txt_confirm);
		txt_confirm.setVisibility(View.GONE);
		btn_call = (Button) findViewById(R.id.btn_call);
		btn_call.setOnClickListener(mOnclickListener);
	}

	/**
	 * onResume and onPause only call through to the base class.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private class MyOnclickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int mID = v.getId();
			switch (mID) {
			case R.id.ll_back:
				finish();
				break;
			case R.id.btn_call:
				// ACTION_DIAL fills the number into the dialer without placing the call, so the
				// user must still confirm it there.
				Intent dialIntent = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:" + "4000000000"));
				startActivity(dialIntent);
				break;
			}

		}
	}

}
