/*
 * Single-choice list whose rows are checked by comparing each option's text with the one selected
 * string, so every row whose text equals it is checked.
 */
package com.ky.ddyg.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import java.util.List;

/**
 * 单选列表，选中项打勾
 */
public class OptionAdapter extends ArrayAdapter<String> {
	/**
	 * Null until setSelected is called; while it is null no row is checked.
	 */
	private String selected;

	public OptionAdapter(Context context, List<String> options) {
		super(context, android.R.layout.simple_list_item_single_choice, options);
	}

	public void setSelected(String selected) {
		this.selected = selected;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CheckedTextView view = (CheckedTextView) super.getView(position, convertView, parent);
		// Example: options [A, B] with B selected checks only row 1.
		view.setChecked(getItem(position).equals(selected));
		return view;
	}
}
