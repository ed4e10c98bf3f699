/*
 * Second step of a password reset: takes the phone number and code passed on by ForgetpwdActivity,
 * asks for the new password twice, and sends all three to the reset call on a worker thread. The
 * result returns to the main-thread handler as message 7, which closes both reset screens on "0"
 * and otherwise shows an error toast.
 */
package com.ky.gdd.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ky.custom_ui.BaseFragmentActivity;
import com.ky.gdd.R;
import com.ky.rest_api.api_base;
import com.ky.utils.WarnUtils;

public class ForgetpwdConfirmActivity extends BaseFragmentActivity {
    private TextView txt_title,txt_confirm;
    private LinearLayout ll_back;
    private Button btn_confirm;
    private EditText ext_pwd,ext_pwdconfirm;
    /**
     * Filled from the extras tele and vc in onCreate; the launching intent has to carry both,
     * because the returned strings are dereferenced there.
     */
    private String tele,vc;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpwd_confirm);
        MyOnclickListener mOnclickListener=new MyOnclickListener();
        ll_back=(LinearLayout)findViewById(R.id.ll_back);
        ll_back.setOnClickListener(mOnclickListener);
        txt_title=(TextView)findViewById(R.id.txt_title);
        txt_title.setText(R.string.title_activity_Forgetpwd);
        txt_confirm=(TextView)findViewById(R.id.txt_confirm);
        txt_confirm.setVisibility(View.GONE);
        btn_confirm=(Button)findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(mOnclickListener);
        ext_pwd=(EditText)findViewById(R.id.ext_pwd);
        ext_pwdconfirm=(EditText)findViewById(R.id.ext_pwdconfirm);
        Bundle bundle = this.getIntent().getExtras();
        tele = bundle.getString("tele").toString();
        vc = bundle.getString("vc").toString();
    }
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 7:
                    // "0" means success: the first reset screen is finished through its static
                    // instance and then this one, so the user goes back past both. "-2" means the
                    // code expired, and any other value is shown as a busy service.
                    if (msg.obj.toString().equals("0")) {
                        WarnUtils.showShortToast(getString(R.string.toast_pwdupdate_success));
                        ForgetpwdActivity.instance.finish();
                        ForgetpwdConfirmActivity.this.finish();
                    } else{
                    	if(msg.obj.toString().equals("-2")){
                            WarnUtils.showShortToast(getString(R.string.toast_vc_expired));
                        }else
                        {
                            WarnUtils.showShortToast(getString(R.string.toast_service_busy));
                        }
                    }
                    break;

            }
            // The loading dialog is dismissed for any message the handler receives.
            dismissLoadingDialog();
            super.handleMessage(msg);
        }
    };
    private class MyOnclickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            int mID=v.getId();
            switch (mID) {
                case R.id.btn_confirm://提交
                    // Checks in order: the password is not empty, the confirmation is not empty,
                    // then the two are equal after trimming; the first check that fails shows its
                    // toast and nothing is sent. For example, "abc " and "abc" pass, because both
                    // trim to abc.
                    if (!ext_pwd.getText().toString().trim().equals("")) {
                        if(!ext_pwdconfirm.getText().toString().trim().equals("")){
                            if(ext_pwd.getText().toString().trim().equals(ext_pwdconfirm.getText().toString().trim()))
                            {
                                showLoadingDialog(getString(R.string.toast_dialog_submit));
                                new Thread(new Runnable() {
                                    public void run() {
                                        // The trimmed new password is read on the worker thread
                                        // and sent with the tele and vc from the first screen; the
                                        // reply string is posted back as message 7.
                                        String result = api_base.base_resetpwd(tele, vc, ext_pwd.getText().toString().trim());
                                        Message message = new Message();
                                        message.what = 7;
                                        message.obj = result;
                                        handler.sendMessage(message);
                                    }
                                }).start();
                            }else
                            {
                            	WarnUtils.showShortToast(getString(R.string.toast_pwd_different));
                            }
                        }else
                        {
                            WarnUtils.showShortToast(getString(R.string.toast_pwdconfirm_empty));
                        }
                    } else
                    {
                    	WarnUtils.showShortToast(getString(R.string.toast_pwd_empty));
                    }
                    break;
                case R.id.ll_back:
                    finish();
                    break;
                default:
                    break;
            }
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
}
