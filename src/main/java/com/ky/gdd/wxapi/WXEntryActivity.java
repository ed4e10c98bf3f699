/*
 * Receives SDK callbacks through LoginActivity's shared wxApi, since onCreate and onNewIntent both
 * hand the intent to handleIntent, which calls back onReq or onResp. A successful response while
 * LoginActivity.isWXLogin is set stores the auth code in LoginActivity.WX_CODE and broadcasts
 * "WX_LOGIN_CODE".
 */
package com.ky.gdd.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ky.gdd.login.LoginActivity;
import com.ky.utils.WarnUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		LoginActivity.wxApi.handleIntent(getIntent(), this);
	}
	@Override
	public void onReq(BaseReq req) {
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			  // Only login requests are cast to SendAuth.Resp; other successful responses just
			  // show a toast.
			  if(LoginActivity.isWXLogin){
				  SendAuth.Resp response = (SendAuth.Resp) resp; // 从响应信息中获取授权票据
				  LoginActivity.WX_CODE = response.code;
	        	 //发送广播通知登录界面通知微信登录
				  Intent intent=new Intent() ;
				  intent.setAction("WX_LOGIN_CODE");
		          sendBroadcast(intent);
		          finish();
			  }else{
				  WarnUtils.showShortToast("成功!");
			     }
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			WarnUtils.showShortToast("取消!");
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			WarnUtils.showShortToast("被拒绝");
			break;
		default:
			WarnUtils.showShortToast("失败!");
		}
		// Cleared for every error code, so a later success counts as a login only if the flag is
		// set again.
		LoginActivity.isWXLogin=false;
		finish();
	}
	@Override
	protected void onNewIntent(Intent intent) { 
		super.onNewIntent(intent); 
		setIntent(intent); 
		LoginActivity.wxApi.handleIntent(intent, this);
		finish();
		} 

}
