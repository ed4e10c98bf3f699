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

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表；每行的视图缓存起来，setStartPosition 之后的行在下次显示时重建
 */
public class PushListAdapter extends BaseAdapter {
    private final Context context;
    private final List<Push> pushList;
    private final List<View> views = new ArrayList<View>();

    public PushListAdapter(Context context, List<Push> pushList) {
        this.context = context;
        this.pushList = pushList;
    }

    public void setStartPosition(int start) {
        while (views.size() > start) {
            views.remove(views.size() - 1);
        }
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        while (views.size() <= position) {
            Push push = pushList.get(views.size());
            TextView titleText = (TextView) LayoutInflater.from(context).inflate(R.layout.push_list_item, parent, false);
            titleText.setText(push.getTitle());
            // 未读的消息用黑色，已读的用灰色
            titleText.setTextColor("1".equals(push.getIsRead()) ? Color.GRAY : Color.BLACK);
            views.add(titleText);
        }
        return views.get(position);
    }
}
