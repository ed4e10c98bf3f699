/*
 * Logs a user in with a phone number and password, and links to registration and password
 * recovery. After local checks it shows a progress dialog and posts the credentials as the "login"
 * job through the db helper. That helper is built around LoginHandler, so replies go there.
 * updateRegistrationId sends the app's registration id for a user under the "updateReg" job. The
 * db field comes from BaseActivity and is only assigned once initData runs.
 */
package com.ky.ddyg.login.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ky.common.activity.base.BaseActivity;
import com.ky.ddyg.application.LocalApplication;
import com.ky.ddyg.model.User;
import com.ky.ddyg.utils.DialogUtils;
import com.ky.ddyg.utils.RequestParamsBuilder;
import com.ky.ddyg.utils.http.HttpRequestHelper;
import com.ky.ddyg.view.ToastUtil;
import com.ky.gdd.R;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.apache.http.message.BasicNameValuePair;

public class MyLoginActivity extends BaseActivity {


    @ViewInject(R.id.et_phone)
    private EditText phoneEdit;

    @ViewInject(R.id.et_password)
    private EditText passwordEdit;

    /**
     * Handed to the request helper in initData; it is built with this activity.
     */
    Handler handler = new LoginHandler(this);


    @Override
    protected int getLayoutId() {
        return R.layout.my_login_activity;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        db = new HttpRequestHelper(handler);
    }


    @OnClick({R.id.ll_login, R.id.ll_my_login_free_register, R.id.tv_forget_password})
    private void Onclick(View view) {
        switch (view.getId()) {
            // Both fields are read before validation, but the request is built only when
            // checkLoginInput passes.
            case R.id.ll_login:
                String phone = phoneEdit.getText().toString();
                String password = passwordEdit.getText().toString();
                if (checkLoginInput()) {
                    // Shown just before the request is posted, and only when the input is valid.
                    DialogUtils.showDialog(this);
                    RequestParams params = RequestParamsBuilder.build(
                            new BasicNameValuePair("m", "member"),
                            new BasicNameValuePair("job", "login"),
                            new BasicNameValuePair("username", phone),
                            new BasicNameValuePair("password", password));
                    db.post(params);

                }
                break;
            case R.id.ll_my_login_free_register://免费注册
                startActivity(new Intent(this, MyRegisterActivity.class));
                break;
            case R.id.tv_forget_password://忘记密码
                startActivity(new Intent(this, MyForgetPasswordActivity.class));
                break;
        }
    }


    /**
     * Package-private so same-package code holding this activity can call it. It takes the
     * username from the user and the registration id from the LocalApplication singleton, and
     * passes 230 to post along with the parameters.
     */
    void updateRegistrationId(User user) {
        RequestParams params = RequestParamsBuilder.build(
                new BasicNameValuePair("m", "member"),
                new BasicNameValuePair("job", "updateReg"),
                new BasicNameValuePair("username", user.getUsername()),
                new BasicNameValuePair("registrationId", LocalApplication.getInstance().registrationId));
        db.post(params, 230);
    }


    /**
     * Checks run in order and stop at the first failure, showing one toast: an empty phone or
     * password first, then the password length. For example "12345" is rejected and "123456" is
     * accepted, because the test is length < 6.
     */
    private boolean checkLoginInput() {
        boolean flag = false;
        if (TextUtils.isEmpty(passwordEdit.getText().toString())
                || TextUtils.isEmpty(phoneEdit.getText().toString())) {
            ToastUtil.show("用户名或密码不能为空");
        } else {
            if (passwordEdit.getText().toString().length() < 6) {
                ToastUtil.show("密码长度必须在6位以上");
            } else {
                flag = true;
            }
        }
        return flag;
    }
}
