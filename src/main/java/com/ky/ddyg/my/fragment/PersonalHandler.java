/*
 * Takes the personal centre's resume reply, keeps it on the fragment, saves it to the local
 * database and applies its status to the view.
 */
package com.ky.ddyg.my.fragment;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.ky.ddyg.application.LocalApplication;
import com.ky.ddyg.my.model.Resume;
import com.ky.ddyg.utils.http.HttpRequestHelper;

/**
 * 个人中心的简历请求（180）：保存到本地并显示求职状态
 */
class PersonalHandler extends Handler {
	private final MyPersonalCenterFragment fragment;

	PersonalHandler(MyPersonalCenterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// Other what values and any failed request are ignored.
		if (msg.what != 180 || msg.arg1 != HttpRequestHelper.callback_success) {
			return;
		}
		Resume resume = JSON.parseObject((String) msg.obj).getObject("data", Resume.class);
		// A reply without data leaves the fragment's previous resume in place.
		if (resume != null) {
			fragment.resume = resume;
			LocalApplication.getInstance().dbUtils.saveOrUpdate(resume);
			fragment.applyResumeStatus(resume);
		}
	}
}
