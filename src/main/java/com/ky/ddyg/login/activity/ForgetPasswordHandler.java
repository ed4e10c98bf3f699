/*
 * Handles the verify-code reply for the forgotten-password screen. On a success errcode the data
 * becomes activity.captcha; otherwise the server's errmsg is shown as a toast.
 */
package com.ky.ddyg.login.activity;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ky.ddyg.model.Captcha;
import com.ky.ddyg.utils.Constants;
import com.ky.ddyg.utils.http.HttpRequestHelper;
import com.ky.ddyg.view.ToastUtil;

/**
 * The verify code reply: the code is kept for the screen to check what the user types.
 */
class ForgetPasswordHandler extends Handler {

    private final MyForgetPasswordActivity activity;

    ForgetPasswordHandler(MyForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Start messages and failed requests fall through and change nothing, so no toast appears
        // for a network error.
        if (msg.arg1 == HttpRequestHelper.callback_success) {
            JSONObject reply = JSON.parseObject((String) msg.obj);
            if (Constants.RESPONSE_CODE_SUCCESS.equals(reply.getString("errcode"))) {
                activity.captcha = reply.getObject("data", Captcha.class);
            } else {
                ToastUtil.show(reply.getString("errmsg"));
            }
        }
    }
}
