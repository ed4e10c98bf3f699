/*
 * Receives the message list's replies on its Handler and drives PushListActivity's paging through
 * that activity's shared pageNumber and readFlag fields.
 */
package com.ky.ddyg.message.activity;

import android.os.Handler;
import android.os.Message;

import com.ky.ddyg.utils.Constants;
import com.ky.ddyg.utils.DialogUtils;
import com.ky.ddyg.view.ToastUtil;

/**
 * 消息列表的应答：一页消息交给列表；标记已读后重新装载第一页
 */
class PushHandler extends Handler {

    private final PushListActivity activity;

    PushHandler(PushListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case Constants.SUBMIT_POST:
                DialogUtils.dismissDialog();
                if (msg.obj == null) {
                    ToastUtil.show("网络错误");
                    // Steps pageNumber back by one, so a failed page 3 leaves it at 2.
                    activity.pageNumber--;
                } else {
                    activity.loadPushes(msg.obj.toString(), activity.pageNumber);
                }
                break;
            case 210:
                if (msg.obj != null) {
                    // Restarts at page 1 under the current tab's readFlag; a null obj leaves the
                    // list as it is.
                    activity.pageNumber = 1;
                    activity.requestPushList(activity.readFlag);
                }
                break;
        }
    }
}
