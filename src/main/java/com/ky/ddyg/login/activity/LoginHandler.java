/*
 * Handles the login reply. Messages with what 230 and start callbacks are ignored, and every other
 * message closes the progress dialog. A failed request then shows a network error, while a success
 * errcode saves the user, sends the registration id and closes the screen.
 */
package com.ky.ddyg.login.activity;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ky.ddyg.application.LocalApplication;
import com.ky.ddyg.model.User;
import com.ky.ddyg.utils.Constants;
import com.ky.ddyg.utils.DialogUtils;
import com.ky.ddyg.utils.http.HttpRequestHelper;
import com.ky.ddyg.view.ToastUtil;

/**
 * The login reply: a signed-in user is saved, the push registration id sent, and the screen
 * closed; otherwise the server's message is shown.
 */
class LoginHandler extends Handler {

    private final MyLoginActivity activity;

    LoginHandler(MyLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Returning on start leaves the dialog up while the request runs.
        if (msg.what == 230 || msg.arg1 == HttpRequestHelper.callback_start) {
            return;
        }
        DialogUtils.dismissDialog();
        if (msg.arg1 != HttpRequestHelper.callback_success) {
            ToastUtil.show("网络连接失败");
            return;
        }
        JSONObject reply = JSON.parseObject((String) msg.obj);
        if (Constants.RESPONSE_CODE_SUCCESS.equals(reply.getString("errcode"))) {
            User user = reply.getObject("data", User.class);
            // The user is saved before the screen closes, so it is stored by the time the activity
            // finishes.
            LocalApplication.getInstance().saveUser(user);
            activity.updateRegistrationId(user);
            activity.finish();
        } else {
            ToastUtil.show(reply.getString("errmsg"));
        }
    }
}
