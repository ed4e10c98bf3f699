/*
 * Runs the login screen, which offers phone-and-password login plus third-party login through QQ
 * and WeChat. Each path does its network work on a background thread and then posts the server's
 * result string as a message with what 6. The main-thread handler turns that code into a toast
 * and, on "0", sets result 6 and closes the screen. The WeChat path is split: SetWXLogin only
 * starts authorization, and loadWXUserInfo runs later when a "WX_LOGIN_CODE" broadcast arrives and
 * reads the static WX_CODE. Both third-party paths share the openId, nickname and headimgurl
 * fields.
 */
package com.ky.gdd.login;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.ky.custom_ui.BaseFragmentActivity;
import com.ky.gdd.R;
import com.ky.rest_api.api_base;
import com.ky.utils.ActivityUtil;
import com.ky.utils.ApplicationUtil;
import com.ky.utils.WarnUtils;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class LoginActivity extends BaseFragmentActivity{
	
	private LinearLayout ll_back;
	private TextView txt_title;
	private TextView txt_confirm;
	private Button btn_register;
	private Button btn_login;
	private Button btn_QQ;
	private Button btn_WX;
	private TextView txt_forgetpwd;
	private WX_CodeReceiver receiver;
	
	private EditText ext_tele;
	/**
	 * Assigned in onCreate; RegisterActivity calls finish on this reference after a successful
	 * registration, so it must be set before that screen returns.
	 */
	static LoginActivity instance;
	
	public static String TAG = "LoginActivity";
	/**
	 * Set true when WeChat authorization starts and reset to false right after loadWXUserInfo
	 * launches its thread.
	 */
	public static boolean isWXLogin = false;
	/**
	 * Read only when the access-token URL is built in loadWXUserInfo, so it must already hold the
	 * authorization code when the broadcast is handled.
	 */
	public static String WX_CODE = "";
	
	/**
	 * These three are filled from QQ or WeChat replies; a key missing from a reply leaves the
	 * value from any earlier attempt in place.
	 */
	private String nickname = "";
	private String headimgurl = "";
	private String openId = "";
	
	public static QQAuth mQQAuth;  
	private Tencent mTencent;  
	public static  IWXAPI wxApi;	
	private EditText ext_pwd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
						
		MyOnclickListener mOnclickListener = new MyOnclickListener();
		
		//左上角 后退
		ll_back = (LinearLayout)findViewById(R.id.ll_back);
		ll_back.setOnClickListener(mOnclickListener);
		
		//标题
		txt_title = (TextView)findViewById(R.id.txt_title);
		txt_title.setText(R.string.title_activity_Login);
		
		//右上角 按钮
		txt_confirm = (TextView)findViewById(R.id.txt_confirm);
		txt_confirm.setVisibility(View.GONE);
		
		//登陆
    	btn_login = (Button)findViewById(R.id.btn_login);
    	btn_login.setOnClickListener(mOnclickListener);
		
		//自主注册
		btn_register = (Button)findViewById(R.id.btn_register);
		btn_register.setOnClickListener(mOnclickListener);
		
		//QQ登陆
		btn_QQ = (Button)findViewById(R.id.btn_QQ);
		btn_QQ.setOnClickListener(mOnclickListener);
		
		//微信登陆
		btn_WX = (Button)findViewById(R.id.btn_WX);
		btn_WX.setOnClickListener(mOnclickListener);
		
		//忘记密码
		txt_forgetpwd = (TextView)findViewById(R.id.txt_forgetpwd);
		txt_forgetpwd.setOnClickListener(mOnclickListener);
		
		//手机号
		ext_tele = (EditText)findViewById(R.id.ext_tele);   
		
		//密码
		ext_pwd = (EditText)findViewById(R.id.ext_pwd);
				
		instance = this;

		//注册广播
		receiver = new WX_CodeReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("WX_LOGIN_CODE");
		// Registered here and unregistered in onDestroy, so each registration has a matching
		// removal.
		registerReceiver(receiver, filter);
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
		if(ext_tele.getText().toString().trim().equals("")){
			WarnUtils.showShortToast(getString(R.string.toast_tele_empty));
		}
		//密码
		else if(ext_pwd.getText().toString().trim().equals("")){
			WarnUtils.showShortToast(getString(R.string.toast_pwd_empty));
		}
		else{
			canSubmit = true;
		}
		
		return canSubmit;
	}
	
	/**
	 * QQ登陆
	 * 
	 */
	private void SetQQLogin(){
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",getApplicationContext());  
        // When a session is already valid, no login prompt opens, so BaseUiListener gets no
        // callback from this click.
        if (!mTencent.isSessionValid())  {  
            mTencent.login(LoginActivity.this, "all", new BaseUiListener());  
        }  
	}
	
	/**
	 * 微信登陆
	 * 
	 */
	private void SetWXLogin(){
		isWXLogin = true;
		
		//注册微信
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
	    wxApi.registerApp("YOUR_WX_APP_ID");
	    
	    //调起微信登陆
		SendAuth.Req req = new SendAuth.Req();
	    // Requests user-info scope, so the code later exchanged in loadWXUserInfo can be used for
	    // the userinfo call.
	    req.scope = "snsapi_userinfo";
		req.state = "wechat_sdk_demo_test";
		wxApi.sendReq(req);
	}
	
	@Override
	protected void onDestroy() {
		this.unregisterReceiver(receiver);
		super.onDestroy();
	}
	
	/**
	 * 应用qq回调事件
	 */
	
	class BaseUiListener implements IUiListener {  

        @Override  
        public void onCancel() {  
        	
        }

        @Override  
        public void onComplete(Object response) {  
        	try {
    			// The login reply is parsed only for openid; a parse failure is logged, and the
    			// user-info request below still runs with whatever openId already held.
    			String getResponse = response.toString();
    			
    			JSONObject jsonObject_getResponse = JSON.parseObject(getResponse);
    			
    			if(jsonObject_getResponse.containsKey("openid")){
    				openId = jsonObject_getResponse.getString("openid");
    			}
    			
    		} catch (JSONException e) {
    			e.printStackTrace();
    		}
        	
        	// The token comes from the same Tencent instance that ran the login, so SetQQLogin
        	// must have created mTencent before this callback.
        	QQToken qqToken = mTencent.getQQToken();  
            UserInfo info = new UserInfo(getApplicationContext(), qqToken); 
            info.getUserInfo(new IUiListener() {    
    			public void onCancel() {
    				Log.e(TAG, "--------------111112");
    		    }    
    		
    		    public void onComplete(Object response) {  
    		    	showLoadingDialog(getString(R.string.toast_dialog_login));
    		    	
    		    	Log.e(TAG, "---------------111111");
    				Log.e(TAG, "-----111---"+response.toString());
    			
    				String getResponse = response.toString();
        			
        			JSONObject jsonObject_getResponse = JSON.parseObject(getResponse);
        			
        			if(jsonObject_getResponse.containsKey("nickname")){
        				nickname = jsonObject_getResponse.getString("nickname");
        			}
        			
        			if(jsonObject_getResponse.containsKey("figureurl_qq_2")){
        				headimgurl = jsonObject_getResponse.getString("figureurl_qq_2");
        			}
        			
        			// Copies the shared fields into finals so the worker thread uses the values
        			// present at this moment.
        			final String nickname1 = nickname;
        			final String openId1 = openId;
        			final String headimgurl1 = headimgurl;
        			
    				new Thread(
        					new Runnable() {
        						@Override
        		        		public void run() {
        		        			SharedPreferences share = getSharedPreferences("H3l0Lnxp", Context.MODE_PRIVATE);
        		        			
        		        			// The QQ path passes "1" and the WeChat path passes "2"; the
        		        			// returned string is what the handler's case 6 interprets.
        		        			String result = api_base.base_otherloginreg(share, LoginActivity.this, "1", openId1, nickname1,headimgurl1);
        		        			
        							Message msg = new Message();
        							// what 6 sends the result to the handler's login-result
        							// branch, the same branch used by password login.
        							msg.what = 6;
        							msg.obj = result;
        							handler.sendMessage(msg);
        		        		}
        		        	}).start();
    		    }    
    		
    		    public void onError(UiError error) {
    		    	Log.e(TAG, "-111113:"+error);
    		    }});  
        }

        @Override  
        public void onError(UiError arg0) {  
        	
        }
      
    }  
	
	/**
	 * 加载微信用户信息
	 * 
	 */
	private void loadWXUserInfo(){
		// 获取用户信息
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Two requests run in sequence: the code is exchanged for access_token and openid,
				// and those then feed the userinfo URL.
				String get_access_token_url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WX_APP_ID&secret=YOUR_WX_APP_SECRET&code="
						+ WX_CODE + "&grant_type=authorization_code";
				// 获取token的url地址
				try {
					byte ret[] = ApplicationUtil.httpGet(get_access_token_url);
					// A null or empty reply skips to posting "-1", which the handler shows as the
					// service-busy toast.
					if (null != ret && ret.length > 0) {
						
						showLoadingDialog(getString(R.string.toast_dialog_login));
						
						String getResponse = new String(ret);

						JSONObject jsonObject_getResponse = JSON
								.parseObject(getResponse);

						//获得调用接口的凭证 access_token
						String WXaccess_token = "";

						// If access_token is absent it stays empty, and the userinfo request is
						// still sent with an empty token.
						if (jsonObject_getResponse
								.containsKey("access_token")) {
							WXaccess_token = jsonObject_getResponse
									.getString("access_token");
						}
						
						if (jsonObject_getResponse
								.containsKey("openid")) {
							openId = jsonObject_getResponse
									.getString("openid");
						}

						String getUserInfoUrl = "https://api.weixin.qq.com/sns/userinfo?access_token="
								+ WXaccess_token + "&openid=" + openId;

						// 得到用户的信息
						byte userRet[] = ApplicationUtil.httpGet(getUserInfoUrl);
						// Only a null reply stops here; an empty array still goes on to be parsed.
						if (null == userRet) {
							handler.sendMessage(handler.obtainMessage(6, "-1")); // no reply from WeChat
							return;
						}
						String content = new String(userRet);

						JSONObject jsonObject = JSON.parseObject(content);

						if (jsonObject.containsKey("nickname")) {
							nickname = jsonObject.getString("nickname");
						}

						if (jsonObject.containsKey("headimgurl")) {
							headimgurl = jsonObject.getString("headimgurl");
						}
						
						final String nickname1 = nickname;
						final String openId1 = openId;
						final String headimgurl1 = headimgurl;
						
						// A second thread runs the server login, with the copied values passed in
						// as finals.
						new Thread(
								new Runnable() {
									@Override
									public void run() {
										SharedPreferences share = getSharedPreferences("H3l0Lnxp", Context.MODE_PRIVATE);
										
										String result = api_base.base_otherloginreg(share, LoginActivity.this, "2", openId1, nickname1,headimgurl1);
										
										Message msg = new Message();
										msg.what = 6;
										msg.obj = result;
										handler.sendMessage(msg);
									}
								}).start();
					} else
						handler.sendMessage(handler.obtainMessage(6, "-1")); // no reply from WeChat
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).start();

		// Runs as soon as the thread starts, not after it finishes, so the flag is already false
		// while the requests are still running.
		isWXLogin = false;
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		
	}	
	
	@Override
	protected void onPause() {
		super.onPause();
		
	}
	
	

	/**
	 * Created in a field initializer, so it is bound to the thread that builds the activity and
	 * handles results there. For example, "10002" shows the banned-account toast, while "-1" or
	 * any other unlisted code falls to the service-busy toast.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			//登陆返回结果
			case 6:
				// msg.obj must be non-null, because toString is called on it in each comparison.
				if(msg.obj.toString().equals("0")){
					WarnUtils.showShortToast(getString(R.string.toast_login_success));
					
					Intent intent = new Intent();
					// Result code 6 tells the caller that login succeeded before this screen
					// closes.
					setResult(6, intent);
					LoginActivity.this.finish();
				}
				else if(msg.obj.toString().equals("10002")){
					WarnUtils.showShortToast(getString(R.string.toast_Account_IsBan));
				}
				else if(msg.obj.toString().equals("-2")){
					WarnUtils.showShortToast(getString(R.string.toast_login_fail));
				}
				else if(msg.obj.toString().equals("20004")){
					WarnUtils.showShortToast(getString(R.string.toast_login_USER_NotFound));
				}
				else{
					WarnUtils.showShortToast(getString(R.string.toast_service_busy));
				}
			break;
			
			}
			// Runs for every message, so the loading dialog closes after success and after every
			// failure code.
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
			//登陆
			case R.id.btn_login:
				{
					if(IsCanSubmit()){
						showLoadingDialog(getString(R.string.toast_dialog_login));
						
						new Thread(
								new Runnable() {
									@Override
									public void run() {
										SharedPreferences share = getSharedPreferences("H3l0Lnxp", Context.MODE_PRIVATE);
										
										String result = api_base.base_login(share,LoginActivity.this,ext_tele.getText().toString().trim(), ext_pwd.getText().toString().trim());
										
										Message msg = new Message();
										msg.what = 6;
										msg.obj = result;
										handler.sendMessage(msg);
									}
								}).start();
					}
				}
				break;
			//自主注册
			case R.id.btn_register:
				{
					// Any extras on the incoming intent cause "isload" = "1" to be forwarded to
					// the register screen; without extras, none are passed.
					Bundle b = LoginActivity.this.getIntent().getExtras();
					
					if(b != null){
						Bundle bundle = new Bundle();
						bundle.putString("isload","1");
						ActivityUtil.toAct(LoginActivity.this,
								RegisterActivity.class, bundle);
					}
					else{
						ActivityUtil.toAct(LoginActivity.this,
								RegisterActivity.class);
					}
				}
				break;
			//QQ登陆
			case R.id.btn_QQ:
				{
					SetQQLogin();
				}
				break;
			//微信登陆
			case R.id.btn_WX:
				{
					SetWXLogin();
				}
				break;
			//忘记密码
			case R.id.txt_forgetpwd:
				{
					ActivityUtil.toAct(LoginActivity.this,
							ForgetpwdActivity.class);
				}
				break;
			//左上角 后退
			case R.id.ll_back:
				LoginActivity.this.finish();		
				break;		
			}
		}
	}
	
	class WX_CodeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the "WX_LOGIN_CODE" action starts loading the WeChat user info; this is also
			// the only action the filter registers.
			if (intent.getAction().equals("WX_LOGIN_CODE")) {
				loadWXUserInfo();
			}
		}
	}
}
