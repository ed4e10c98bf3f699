/*
 * Runs the registration screen: it requests an SMS verification code, checks the form and submits
 * the registration. Background threads post results with what 4 for the code request and what 5
 * for registration. After a successful code request, a Timer posts VC_TIMER once per second, and
 * the handler uses these ticks to run a 60-second countdown that disables the code button. A
 * successful registration closes both this screen and the login screen through
 * LoginActivity.instance.
 */
package com.ky.gdd.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ky.application.MyApplication;
import com.ky.custom_ui.BaseFragmentActivity;
import com.ky.gdd.R;
import com.ky.gdd.index.F_WebActivity1;
import com.ky.rest_api.api_base;
import com.ky.utils.ActivityUtil;
import com.ky.utils.WarnUtils;

import java.util.Timer;
import java.util.TimerTask;

public class RegisterActivity extends BaseFragmentActivity {

	private LinearLayout ll_back;
	private TextView txt_title;
	private TextView txt_confirm;
	private Button btn_register;
	private Button btn_verificationcode;
	
	private EditText ext_tele;
	private EditText ext_verificationcode;
	private EditText ext_pwd;
	private EditText ext_pwdconfirm;
	private EditText ext_recommend;	
	private ImageView img_tick;
	private TextView txt_time;
	private TextView txt_tick;
	/**
	 * State of the agreement checkbox, checked at start; each tap on the image toggles it, and
	 * IsCanSubmit refuses to submit while it is false.
	 */
	private boolean istick = true;
	
	private Timer timer;
	/**
	 * Seconds left in the countdown; the timer thread decrements it, and the handler reads it and
	 * resets it to 60.
	 */
	private int timeCount = 60;
	private TimerTask task;
	
	/**
	 * Value 0 keeps timer ticks apart from the request results 4 and 5 in the same handler.
	 */
	private static final int VC_TIMER = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);			
		setContentView(R.layout.activity_register);
		
		MyOnclickListener mOnclickListener = new MyOnclickListener();
		
		//左上角 后退
		ll_back = (LinearLayout)findViewById(R.id.ll_back);
		ll_back.setOnClickListener(mOnclickListener);
		
		//标题
		txt_title = (TextView)findViewById(R.id.txt_title);
		txt_title.setText(R.string.title_activity_Register);
		
		//右上角 按钮
		txt_confirm = (TextView)findViewById(R.id.txt_confirm);
		txt_confirm.setVisibility(View.GONE);
		
		//注册
		btn_register = (Button)findViewById(R.id.btn_register);
		btn_register.setOnClickListener(mOnclickListener);
		
		//获取验证码
		btn_verificationcode = (Button)findViewById(R.id.btn_verificationcode);
		btn_verificationcode.setOnClickListener(mOnclickListener);
		
		//手机号
		ext_tele = (EditText)findViewById(R.id.ext_tele);
		
		//验证码
		ext_verificationcode = (EditText)findViewById(R.id.ext_verificationcode);
		
		//密码
		ext_pwd = (EditText)findViewById(R.id.ext_pwd);
		
		//确认密码
		ext_pwdconfirm = (EditText)findViewById(R.id.ext_pwdconfirm);
		
		//推荐人
		ext_recommend = (EditText)findViewById(R.id.ext_recommend);
		
		//获取验证码时间
		txt_time = (TextView)findViewById(R.id.txt_time);		
		
		//勾选
		img_tick = (ImageView)findViewById(R.id.img_tick);
		img_tick.setOnClickListener(mOnclickListener);
		
		//同意 服务条款
		txt_tick = (TextView)findViewById(R.id.txt_tick);
		txt_tick.setOnClickListener(mOnclickListener);
	}

	/**
	 * 是否可以提交
	 * 
	 * @return boolean
	 * 
	 */
	private boolean IsCanSubmit() {
		boolean canSubmit = false;

		//手机号
		if (ext_tele.getText().toString().trim().equals("")) {
			WarnUtils.showShortToast(getString(R.string.toast_tele_empty));
		}
		//验证码
		else if(ext_verificationcode.getText().toString().trim().equals("")){
			WarnUtils.showShortToast(getString(R.string.toast_vc_empty));
		}
		// 密码
		else if (ext_pwd.getText().toString().trim().equals("")
				|| ext_pwdconfirm.getText().toString().trim().equals("")) {
			WarnUtils.showShortToast(getString(R.string.toast_pwd_empty));
		}
		// 密码不能少于6位
		else if(ext_pwd.getText().toString().length() < 6 || ext_pwdconfirm.getText().toString().length() < 6){
			WarnUtils.showShortToast(getString(R.string.toast_pwd_length));
		}
		// 密码不同
		else if (!ext_pwd.getText().toString().trim().equals(ext_pwdconfirm.getText().toString().trim())) {
			WarnUtils.showShortToast(getString(R.string.toast_pwd_different));
		}
		
		else if(!istick){
			WarnUtils.showShortToast(getString(R.string.toast_tick_select));
		}		
		else {
			canSubmit = true;
		}
		return canSubmit;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops further ticks from posting VC_TIMER messages after the screen is gone.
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
	
	

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			//获取验证码结果
			case 4:
				// Only "-1", "-2" and "-3" count as failure; any other string is taken as success
				// and starts the countdown.
				if(msg.obj.toString().equals("-1") || msg.obj.toString().equals("-2") || msg.obj.toString().equals("-3")){
					WarnUtils.showShortToast(getString(R.string.toast_service_busy));
				}
				else{
					WarnUtils.showShortToast(getString(R.string.toast_vc_success));	
					MyApplication.instance.VCTimer();
					// A new Timer is created for each successful request; the code button is
					// disabled once the first tick arrives.
					timer = new Timer();
					
					task = new TimerTask() {
						@Override
						public void run() {						
							timeCount -- ;
							
							Message msg = new Message();
							msg.what = VC_TIMER;
							handler.sendMessage(msg);
						}
					};
					
					// The first tick comes after one second and then one per second; the first
					// decrement moves timeCount from 60 to 59.
					timer.scheduleAtFixedRate(task, 1000, 1000);
				}
				break;
			// 注册返回结果
			case 5:
				if(msg.obj.toString().equals("0")){
					WarnUtils.showShortToast(getString(R.string.toast_register_success));
					// Requires that LoginActivity has run onCreate, because its static instance is
					// dereferenced here.
					LoginActivity.instance.finish();
					RegisterActivity.this.finish();
					
				}
				else if(msg.obj.toString().equals("20001")){
					WarnUtils.showShortToast(getString(R.string.toast_register_repeat));
				}
				else if(msg.obj.toString().equals("20003")){
					WarnUtils.showShortToast(getString(R.string.toast_register_Referrer_NotFound));
				}
				else{
					WarnUtils.showShortToast(getString(R.string.toast_service_busy));
				}
				break;
			case VC_TIMER:						
				// After 60 ticks the count reaches 0: it resets to 60, hides the label, re-enables
				// the button and cancels the timer, so the next request starts a fresh countdown.
				if(timeCount <= 0){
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
				}
				else{
					// The first tick (59) shows the label and disables the button; later ticks
					// only update the text, for example 58 gives "58秒".
					if(timeCount == 59){
						txt_time.setText("59秒");
						txt_time.setVisibility(View.VISIBLE);
						btn_verificationcode.setEnabled(false);
					}
					else{
						txt_time.setText(timeCount+"秒");	
					}
				}
				break;
			}
			// Runs for every message, including each timer tick, so the dialog is closed
			// repeatedly during the countdown.
			dismissLoadingDialog();
			super.handleMessage(msg);
		}
	};

	/**
	 * 监听事件
	 * 
	 */
	private class MyOnclickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int mID = v.getId();
			switch (mID) {
			//获取验证码
			case R.id.btn_verificationcode:
				{
					// Only an empty phone number is rejected here; whether a code may be sent is
					// decided by isSendVC.
					if(!ext_tele.getText().toString().trim().equals("")){
						//判断是否可以发送验证码
						if(MyApplication.instance.isSendVC){
							showLoadingDialog(getString(R.string.toast_dialog_submit));
							
							new Thread(
									new Runnable() {
										@Override
										public void run() {
											String result = api_base.base_getverifycode(ext_tele.getText().toString().trim());
											
											Message msg = new Message();
											msg.what = 4;
											msg.obj = result;
											handler.sendMessage(msg);
										}
									}).start();
						}
						else{
							// The wait time shown comes from MyApplication.instance.timeCounts and
							// is worded in minutes.
							WarnUtils.showShortToast("验证码获取太过频繁，请"+MyApplication.instance.timeCounts+"分钟后再试！");
						}						
					}
					else{
						WarnUtils.showShortToast(getString(R.string.toast_tele_empty));
					}					
				}
				break;
			//注册
			case R.id.btn_register:
				{
					if(IsCanSubmit()){
						showLoadingDialog(getString(R.string.toast_dialog_submit));
						
						new Thread(
								new Runnable() {
									@Override
									public void run() {
										SharedPreferences share = getSharedPreferences("H3l0Lnxp", Context.MODE_PRIVATE);
										
										// All four fields are trimmed before sending; the
										// recommender field is never checked and may be empty.
										String result = api_base.base_register(share,RegisterActivity.this,ext_tele.getText().toString().trim(), ext_pwd.getText().toString().trim(), ext_verificationcode.getText().toString().trim(), ext_recommend.getText().toString().trim());
										
										Message msg = new Message();
										msg.what = 5;
										msg.obj = result;
										handler.sendMessage(msg);
									}
								}).start();
					}						
				}
				break;
			//勾选
			case R.id.img_tick:
				{
					if(istick){
						istick = false;	
						img_tick.setImageResource(R.drawable.ic_login_box_notick);
					}
					else{
						istick = true;
						img_tick.setImageResource(R.drawable.ic_login_box_tick);
					}				
				}
				break;
			//服务条款
			case R.id.txt_tick:
				{
					Bundle bundle = new Bundle();
			        bundle.putString("title", "服务条款");
			        bundle.putString("tourl", "http://www.terms-site.example/New/ServiceTerms");
			        // Opens the terms page inside the app's web screen for result with request
			        // code 0.
			        ActivityUtil.toActForResult(RegisterActivity.this, F_WebActivity1.class, bundle, 0);
			    }
			    break;
			//左上角 后退
			case R.id.ll_back:
				RegisterActivity.this.finish();
				break;
			}
		}
	}
}
