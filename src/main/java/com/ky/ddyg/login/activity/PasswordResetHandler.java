/*
 * Handles the password reset reply. A successful request always shows the server's errmsg as a
 * toast and closes the screen only on a success errcode. Failed requests show a network error, and
 * start messages are ignored.
 */
package com.ky.ddyg.login.activity;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ky.ddyg.utils.Constants;
import com.ky.ddyg.utils.http.HttpRequestHelper;
import com.ky.ddyg.view.ToastUtil;

/**
 * The reset reply: its message is shown, and the screen closes when the password was reset.
 */
class PasswordResetHandler extends Handler {

    private final MyPasswordResetActivity activity;

    PasswordResetHandler(MyPasswordResetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.arg1 == HttpRequestHelper.callback_success) {
            JSONObject reply = JSON.parseObject((String) msg.obj);
            // Shown whether or not the reset succeeded, so the user also sees the server's reason
            // for a refusal.
            ToastUtil.show(reply.getString("errmsg"));
            if (Constants.RESPONSE_CODE_SUCCESS.equals(reply.getString("errcode"))) {
                activity.finish();
            }
        } else if (msg.arg1 != HttpRequestHelper.callback_start) {
            ToastUtil.show("网络连接失败");
        }
    }
}
