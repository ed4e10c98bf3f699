/*
 * Adapts a list of maps for a single-choice dialog. Each row shows the "pName" value, coloured
 * common_title when its position equals selectItem and gray otherwise.
 */
package com.ky.custom_adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ky.gdd.R;

import java.util.List;
import java.util.Map;

/**
 * Single-choice list of one's own projects (keys "pName" and "workid"); the selected row is marked.
 */
public class Custom_DialogAdapter extends BaseAdapter {
	private List<Map<String, Object>> list;
	private LayoutInflater mInflater;
	private Context context;
	/**
	 * -1 means no row is selected, because no position equals it.
	 */
	private int selectItem = -1;

	public Custom_DialogAdapter(Context context, List<Map<String, Object>> list) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.list = list;
	}

	/**
	 * This only stores the index. The caller must call notifyDataSetChanged for the colours to
	 * redraw.
	 */
	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

	@Override
	public int getCount() {
		// The list is null until the projects have loaded.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Unlike getCount, this does not guard against a null list. It is only reached when
		// getCount reported rows.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_custom_text, parent, false);
		}
		TextView txt_name = (TextView) convertView;
		// String.valueOf turns a missing "pName" into the text "null" instead of throwing.
		txt_name.setText(String.valueOf(list.get(position).get("pName")));
		txt_name.setTextColor(context.getResources().getColor(position == selectItem ? R.color.common_title : R.color.gray));
		return convertView;
	}
}
