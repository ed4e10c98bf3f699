/*
 * Registers a new account from a phone number, an SMS code and a password typed twice. Asking for
 * a code posts a "checkcode" request, records which number it was for and starts a one-second
 * countdown. An SmsContentObserver, registered in initData and unregistered in onDestroy, watches
 * the SMS provider to fill in the code field. Confirming validates every field and matches the
 * code against captcha for the same number. It then refuses a username already stored in the local
 * User table, or else posts the "register" job, with replies going to RegisterHandler.
 */
package com.ky.ddyg.login.activity;

import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbStrUtil;
import com.ky.common.activity.base.BaseActivity;
import com.ky.ddyg.application.LocalApplication;
import com.ky.ddyg.login.observer.SmsContentObserver;
import com.ky.ddyg.model.Captcha;
import com.ky.ddyg.model.User;
import com.ky.ddyg.utils.RequestParamsBuilder;
import com.ky.ddyg.utils.http.HttpRequestHelper;
import com.ky.ddyg.view.TitleBarView;
import com.ky.ddyg.view.ToastUtil;
import com.ky.gdd.R;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.message.BasicNameValuePair;

public class MyRegisterActivity extends BaseActivity {


    @ViewInject(R.id.title_bar)
    private TitleBarView titleBar;

    @ViewInject(R.id.et_password)
    private EditText passwordEdit;

    @ViewInject(R.id.et_confirm_password)
    private EditText confirmPasswordEdit;

    @ViewInject(R.id.et_phone)
    private EditText phoneEdit;

    @ViewInject(R.id.et_captcha)
    private EditText captchaEdit;

    @ViewInject(R.id.ll_get_captcha)
    LinearLayout captchaLayout;

    @ViewInject(R.id.tv_get_captcha)
    TextView captchaText;

    /**
     * Must be non-null and hold a check code equal to the typed code for registration to pass.
     * While it is null, every attempt fails with the code error.
     */
    Captcha captcha;
    String captchaPhone;
    HttpRequestHelper requestSender;
    TimerTask countdownTask;
    private SmsContentObserver smsObserver;
    int countdownSeconds = 60;
    private Timer timer = new Timer();
    Handler handler = new RegisterHandler(this);
    /**
     * Reset on every confirm click, so a match found for an earlier number does not block a later
     * one.
     */
    private boolean registered = false;
    private boolean termsAccepted = false;

    @Override
    protected int getLayoutId() {
        return R.layout.my_register_activity;
    }

    @Override
    protected void initViews() {
        titleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
        titleBar.setTitleText(R.string.free_register);
    }

    @Override
    protected void initData() {
        requestSender = new HttpRequestHelper(handler);
        // fills the captcha field from incoming SMS
        smsObserver = new SmsContentObserver(this, new Handler(), captchaEdit);
        // With notifyForDescendants set to true, changes under any SMS sub-URI trigger the
        // observer, not only changes at the root. The observer's new Handler() is bound to the
        // thread that runs initData.
        getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);
    }

    @OnClick({R.id.ll_confirm, R.id.ll_get_captcha})
    private void Onclick(View view) {
        try {
            String phone = phoneEdit.getText().toString();
            switch (view.getId()) {
                case R.id.ll_get_captcha:
                    if (checkPhoneInput()) {
                        RequestParams params = RequestParamsBuilder.build(
                                new BasicNameValuePair("m", "member"),
                                new BasicNameValuePair("job", "checkcode"),
                                new BasicNameValuePair("mobile", phone));
                        // The number is recorded right after sending, so a code is accepted only
                        // for this exact number.
                        requestSender.requestCaptcha(params, 120);
                        captchaPhone = phone;
                        ToastUtil.show("验证码已发送,请注意查收短信");
                        captchaLayout.setEnabled(false);
                        captchaText.setBackgroundResource(R.drawable.gray_radius_style);
                        // A TimerTask can be scheduled only once, so each request needs a fresh
                        // task. The first tick runs at once and then every 1000 ms, on the Timer's
                        // own thread.
                        countdownTask = new RegisterCountdownTask(this);
                        countdownSeconds = 60;
                        timer.schedule(countdownTask, 0, 1000);
                    }
                    break;
                case R.id.ll_confirm:
                    if (checkRegisterInput()) {
                        // Only the local database is checked here. A match shows a long toast and
                        // skips the request; a number not found locally is left to the server.
                        User user = LocalApplication.getInstance().dbUtils.findFirst(Selector.from(User.class).where("username", "=", phone));
                        registered = false;
                        if (user != null) {
                            ToastUtil.showLong("该用户" + user.getUsername() + "已被注册");
                            registered = true;
                        }
                        if (!registered) {
                            // Both password entries are sent, as password and cpassword.
                            RequestParams params = RequestParamsBuilder.build(
                                    new BasicNameValuePair("m", "member"),
                                    new BasicNameValuePair("job", "register"),
                                    new BasicNameValuePair("username", phone),
                                    new BasicNameValuePair("password", passwordEdit.getText().toString()),
                                    new BasicNameValuePair("cpassword", confirmPasswordEdit.getText().toString()));
                            requestSender.post(params, 110);
                        }
                    }
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Stops at the first failing rule with one toast: any of the four fields empty, then either
     * password shorter than 6, then the code check. For example, if a code is requested for one
     * number and the field is then changed to another, phone no longer equals captchaPhone and
     * registration is refused.
     */
    private boolean checkRegisterInput() {
        boolean flag = false;
        if (TextUtils.isEmpty(passwordEdit.getText().toString())
                || TextUtils.isEmpty(confirmPasswordEdit.getText().toString())
                || TextUtils.isEmpty(phoneEdit.getText().toString())
                || TextUtils.isEmpty(captchaEdit.getText().toString())) {
            ToastUtil.show("用户名、密码或验证码不能为空");
        } else if (AbStrUtil.strLength(passwordEdit.getText().toString()) < 6
                || AbStrUtil.strLength(confirmPasswordEdit.getText().toString()) < 6) {
            ToastUtil.show("密码长度必须在6位以上");
        } else if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
            ToastUtil.show("请输入手机号码");
        } else if (captcha == null || !phoneEdit.getText().toString().equals(captchaPhone)
                || !captchaEdit.getText().toString().equals(captcha.getCheckCode())) {
            ToastUtil.show("验证码不正确");
        } else {
            flag = true;
        }
        return flag;
    }

    private boolean checkPhoneInput() {
        boolean flag = true;
        if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
            ToastUtil.show("请输入手机号码");
            flag = false;
        }
        return flag;
    }


    @Override
    protected synchronized void onDestroy() {
        super.onDestroy();
        // Unregisters the observer added in initData so it stops receiving SMS changes once the
        // activity is gone; the observer was created holding this activity and the captcha field.
        getContentResolver().unregisterContentObserver(smsObserver);
    }
}
