// Stand-in for the QQ sign-in SDK's Tencent: no QQ app or server here. login() signs in the account named by the
// system property qq.openid (its reply holds that openid), or fails with a UiError when it is not set.
// Written for this project.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public boolean isSessionValid() {
        return token.getOpenId() != null;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        String openid = System.getProperty("qq.openid");
        if (openid == null) {
            listener.onError(new UiError(-1, "no QQ account on this device", null));
            return -1;
        }
        token.setOpenId(openid);
        try {
            listener.onComplete(new JSONObject().put("ret", 0).put("openid", openid));
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return 0;
    }

    public QQToken getQQToken() {
        return token;
    }
}
