package com.ky.ddyg.my.fragment;

import android.widget.CompoundButton;

import com.ky.ddyg.application.LocalApplication;
import com.ky.ddyg.utils.RequestParamsBuilder;

import org.apache.http.message.BasicNameValuePair;

/**
 * 求职开关：开 = statusDefault（"0"），关 = statusSelected；保存到本地简历并提交（job=situation）
 */
class WorkingCheckListener implements CompoundButton.OnCheckedChangeListener {
	private final MyPersonalCenterFragment fragment;

	WorkingCheckListener(MyPersonalCenterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		String situation = "" + (checked ? fragment.statusDefault : fragment.statusSelected);
		if (fragment.resume == null || situation.equals(fragment.resume.getSituation())) {
			return;
		}
		fragment.resume.setSituation(situation);
		LocalApplication.getInstance().dbUtils.saveOrUpdate(fragment.resume);
		fragment.httpHelper.sendRequest(RequestParamsBuilder.build(new BasicNameValuePair("m", "job"),
				new BasicNameValuePair("job", "situation"), new BasicNameValuePair("username", fragment.user.getUsername()),
				new BasicNameValuePair("situation", situation)), 190);
	}
}
