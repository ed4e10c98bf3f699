/*
 * Handles the register screen's HTTP replies: only replies with callback_success in arg1 are
 * parsed, a reply whose errcode is not the success code shows its errmsg, and otherwise msg.what
 * picks the action.
 */
package com.ky.ddyg.login.activity;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ky.ddyg.application.LocalApplication;
import com.ky.ddyg.model.Captcha;
import com.ky.ddyg.model.User;
import com.ky.ddyg.utils.Constants;
import com.ky.ddyg.utils.http.HttpRequestHelper;
import com.ky.ddyg.view.ToastUtil;

/**
 * Replies of the register screen: 120 brings the verify code to check, 110 the registered user,
 * who is saved as signed in before the screen closes.
 */
class RegisterHandler extends Handler {

    private final MyRegisterActivity activity;

    RegisterHandler(MyRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Error and wrong callbacks are dropped here with no toast.
        if (msg.arg1 != HttpRequestHelper.callback_success) {
            return;
        }
        JSONObject reply = JSON.parseObject((String) msg.obj);
        if (!Constants.RESPONSE_CODE_SUCCESS.equals(reply.getString("errcode"))) {
            ToastUtil.show(reply.getString("errmsg"));
        } else if (msg.what == 120) {
            // Stored on the activity; a success reply with any what other than 120 or 110 does
            // nothing.
            activity.captcha = reply.getObject("data", Captcha.class);
        } else if (msg.what == 110) {
            LocalApplication.getInstance().saveUser(reply.getObject("data", User.class));
            ToastUtil.show("注册成功");
            // The user is saved before the screen closes, so whatever opens next already sees them
            // signed in.
            activity.finish();
        }
    }
}
