/*
 * Switches the list to unread messages: sets the tab style, readFlag 0 and page 1, empties the
 * list, then asks for it again.
 */
package com.ky.ddyg.message.activity;

import android.view.View;

/**
 * 未读标签：从第一页装载未读消息
 */
class UnreadTabListener implements View.OnClickListener {

    private final PushListActivity activity;

    UnreadTabListener(PushListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.switchBar.setStyle(0);
        activity.readFlag = 0;
        activity.pageNumber = 1;
        // Clearing first keeps the old tab's rows out of the new tab.
        activity.clearList();
        activity.requestPushList(activity.readFlag);
    }
}
