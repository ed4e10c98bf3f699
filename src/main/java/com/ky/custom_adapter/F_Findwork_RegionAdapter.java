/*
 * Adapts one level of the region picker. It keeps the current list and a selected index, and
 * builds each row through F_Findwork_WorketypeAdapter.itemView so that regions and work types look
 * alike.
 */
package com.ky.custom_adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ky.bean.RegionBean;

import java.util.List;

/**
 * One level of the region picker: the region names, the selected one marked.
 */
public class F_Findwork_RegionAdapter extends BaseAdapter {

	private final Context context;
	private List<RegionBean> list;
	private int selectItem = -1;

	public F_Findwork_RegionAdapter(Context context, List<RegionBean> list) {
		this.context = context;
		this.list = list;
	}

	public void setList(List<RegionBean> list) {
		this.list = list;
		// The selection is cleared whenever the list changes, so an old index cannot mark a row of
		// the new level.
		selectItem = -1;
		notifyDataSetChanged();
	}

	public void setSelectItem(int selectItem) {
		// No redraw happens here. A caller that changes the selection must call
		// notifyDataSetChanged.
		this.selectItem = selectItem;
	}

	public int getCount() {
		return list == null ? 0 : list.size();
	}

	public RegionBean getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Passes the region name and whether this position is selected to the shared row builder.
		return F_Findwork_WorketypeAdapter.itemView(context, convertView, getItem(position).getRegionname(),
				position == selectItem);
	}
}
