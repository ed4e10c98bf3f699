/*
 * Screen with the shared title bar, using the activity_f_memberservice layout. It sets the title,
 * hides the confirm button and finishes when the back area is tapped. A helper loads a URL into a
 * WebView only when ApplicationUtil reports a network connection.
 */
package com.ky.gdd.index;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ky.custom_ui.BaseFragmentActivity;
import com.ky.gdd.R;
import com.ky.utils.ApplicationUtil;
import com.ky.utils.WarnUtils;

public class F_FindprojectActivity extends BaseFragmentActivity{

    private LinearLayout ll_back;
    private TextView txt_title;
    private TextView txt_confirm;

    private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_f_memberservice);

        MyOnclickListener mOnclickListener = new MyOnclickListener();
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(mOnclickListener);

        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText("建材");

        txt_confirm = (TextView) findViewById(R.id.txt_confirm);
        txt_confirm.setVisibility(View.GONE);
	
	}
	
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
	
	//加载网页
    private void LoadUrl(String url){
		// Without a connection no load is attempted, and the user sees the no-network toast
		// instead.
		if (ApplicationUtil.isNetworkConnected(F_FindprojectActivity.this)) {
			webView.loadUrl(url);
		}else{
			WarnUtils.toast(F_FindprojectActivity.this, getString(R.string.toast_no_network));
		}
	}

	// 公用的单击事件
	private class MyOnclickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Dispatches on view id. Only the back container is handled, and other ids have no
			// effect.
			int mID = v.getId();

			switch (mID) {
                case R.id.ll_back:// back
                    finish();
                    break;
			}
		}

	}
			
}
