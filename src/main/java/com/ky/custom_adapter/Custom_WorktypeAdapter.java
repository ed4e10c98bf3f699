/*
 * Lists the work types of a job post, one text row per WorkTypeBean showing its wtname.
 */
package com.ky.custom_adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ky.bean.WorkTypeBean;
import com.ky.gdd.R;

import java.util.List;

/**
 * Work type names of a job post.
 */
public class Custom_WorktypeAdapter extends BaseAdapter {
	private List<WorkTypeBean> list;
	private LayoutInflater mInflater;

	public Custom_WorktypeAdapter(Context context, List<WorkTypeBean> list) {
		this.mInflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list must not be null: size() is called here without a check, unlike the picker
		// adapters.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating with attachToRoot false keeps the parent's layout params, and recycled
			// rows skip the inflate. The row's root must itself be a TextView for the cast to
			// work.
			convertView = mInflater.inflate(R.layout.item_custom_text, parent, false);
		}
		((TextView) convertView).setText(list.get(position).getWtname());
		return convertView;
	}
}
