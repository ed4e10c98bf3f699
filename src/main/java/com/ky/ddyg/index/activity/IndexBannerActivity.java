/*
 * Shows the referral page with a share button. If a user is logged in, a press sends a request
 * through the helper that initData builds around handler. The helper's replies come back to
 * handler, which opens IndexInvitationActivity only when the reply's errcode equals the success
 * constant. Without a login, the press only shows a toast.
 */
package com.ky.ddyg.index.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ky.common.activity.base.BaseActivity;
import com.ky.ddyg.application.LocalApplication;
import com.ky.ddyg.utils.Constants;
import com.ky.ddyg.utils.http.HttpRequestHelper;
import com.ky.ddyg.view.TitleBarView;
import com.ky.ddyg.view.ToastUtil;
import com.ky.gdd.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONException;
import org.json.JSONObject;

public class IndexBannerActivity extends BaseActivity {
    @ViewInject(R.id.title_bar)
    private TitleBarView titleBar;

    @OnClick({R.id.iv_share})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_share:
                // The login check reads the application's user at click time, so a login made
                // after this screen opened is honoured.
                if (LocalApplication.getInstance().user != null) {
                    db.sendRequest();
                } else {
                    ToastUtil.show("请先登录");
                }
                break;
        }
    }

    /**
     * arg1 carries the request phase. Start, wrong and error replies are ignored here, so those
     * outcomes leave the screen unchanged.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case HttpRequestHelper.callback_start:
                    break;
                case HttpRequestHelper.callback_wrong:
                    break;
                case HttpRequestHelper.callback_error:
                    break;
                case HttpRequestHelper.callback_success:
                    Object response = msg.obj;
                    try {
                        JSONObject jo = new JSONObject(String.valueOf(response));
                        // getString throws if errcode is absent, and the catch below swallows it.
                        // So a reply without errcode, or with any other code, leaves the user on
                        // this page.
                        if (jo.getString("errcode").equals(Constants.RESPONSE_CODE_SUCCESS)) {
                            Intent intent = new Intent(IndexBannerActivity.this, IndexInvitationActivity.class);
                            startActivity(intent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }

        }
    };

    @Override
    protected void initViews() {
        titleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
        titleBar.setTitleText("推荐有礼");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_index_banner;
    }

    @Override
    protected void initData() {
        // db must be built here before the share button is used, since onClick calls it
        // unguarded.
        db = new HttpRequestHelper(handler);
    }
}
