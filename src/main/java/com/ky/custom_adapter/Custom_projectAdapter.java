/*
 * Shows the project rows of a resume. Each ProjectBean fills the txt_workname and txt_date views
 * of an inflated item_custom_project row, and recycled rows are reused.
 */
package com.ky.custom_adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ky.bean.ProjectBean;
import com.ky.gdd.R;

import java.util.List;

/**
 * Project rows of a resume (work name and how long): company and team cards, a worker's experience.
 */
public class Custom_projectAdapter extends BaseAdapter {
	private List<ProjectBean> list;
	private LayoutInflater mInflater;

	public Custom_projectAdapter(Context context, List<ProjectBean> list) {
		this.mInflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list throws here, so callers pass an empty list when there are no projects.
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
			// The row is inflated only once per recycled view. The findViewById calls that follow
			// run on every bind.
			convertView = mInflater.inflate(R.layout.item_custom_project, parent, false);
		}
		((TextView) convertView.findViewById(R.id.txt_workname)).setText(list.get(position).getWorkname());
		((TextView) convertView.findViewById(R.id.txt_date)).setText(list.get(position).getDate());
		return convertView;
	}
}
