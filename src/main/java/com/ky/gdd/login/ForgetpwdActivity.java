/*
 * First step of a password reset: the user enters a phone number, asks for a verification code,
 * types the code, and moves on to ForgetpwdConfirmActivity with both values. The code request runs
 * on a worker thread and posts its result to the main-thread handler as message 4. On success a
 * Timer posts VC_TIMER once a second, and the handler counts the on-screen seconds down, keeping
 * the code button disabled until the count reaches zero. timeCount, timer and task are shared
 * between the timer thread and the handler, and onDestroy cancels the timer. The static instance
 * lets the confirm screen finish this activity after a successful reset.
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

import com.ky.application.MyApplication;
import com.ky.custom_ui.BaseFragmentActivity;
import com.ky.gdd.R;
import com.ky.rest_api.api_base;
import com.ky.utils.ActivityUtil;
import com.ky.utils.WarnUtils;

import java.util.Timer;
import java.util.TimerTask;

public class ForgetpwdActivity extends BaseFragmentActivity {
    private TextView txt_title,txt_confirm,txt_time;
    private LinearLayout ll_back;
    private Button btn_nextstep,btn_verificationcode;
    private EditText ext_tele,ext_verificationcode;

	private final static int VC_TIMER = 0;
    /**
     * Set in onCreate; ForgetpwdConfirmActivity calls finish on it after a successful reset, so it
     * is assigned before that screen can be opened from here.
     */
    static ForgetpwdActivity instance;

    private Timer timer;
    private TimerTask task;
    /**
     * Seconds left in the countdown; decremented on the timer thread, then read and reset to 60 on
     * the main thread.
     */
    private int timeCount = 60;
    private Handler handler = new Handler()
    {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case VC_TIMER:
                        // Worked example: the first tick, one second after the request, takes 60
                        // to 59; the 60th tick brings it to 0. That restores 60, hides the label,
                        // enables the button and cancels the timer, so the next request starts a
                        // fresh count.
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
                        }else{
                            // Only the first tick sees 59, so the label is shown and the button
                            // disabled once per countdown; later ticks only update the text.
                            if(timeCount==59){
                                txt_time.setText("59"+"秒");
                                txt_time.setVisibility(View.VISIBLE);
                                btn_verificationcode.setEnabled(false);
                            }else
                            {
                                txt_time.setText(timeCount + "秒");
                            }
                        }
                        break;
                    case 4:
                        // A failed request ("-1") and the server results "-2" and "-3" are
                        // reported as a busy service; any other value is the sent code.
                        if (msg.obj.toString().equals("-1")||msg.obj.toString().equals("-2")||msg.obj.toString().equals("-3")) {
                            WarnUtils.showShortToast(getString(R.string.toast_service_busy));
                        } else{
                            WarnUtils.showShortToast(getString(R.string.toast_vc_success));
                            // After MyApplication.instance.VCTimer(), the countdown starts: the
                            // first decrement comes 1000 ms after scheduling and then repeats
                            // every 1000 ms.
                            MyApplication.instance.VCTimer();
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
                            timer.scheduleAtFixedRate(task, 1000, 1000);
                        }
                        break;
                }
                // Every message, including each countdown tick, dismisses the loading dialog, not
                // only the reply to the code request.
                dismissLoadingDialog();
                super.handleMessage(msg);
            }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpwd);
        MyOnclickListener mOnclickListener=new MyOnclickListener();
        ll_back=(LinearLayout)findViewById(R.id.ll_back);
        ll_back.setOnClickListener(mOnclickListener);
        txt_title=(TextView)findViewById(R.id.txt_title);
        txt_title.setText(R.string.title_activity_Forgetpwd);
        txt_confirm=(TextView)findViewById(R.id.txt_confirm);
        txt_confirm.setVisibility(View.GONE);
        btn_nextstep=(Button)findViewById(R.id.btn_nextstep);
        btn_nextstep.setOnClickListener(mOnclickListener);
        btn_verificationcode=(Button)findViewById(R.id.btn_verificationcode);
        btn_verificationcode.setOnClickListener(mOnclickListener);
        ext_tele=(EditText)findViewById(R.id.ext_tele);
        ext_verificationcode=(EditText)findViewById(R.id.ext_verificationcode);
        instance = this;
        txt_time=(TextView)findViewById(R.id.txt_time);
    }
	private class MyOnclickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			int mID=v.getId();
			switch (mID) {
                case R.id.btn_verificationcode://获取验证码
                    // Sending needs a non-empty trimmed phone number and
                    // MyApplication.instance.isSendVC to be set; otherwise the toast asks the user
                    // to wait timeCounts minutes.
                    if(!ext_tele.getText().toString().trim().equals("")){
                        if(MyApplication.instance.isSendVC)
                        {
                            showLoadingDialog(getString(R.string.toast_dialog_submit));
                            new Thread(new Runnable() {
                                public void run() {
                                    // The network call runs off the main thread; its string result
                                    // goes back through the handler as message 4, where it is
                                    // compared with the error values.
                                    String result = api_base.base_getverifycode(ext_tele.getText().toString().trim());
                                    Message message = new Message();
                                    message.what = 4;
                                    message.obj = result;
                                    handler.sendMessage(message);
                                }
                            }).start();
                        }else{
                            WarnUtils.showShortToast("验证码获取太过频繁，请"+MyApplication.instance.timeCounts+"分钟后再试！");
                        }
                    }else
                    {
                    	WarnUtils.showShortToast(getString(R.string.toast_tele_empty));
                    }
                    break;
                case R.id.btn_nextstep://下一步
                    // Values are trimmed and passed under the keys tele and vc, the names
                    // ForgetpwdConfirmActivity reads in onCreate.
                    if(IsCanSubmit()){
                        Bundle bl = new Bundle();
                        bl.putString("tele", ext_tele.getText().toString().trim());
                        bl.putString("vc", ext_verificationcode.getText().toString().trim());
                        ActivityUtil.toAct(ForgetpwdActivity.this, ForgetpwdConfirmActivity.class, bl);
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
    /**
     * Checks the phone first and then the code, and shows a toast only for the first empty one;
     * returns true only when both trimmed fields have text.
     */
    private boolean IsCanSubmit() {
        boolean flag=false;
        if (ext_tele.getText().toString().trim().equals("")) {
            WarnUtils.showShortToast(getString(R.string.toast_tele_empty));
        } else {
            if(ext_verificationcode.getText().toString().trim().equals("")){
                WarnUtils.showShortToast(getString(R.string.toast_vc_empty));
            }else
            {
                flag = true;
            }
        }
        return flag;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops further ticks from being scheduled once the screen is
        // destroyed.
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
}
