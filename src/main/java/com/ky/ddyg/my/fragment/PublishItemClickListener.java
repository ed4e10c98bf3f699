/*
 * Opens the find-worker publish list when row 0 of the publish menu is tapped; other rows do
 * nothing here.
 */
package com.ky.ddyg.my.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ky.ddyg.my.publish.activity.MyPublishFindWorkerActivity;

/**
 * 发布列表：0 找工人
 */
class PublishItemClickListener implements AdapterView.OnItemClickListener {
	private final MyPublishFatherFragment fragment;

	PublishItemClickListener(MyPublishFatherFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows are matched by position, so reordering the menu changes which row opens this
		// screen.
		if (position == 0) {
			fragment.startActivity(new Intent(fragment.getActivity(), MyPublishFindWorkerActivity.class));
		}
	}
}
