/*
 * Lets a logged-in user change their password by entering the old password and the new one twice.
 * Submit first checks for a stored user, then validates the form on the main thread, then calls
 * api_base.base_changepwd on a background thread with a private SharedPreferences instance, the
 * user's token and name, and the trimmed old and new passwords. The result string comes back
 * through the handler as what code 47. There "0" shows the success toast, every other value shows
 * the service-busy toast, and the loading dialog is then dismissed.
 */
package com.ky.gdd.my;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ky.bean.UserInfo;
import com.ky.custom_ui.BaseFragmentActivity;
import com.ky.gdd.R;
import com.ky.gdd.login.LoginActivity;
import com.ky.rest_api.api_base;
import com.ky.utils.ActivityUtil;
import com.ky.utils.ApplicationUtil;
import com.ky.utils.WarnUtils;

/**
 * @ClassName: UpdatePwdActivity
 * @Description: 我的--修改原有密码
 * 
 */
public class UpdatePwdActivity extends BaseFragmentActivity {
	
	private TextView txt_title, txt_confirm;
	private EditText ext_oldpwd, ext_newpwd, ext_newpwdconfirm;
	private LinearLayout ll_back;
	private Button btn_submit;

	private UserInfo user;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_updatepwd);
		MyOnclickListener mOnclickListener = new MyOnclickListener();
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(mOnclickListener);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText(R.string.title_activity_UpdatePwd);
		txt_confirm = (TextView) findViewById(R.id.txt_confirm);
		txt_confirm.setVisibility(View.GONE);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(mOnclickListener);
		ext_oldpwd = (EditText) findViewById(R.id.ext_oldpwd);
		ext_newpwd = (EditText) findViewById(R.id.ext_newpwd);
		ext_newpwdconfirm = (EditText) findViewById(R.id.ext_newpwdconfirm);
		// The user is loaded once. A null value makes submit redirect to LoginActivity instead of
		// calling the server.
		user = ApplicationUtil.getUserInfo(UpdatePwdActivity.this);
	}
	
	/**
	 * 验证表单
	 * 
	 * @Title: IsCanSubmit
	 * @return: boolean
	 */
	private boolean IsCanSubmit() {
		// Only the first problem is reported, and the match check runs last. For example, with the
		// old password filled and new entries "abc" and "abd", the three empty checks pass and the
		// mismatch toast is shown. Comparison uses trimmed text, so trailing spaces do not cause a
		// mismatch.
		boolean canSubmit = false;
		if (ext_oldpwd.getText().toString().trim().equals("")) {
			WarnUtils.showShortToast(UpdatePwdActivity.this
					.getString(R.string.toast_oldpwd_empty));
		} else if (ext_newpwd.getText().toString().trim().equals("")) {
			WarnUtils.showShortToast(UpdatePwdActivity.this
					.getString(R.string.toast_newpwd_empty));
		} else if (ext_newpwdconfirm.getText().toString().trim().equals("")) {
			WarnUtils.showShortToast(UpdatePwdActivity.this
					.getString(R.string.toast_newpwdconfirm_empty));
		} else if (!ext_newpwd.getText().toString().trim()
				.equals(ext_newpwdconfirm.getText().toString().trim())) {
			WarnUtils.showShortToast(UpdatePwdActivity.this
					.getString(R.string.toast_pwddifferent_empty));
		} else {
			canSubmit = true;
		}
		return canSubmit;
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
				UpdatePwdActivity.this.finish();
				break;
			case R.id.btn_submit:
				// The login check runs before validation, so a logged-out user is not shown field
				// errors.
				if(user == null){
					WarnUtils.showShortToast(UpdatePwdActivity.this.getString(R.string.toast_m_need_login));
					ActivityUtil.toAct(UpdatePwdActivity.this, LoginActivity.class);
					return;
				}
				if (IsCanSubmit()) {
					showLoadingDialog(UpdatePwdActivity.this.getString(R.string.toast_dialog_submit));
					new Thread(new Runnable() {
						public void run() {
							// The preferences file is opened on this worker thread and passed to
							// base_changepwd. The fields are read here when the thread runs, not
							// at click time.
							SharedPreferences share = UpdatePwdActivity.this.getSharedPreferences("H3l0Lnxp", MODE_PRIVATE);
							String result = api_base.base_changepwd(share, user.getToken(), user.getUsername(), ext_oldpwd.getText().toString().trim(), ext_newpwd.getText().toString().trim());
							Message msg = new Message();
							msg.what = 47;
							msg.obj = result;
							handler.sendMessage(msg);
						}
					}).start();
				}
				break;
			default:
				break;
			}
		}

	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 47:// 修改密码
				// Only the exact result "0" counts as success; any other string, including server
				// error codes, gets the generic busy toast.
				if(msg.obj.toString().equals("0")){
					WarnUtils.showShortToast(UpdatePwdActivity.this
							.getString(R.string.toast_pwdupdate_success));
				}else{
					WarnUtils.showShortToast(UpdatePwdActivity.this
							.getString(R.string.toast_service_busy));
				}
				break;
			default:
				break;
			}
			// The dialog is dismissed after any message, so the one opened on submit always closes
			// once the reply arrives.
			dismissLoadingDialog();
			super.handleMessage(msg);
		}
	};

}
