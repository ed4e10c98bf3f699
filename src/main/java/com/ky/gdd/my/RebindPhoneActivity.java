/*
 * Lets a logged-in user move their account to a new phone number using the current password, the
 * new number and an SMS verification code. The code button and the submit button each start a
 * background thread that calls the REST layer and posts the result string to the handler: what
 * code 4 for the code request, 56 for the rebind. The handler runs on the main thread, shows a
 * toast for the result and dismisses the loading dialog for every message. A successful code
 * request also starts a Timer that posts VC_TIMER once a second, driving a 60-second countdown
 * whose state (timeCount, timer, task) onDestroy also clears.
 */
package com.ky.gdd.my;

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

/**
 * 我的--绑定手机
 * 
 * @ClassName: RebindPhoneActivity
 * 
 */
public class RebindPhoneActivity extends BaseFragmentActivity {
	static ForgetpwdActivity instance;

	private TextView txt_time, txt_title, txt_confirm;

	private EditText ext_pwd, ext_tele, ext_verificationcode;

	private LinearLayout ll_back;

	private Button btn_submit, btn_verificationcode;
	
	private UserInfo user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rebindphone);
		MyOnclickListener mOnclickListener = new MyOnclickListener();
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(mOnclickListener);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText(R.string.title_activity_RebindPhone);
		txt_confirm = (TextView) findViewById(R.id.txt_confirm);
		txt_confirm.setVisibility(View.GONE);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(mOnclickListener);
		btn_verificationcode = (Button) findViewById(R.id.btn_verificationcode);
		btn_verificationcode.setOnClickListener(mOnclickListener);
		ext_pwd = (EditText) findViewById(R.id.ext_pwd);
		ext_tele = (EditText) findViewById(R.id.ext_tele);
		ext_verificationcode = (EditText) findViewById(R.id.ext_verificationcode);
		txt_time = (TextView) findViewById(R.id.txt_time);
		// The user is read once, here; a null value is taken as not logged in, and submit then
		// redirects to login instead of calling the server.
		user = ApplicationUtil.getUserInfo(RebindPhoneActivity.this);
	}
	
	/**
	 * 验证表单
	 * 
	 * @Title: IsCanSubmit
	 * @return: boolean
	 */
	private boolean IsCanSubmit() {
		// Fields are checked in screen order and only the first empty one is reported. For
		// example, with the password and number filled but the code blank, only the code toast
		// shows and false is returned. Input of only spaces counts as empty because of trim.
		boolean canSubmit = false;
		if (ext_pwd.getText().toString().trim().equals("")) {
			WarnUtils.showShortToast(RebindPhoneActivity.this
					.getString(R.string.toast_rawpwd_empty));
		} else if (ext_tele.getText().toString().trim().equals("")) {
			WarnUtils.showShortToast(RebindPhoneActivity.this
					.getString(R.string.toast_tele_empty));
		} else if (ext_verificationcode.getText().toString().trim()
				.equals("")) {
			WarnUtils.showShortToast(RebindPhoneActivity.this
					.getString(R.string.toast_vc_empty));
		} else {
			canSubmit = true;
		}
		return canSubmit;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the timer stops the once-a-second task, so no further VC_TIMER messages are
		// posted after the screen is gone.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (task != null) {
			task = null;
		}
	}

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
				RebindPhoneActivity.this.finish();
				break;
			case R.id.btn_submit:
				// This check comes before form validation, so a logged-out user goes straight to
				// LoginActivity without seeing field errors.
				if(user == null){
					WarnUtils.showShortToast(RebindPhoneActivity.this.getString(R.string.toast_m_need_login));
					ActivityUtil.toAct(RebindPhoneActivity.this, LoginActivity.class);
					return;
				}
				if (IsCanSubmit()) {
					showLoadingDialog(RebindPhoneActivity.this.getString(R.string.toast_dialog_submit));
					new Thread(new Runnable() {
						public void run() {
							// The fields are read on this worker thread when it runs, not at click
							// time. The raw result string is passed unchanged for the handler to
							// interpret under code 56.
							String result = api_myinfo.user_rebindtele(user.getToken(), user.getUsername(), ext_pwd
									.getText().toString().trim(), ext_tele
									.getText().toString().trim(),
									ext_verificationcode.getText().toString()
											.trim());
							Message msg = new Message();
							msg.what = 56;
							msg.obj = result;
							handler.sendMessage(msg);
						}
					}).start();
				}
				break;
			case R.id.btn_verificationcode:
				if (!ext_tele.getText().toString().trim().equals("")) {
					// isSendVC lives on the application object, so the request limit holds across
					// screens. When it is false, only the toast built from timeCounts is shown,
					// and no request or dialog starts.
					if(MyApplication.instance.isSendVC)
					{
						showLoadingDialog(RebindPhoneActivity.this.getString(R.string.toast_dialog_submit));
						new Thread(new Runnable() {
							public void run() {
								String result = api_base
										.base_getverifycode(ext_tele.getText()
												.toString().trim());
								Message msg = new Message();
								msg.what = 4;
								msg.obj = result;
								handler.sendMessage(msg);
							}
						}).start();
					}else{
						WarnUtils.showShortToast("验证码获取太过频繁，请"+MyApplication.instance.timeCounts+"分钟后再试！");
					}
				} else {
					WarnUtils.showShortToast(RebindPhoneActivity.this
							.getString(R.string.toast_tele_empty));
				}
				break;
			default:
				break;
			}
		}

	}

	/**
	 * The what code for countdown ticks, distinct from 4 and 56 so the handler can tell the three
	 * message kinds apart.
	 */
	private static final int VC_TIMER = 0;

	/**
	 * Seconds left in the countdown. The timer task decrements it before posting, so the first
	 * tick handled sees 59.
	 */
	private int timeCount = 60;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case VC_TIMER:// 验证码倒计时
				// After about 60 ticks the count reaches 0. It is reset to 60 for the next
				// request, the label is hidden, the button is re-enabled and the timer is stopped.
				if (timeCount <= 0) {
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
				} else {
					// 59 is the first tick after a successful request, so that tick shows the
					// label and disables the button. Later ticks only update the text; for
					// example, 58 shows "58秒".
					if (timeCount == 59) {
						txt_time.setText("59秒");
						txt_time.setVisibility(View.VISIBLE);
						btn_verificationcode.setEnabled(false);
					} else {
						txt_time.setText(timeCount + "秒");
					}
				}
				break;
			case 4:// 获取验证码
				// The code request treats the results "-1", "-2" and "-3" as failure. Any other
				// result counts as success and starts both the app-wide limit and the local countdown.
				if (msg.obj.toString().equals("-1") || msg.obj.toString().equals("-2")
						|| msg.obj.toString().equals("-3")) {
					WarnUtils.showShortToast(RebindPhoneActivity.this
							.getString(R.string.toast_service_busy));
				} else {
					WarnUtils.showShortToast(RebindPhoneActivity.this
							.getString(R.string.toast_vc_success));
					MyApplication.instance.VCTimer();
					// The task first runs one second after scheduling and then every second. Each
					// run posts to this same handler so that view changes happen on the main
					// thread.
					timer = new Timer();
					task = new TimerTask() {
						@Override
						public void run() {
							timeCount--;
							Message msg = new Message();
							msg.what = VC_TIMER;
							handler.sendMessage(msg);
						}
					};
					timer.scheduleAtFixedRate(task, 1000, 1000);
				}
				break;
			case 56:// 修改用户绑定手机
				// Only "0" is treated as a successful rebind. "20002" and "20005" get their own
				// toasts, and any other result shows the service-busy toast.
				if (msg.obj.toString().equals("0")) {
					WarnUtils.showShortToast(RebindPhoneActivity.this
							.getString(R.string.toast_rebing_success));
				} else if(msg.obj.toString().equals("20002")){
					WarnUtils.showShortToast(RebindPhoneActivity.this
							.getString(R.string.toast_vc_error));
				}else if(msg.obj.toString().equals("20005")){
					WarnUtils.showShortToast(RebindPhoneActivity.this
							.getString(R.string.toast_binged));
				}else{
					WarnUtils.showShortToast(RebindPhoneActivity.this
							.getString(R.string.toast_service_busy));
				}
				break;
			default:
				break;
			}
			// This runs for every message, countdown ticks included, so the dialog opened by
			// either button closes whichever reply arrives.
			dismissLoadingDialog();
			super.handleMessage(msg);
		}
	};

	/**
	 * Set when a countdown starts and cleared when it reaches 0 or in onDestroy.
	 */
	private TimerTask task;
	private Timer timer;
}
