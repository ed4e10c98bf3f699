// Stand-in for the WeChat SDK's WXAPIFactory. There is no WeChat app here: a sign-in request is answered at once
// by starting the app's <package>.wxapi.WXEntryActivity, as WeChat does, with the auth code from the system
// property wx.code, or with "user cancelled" when it is not set. Written for this project.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            public boolean registerApp(String appId) {
                return true;
            }

            public boolean sendReq(BaseReq req) {
                String code = System.getProperty("wx.code");
                Intent intent = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("_wxapi_errcode", code == null ? BaseResp.ErrCode.ERR_USER_CANCEL : BaseResp.ErrCode.ERR_OK)
                        .putExtra("_wxapi_code", code);
                context.startActivity(intent);
                return true;
            }

            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (!intent.hasExtra("_wxapi_errcode"))
                    return false;
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = intent.getIntExtra("_wxapi_errcode", BaseResp.ErrCode.ERR_AUTH_DENIED);
                resp.code = intent.getStringExtra("_wxapi_code");
                handler.onResp(resp);
                return true;
            }
        };
    }
}
