/*
 * Binds a phone number to the logged-in account in two steps: request a verification code for the
 * typed number, then submit the number with that code. MyOnclickListener runs each network call on
 * a new thread and posts the reply to handler as message 4 (code request) or 55 (bind), so UI
 * changes happen on the main thread. A successful code request starts a one-second Timer whose
 * ticks also reach handler as VC_TIMER, counting timeCount down while the code button stays
 * disabled.
 */
package com.ky.gdd.my;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ky.application.MyApplication;
import com.ky.bean.UserInfo;
import com.ky.custom_ui.BaseFragmentActivity;
import com.ky.gdd.R;
import com.ky.gdd.login.ForgetpwdActivity;
import com.ky.gdd.login.LoginActivity;
import com.ky.rest_api.api_base;
import com.ky.rest_api.api_myinfo;
import com.ky.utils.ActivityUtil;
import com.ky.utils.ApplicationUtil;
import com.ky.utils.WarnUtils;

import java.util.Timer;
import java.util.TimerTask;

public class BindPhoneActivity extends BaseFragmentActivity{
	private LinearLayout ll_back;
	private TextView txt_title;
	private TextView txt_confirm;
	private Button btn_submit;
	private Button btn_verificationcode;
	private EditText ext_pwd;
	private EditText ext_tele;
	private EditText ext_verificationcode;
	private UserInfo user;
	private static final int VC_TIMER = 0;
	private Timer timer;
	private TimerTask task;  
	/**
	 * Seconds left in the code countdown; decremented on the timer thread at each tick and reset
	 * to 60 by handler when it reaches zero.
	 */
	private int timeCount = 60;
	private TextView txt_time;
	/**
	 * Result code passed to setResult after a successful bind; 3 unless the starting intent
	 * carries a "level" extra.
	 */
	private int level = 3;
	/**
	 * Supplies login type and account to the bind call and receives the bound number under
	 * "bindtele".
	 */
	private SharedPreferences share;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rebindphone);
		if(getIntent().hasExtra("level")){
			level = getIntent().getExtras().getInt("level");
		}
		MyOnclickListener mOnclickListener = new MyOnclickListener();
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(mOnclickListener);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText(R.string.title_activity_BindPhone);
		txt_confirm = (TextView) findViewById(R.id.txt_confirm);
		txt_confirm.setVisibility(View.GONE);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(mOnclickListener);
		btn_verificationcode =(Button) findViewById(R.id.btn_verificationcode);
		btn_verificationcode.setOnClickListener(mOnclickListener);
		ext_pwd = (EditText) findViewById(R.id.ext_pwd);
		ext_pwd.setVisibility(View.GONE);
        ext_tele = (EditText) findViewById(R.id.ext_tele);
        ext_verificationcode = (EditText) findViewById(R.id.ext_verificationcode);
        txt_time = (TextView) findViewById(R.id.txt_time);
        user = ApplicationUtil.getUserInfo(this);
        share = getSharedPreferences("H3l0Lnxp", MODE_PRIVATE);
	}
	private class MyOnclickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int mID = v.getId();
			switch (mID) {
			case R.id.ll_back:
				finish();
				break;
			case R.id.btn_verificationcode:
				if(ext_tele.getText().toString().trim().equals("")){
					WarnUtils.showShortToast(getString(R.string.toast_tele_empty));
				}else{
					// The application-wide isSendVC flag gates code requests; when false, no
					// request is sent and the toast shows timeCounts minutes still to wait.
					if(MyApplication.instance.isSendVC){
					showLoadingDialog(getString(R.string.toast_dialog_submit));
					new Thread(new Runnable() {
						@Override
						public void run() {
							String result = api_base.base_getverifycode(ext_tele.getText().toString().trim());
							Message msg = new Message();
							msg.what = 4;
							msg.obj = result;
							handler.sendMessage(msg);
						}
					}).start();
					}else{
						WarnUtils.showShortToast("验证码获取太过频繁，请"+MyApplication.instance.timeCounts+"分钟后再试！");
					}
				}
				break;
			case R.id.btn_submit:
				// Without a stored user there is no token to bind with, so the user is sent to
				// login instead.
				if (user == null) {
					WarnUtils.showShortToast(getString(R.string.toast_m_need_login));
					ActivityUtil.toAct(BindPhoneActivity.this,LoginActivity.class);
				}else{
					// IsCanSubmit toasts the first missing input, so nothing is sent while the
					// phone number or code is blank.
					if (IsCanSubmit()) {
						showLoadingDialog(getString(R.string.toast_dialog_submit));
						new Thread(new Runnable() {
							@Override
							public void run() {
								// The login type (as the QQ or WeChat login stored it) defaults to "1"
								// and account to "" when they are not stored yet.
								String result = api_myinfo.user_bindtele(share,user.getToken(),user.getUsername(),share.getString("logintype", "1"),share.getString("account", ""),
										ext_tele.getText().toString().trim(),
										ext_verificationcode.getText().toString().trim());
								Message msg = new Message();
								msg.what = 55;
								msg.obj = result;
								handler.sendMessage(msg);
							}
						}).start();
					}
				}
				break;
			default:
				break;
			}
		}
	}

	// 设定验证码倒计时时间
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case VC_TIMER:
				// Trace: ticks start one second after a successful request; the first takes
				// timeCount from 60 to 59, showing "59秒" and disabling the button; ticks down to 1
				// only update the text; the sixtieth tick reaches 0, which restores 60, hides the
				// label, re-enables the button and cancels the timer.
				if (timeCount <= 0) {
					// 手机验证码计时结束
					timeCount = 60;
					txt_time.setVisibility(View.GONE);
					btn_verificationcode.setEnabled(true);
					if (timer != null) {
						timer.cancel();
						timer = null;
					}
					if (task != null) {
						task = null;
					}
				} else if (timeCount == 59) {
					txt_time.setText("59秒");
					txt_time.setVisibility(View.VISIBLE);
					btn_verificationcode.setEnabled(false);
				} else {
					txt_time.setText(timeCount + "秒");
				}
				break;
			case 4:
				// "-1" (no reply), "-2" and "-3" count as failure; any other reply is the sent
				// code and starts the countdown.
				if (msg.obj.toString().equals("-1") || msg.obj.toString().equals("-2") ||msg.obj.toString().equals("-3")) {
					 WarnUtils.showShortToast(getString(R.string.toast_service_busy));
				}else{
					WarnUtils.showShortToast(getString(R.string.toast_vc_success));
					MyApplication.instance.VCTimer();
					// 开始计时
					timer = new Timer();
					task = new TimerTask() {
						@Override
						public void run() {
							timeCount--;
							Message message = new Message();
							message.what = VC_TIMER;
							handler.sendMessage(message);
						}
					};
					// 开始倒计时
					timer.scheduleAtFixedRate(task, 1000, 1000);
				}
				break;
			case 55:
				// Reply "0" means bound: the number is saved under "bindtele" and the activity
				// closes with level as its result code; "20002" and "20005" get their own toasts,
				// any other reply the busy toast.
				if (msg.obj.toString().equals("0")) {
					SharedPreferences.Editor editor = share.edit();
					editor.putString("bindtele", ext_tele.getText().toString().trim());
					editor.commit();
					WarnUtils.showShortToast(getString(R.string.toast_bing_success));
					Intent intent = new Intent();
					setResult(level, intent);
					finish();
				} else if (msg.obj.toString().equals("20002")) {
					WarnUtils.showShortToast(getString(R.string.toast_vc_error));
				}else if(msg.obj.toString().equals("20005")){
					WarnUtils.showShortToast(getString(R.string.toast_binged));
				}else{
					WarnUtils.showShortToast(getString(R.string.toast_service_busy));
				}
				break;
			default:
				break;
			}
			// Runs after every message, countdown ticks included.
			dismissLoadingDialog();
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Checks the phone number before the code, so with both empty only the phone-empty toast
	 * shows; returns true only when both trimmed fields are non-empty.
	 */
	private boolean IsCanSubmit(){
		boolean result = false;
		if(ext_tele.getText().toString().trim().equals("")){
			WarnUtils.showShortToast(getString(R.string.toast_tele_empty));
		}else if(ext_verificationcode.getText().toString().trim().equals("")){
			WarnUtils.showShortToast(getString(R.string.toast_vc_empty));
		}else{
			result = true;
		}
		return result;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	static ForgetpwdActivity instance;
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling here stops further VC_TIMER ticks from reaching handler once the activity is
		// destroyed.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (task != null) {
			task = null;
		}
	}
}
