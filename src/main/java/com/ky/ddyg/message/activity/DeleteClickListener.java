/*
 * Passes the tap to the activity's clearList and keeps no state of its own.
 */
package com.ky.ddyg.message.activity;

import android.view.View;

/**
 * 标题栏的“删除”：清空列表中的消息
 */
class DeleteClickListener implements View.OnClickListener {

    private final PushListActivity activity;

    DeleteClickListener(PushListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.clearList();
    }
}
