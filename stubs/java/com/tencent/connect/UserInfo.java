// Stand-in for the QQ sign-in SDK's UserInfo: the signed-in account's profile, its nickname from the system
// property qq.nickname (default "QQ用户") and no picture. Written for this project.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        if (token.getOpenId() == null) {
            listener.onError(new UiError(-1, "not signed in", null));
            return;
        }
        try {
            listener.onComplete(new JSONObject().put("ret", 0)
                    .put("nickname", System.getProperty("qq.nickname", "QQ用户")).put("figureurl_qq_2", ""));
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
