/*
 * Shows customer service contacts from the caller's list, one row per Kefu with its label and
 * value.
 */
package com.ky.ddyg.kefu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ky.ddyg.kefu.model.Kefu;
import com.ky.gdd.R;

import java.util.List;

/**
 * 客服联系方式列表
 */
public class KefuListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * This is the caller's list, not a copy, so getCount and getView read it live.
     */
    private final List<Kefu> kefuList;

    public KefuListAdapter(Context context, List<Kefu> kefuList) {
        this.context = context;
        this.kefuList = kefuList;
    }

    @Override
    public int getCount() {
        return kefuList.size();
    }

    @Override
    public Object getItem(int position) {
        return kefuList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when none is offered for reuse. Both texts are set on every call,
        // so a reused row shows the current contact.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.kefu_list_item, parent, false);
        }
        Kefu kefu = kefuList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_kefu_label)).setText(kefu.getLabel());
        ((TextView) convertView.findViewById(R.id.tv_kefu_value)).setText(kefu.getValue());
        return convertView;
    }
}
