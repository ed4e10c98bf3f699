/*
 * Writes the job-seeking switch into the locally stored resume as a situation string.
 */
package com.ky.ddyg.my.fragment;

import android.widget.CompoundButton;

import com.ky.ddyg.application.LocalApplication;

/**
 * 求职开关：开 = statusDefault（"0"），关 = statusSelected；保存到本地简历
 */
class WorkingCheckListener implements CompoundButton.OnCheckedChangeListener {
	private final MyPersonalCenterFragment fragment;

	WorkingCheckListener(MyPersonalCenterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		// The concatenation turns either status field into text, whatever its type, so it can be
		// compared with the stored situation.
		String situation = "" + (checked ? fragment.statusDefault : fragment.statusSelected);
		// When no resume is loaded yet, or nothing changed, nothing is written.
		if (fragment.resume == null || situation.equals(fragment.resume.getSituation())) {
			return;
		}
		fragment.resume.setSituation(situation);
		LocalApplication.getInstance().dbUtils.saveOrUpdate(fragment.resume);
	}
}
