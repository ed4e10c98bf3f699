/*
 * Binds a list of messages to rows that are single TextViews, one per message, and colours each
 * title by its read flag.
 */
package com.ky.ddyg.message.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ky.ddyg.message.model.Push;
import com.ky.gdd.R;

import java.util.List;

/**
 * 消息列表：标题，未读的黑色、已读的灰色
 */
public class PushListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The reference is kept as passed, so the owner's changes show after notifyDataSetChanged.
     */
    private final List<Push> pushList;
    /** The first row of the page added last. */
    private int startPosition;

    public PushListAdapter(Context context, List<Push> pushList) {
        this.context = context;
        this.pushList = pushList;
    }

    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    @Override
    public int getCount() {
        return pushList.size();
    }

    @Override
    public Object getItem(int position) {
        return pushList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position, so ids shift when rows are added or removed above.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The item layout's root must be a TextView, because both new and recycled views are cast
        // to it.
        TextView titleText = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.push_list_item, parent, false));
        Push push = pushList.get(position);
        titleText.setText(push.getTitle());
        // "1" shows grey; any other value, null included, shows black.
        titleText.setTextColor("1".equals(push.getIsRead()) ? Color.GRAY : Color.BLACK);
        return titleText;
    }
}
