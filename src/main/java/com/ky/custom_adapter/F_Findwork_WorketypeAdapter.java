/*
 * Adapts one level of the work-type picker. itemView is also used by the region picker. setList
 * swaps in a new level and clears the selection in one step, while setSelectItem only records the
 * index.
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
 * One level of the work-type picker: the work-type names, the selected one marked.
 */
public class F_Findwork_WorketypeAdapter extends BaseAdapter {

	private final Context context;
	private List<WorkTypeBean> list;
	/**
	 * Starts at -1 so that no row is marked until one is picked.
	 */
	private int selectItem = -1;

	public F_Findwork_WorketypeAdapter(Context context, List<WorkTypeBean> list) {
		this.context = context;
		this.list = list;
	}

	public void setList(List<WorkTypeBean> list) {
		this.list = list;
		// Resetting before notifyDataSetChanged keeps the redraw from marking a stale position.
		selectItem = -1;
		notifyDataSetChanged();
	}

	public void setSelectItem(int selectItem) {
		// Only stores the index, with no notify. The caller must refresh the list to see the
		// change.
		this.selectItem = selectItem;
	}

	public int getCount() {
		// A null list counts as empty, so the adapter can be attached before data arrives.
		return list == null ? 0 : list.size();
	}

	public WorkTypeBean getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		return itemView(context, convertView, getItem(position).getWtname(), position == selectItem);
	}

	/** A row of the pickers: the name, on the selected colour when chosen. */
	static View itemView(Context context, View convertView, String name, boolean selected) {
		// Inflating with a null root drops the layout params of the row's root. A recycled view is
		// reused as is and must be a TextView.
		TextView view = (TextView) (convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.item_picker_list, null));
		view.setText(name);
		// This only sets the view's selected state. Any colour change depends on how
		// item_picker_list styles that state.
		view.setSelected(selected);
		return view;
	}
}
