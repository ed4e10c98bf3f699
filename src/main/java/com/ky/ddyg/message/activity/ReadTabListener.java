/*
 * Switches the list to read messages: sets the tab style, readFlag 1 and page 1, empties the list,
 * then asks for it again.
 */
package com.ky.ddyg.message.activity;

import android.view.View;

/**
 * 已读标签：从第一页装载已读消息
 */
class ReadTabListener implements View.OnClickListener {

    private final PushListActivity activity;

    ReadTabListener(PushListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.switchBar.setStyle(2);
        activity.readFlag = 1;
        activity.pageNumber = 1;
        // Clearing first keeps the old tab's rows out of the new tab.
        activity.clearList();
        activity.requestPushList(activity.readFlag);
    }
}
