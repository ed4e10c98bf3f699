/*
 * Runs the first step of password recovery. The user asks for an SMS code for a phone number and
 * then submits it. Only a code equal to the one held in captcha, for that same number, leads on to
 * MyPasswordResetActivity, with the number passed as the "phone" extra. Network replies arrive
 * through ForgetPasswordHandler, which is given to HttpRequestHelper in initData, and a one-second
 * Timer drives the resend countdown. The package-private fields can be reached by same-package
 * helpers such as the handler and the countdown task, which both receive this activity.
 */
package com.ky.ddyg.login.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ky.common.activity.base.BaseActivity;
import com.ky.ddyg.model.Captcha;
import com.ky.ddyg.utils.RequestParamsBuilder;
import com.ky.ddyg.utils.http.HttpRequestHelper;
import com.ky.ddyg.view.TitleBarView;
import com.ky.ddyg.view.ToastUtil;
import com.ky.gdd.R;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.message.BasicNameValuePair;

public class MyForgetPasswordActivity extends BaseActivity {

    @ViewInject(R.id.title_bar)
    private TitleBarView titleBar;

    @ViewInject(R.id.et_phone)
    private EditText phoneEdit;

    @ViewInject(R.id.et_captcha)
    private EditText captchaEdit;

    @ViewInject(R.id.ll_get_captcha)
    LinearLayout captchaLayout;

    @ViewInject(R.id.tv_get_captcha)
    TextView captchaText;

    /**
     * Compared with the typed code at the next step. It starts as an empty Captcha rather than
     * null.
     */
    Captcha captcha;
    /**
     * The number the last code was requested for. It stays null until a request is sent, so the
     * next step fails until then.
     */
    String captchaPhone;
    private HttpRequestHelper requestSender;
    TimerTask countdownTask;
    int countdownSeconds = 60;
    private Timer timer = new Timer();
    Handler handler = new ForgetPasswordHandler(this);

    @Override
    protected int getLayoutId() {
        return R.layout.my_forget_password_activity;
    }

    @Override
    protected void initViews() {
        titleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
        titleBar.setTitleText(R.string.forget_password);
    }

    @Override
    protected void initData() {
        requestSender = new HttpRequestHelper(handler);
        captcha = new Captcha();
    }

    /**
     * Any exception during a click is printed and the click is otherwise ignored.
     */
    @OnClick({R.id.ll_next, R.id.ll_get_captcha})
    private void Onclick(View view) {
        try {
            String phone = phoneEdit.getText().toString();
            switch (view.getId()) {
                case R.id.ll_get_captcha: //获取验证码
                    if (checkPhoneInput()) {
                        RequestParams params = RequestParamsBuilder.build(new BasicNameValuePair("m", "member"),
                                new BasicNameValuePair("job", "checkcode"),
                                new BasicNameValuePair("mobile", phone));
                        requestSender.requestCaptcha(params);
                        // Recorded only after the request is issued, so the check at the next step
                        // ties the code to this exact number.
                        captchaPhone = phone;
                        ToastUtil.show("验证码已发送,请注意查收短信");
                        startCountdown();
                    }
                    break;
                case R.id.ll_next: //下一步
                    if (checkPhoneInput() && checkCaptchaInput()) {
                        // All three conditions must pass. For example, if a code is requested for
                        // one number and the field is then edited to another, phone no longer
                        // equals captchaPhone and the error shows even with the right code.
                        if (captcha == null || !phone.equals(captchaPhone)
                                || !captchaEdit.getText().toString().equals(captcha.getCheckCode())) {
                            ToastUtil.show("验证码错误");
                        } else {
                            Intent intent = new Intent(this, MyPasswordResetActivity.class);
                            intent.putExtra("phone", phone);
                            startActivity(intent);
                        }
                    }
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    private void startCountdown() {
        //开始倒计时
        captchaLayout.setEnabled(false);
        captchaText.setBackgroundResource(R.drawable.gray_radius_style);
        // A TimerTask can be scheduled only once, so each countdown needs a new task. The seconds
        // are reset to 60 so that a second request restarts the count from the top.
        countdownTask = new ForgetPasswordCountdownTask(this);
        countdownSeconds = 60;
        // The first run happens immediately and then every 1000 ms, on the Timer's own thread
        // rather than the UI thread.
        timer.schedule(countdownTask, 0, 1000);
    }


    /**
     * Only checks that the field is not empty; any non-empty text passes as a phone number.
     */
    private boolean checkPhoneInput() {
        boolean flag = true;
        if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
            ToastUtil.show("请输入手机号码");
            flag = false;
        }
        return flag;
    }


    private boolean checkCaptchaInput() {
        boolean flag = true;
        if (TextUtils.isEmpty(captchaEdit.getText().toString())) {
            ToastUtil.show("请输入验证码");
            flag = false;
        }
        return flag;
    }


}
