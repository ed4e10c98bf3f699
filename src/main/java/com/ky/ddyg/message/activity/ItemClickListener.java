/*
 * Marks a tapped message as read through the activity, by its item id, unless it is already read.
 */
package com.ky.ddyg.message.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 点击未读消息时标记为已读
 */
class ItemClickListener implements AdapterView.OnItemClickListener {

    private final PushListActivity activity;

    ItemClickListener(PushListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // "1" means read; any other value, null included, counts as unread.
        if (!"1".equals(activity.pushList.get(position).getIsRead())) {
            activity.markAsRead(activity.pushList.get(position).getItemid());
        }
    }
}
