/*
 * Opens the resume editor for the tapped row of the resume list.
 */
package com.ky.ddyg.my.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ky.ddyg.publish.activity.TeamResumeActivity;

/**
 * 简历类型：0 工人简历，1 队伍(企业)简历
 */
class ResumeItemClickListener implements AdapterView.OnItemClickListener {
	private final MyResumeFatherActivity activity;

	ResumeItemClickListener(MyResumeFatherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Row 0 opens MyResumeActivity; every other row, not just row 1, opens TeamResumeActivity.
		activity.startActivity(new Intent(activity, position == 0 ? MyResumeActivity.class : TeamResumeActivity.class));
	}
}
