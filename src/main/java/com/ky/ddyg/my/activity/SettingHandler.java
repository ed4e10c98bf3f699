/*
 * Handles the settings screen's replies: a network error shows a toast, a failing errcode shows
 * errmsg, and a success either confirms the referrer or shares the returned text.
 */
package com.ky.ddyg.my.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ky.ddyg.utils.Constants;
import com.ky.ddyg.utils.http.HttpRequestHelper;
import com.ky.ddyg.view.ToastUtil;

/**
 * 设置页的请求结果：分享链接（what 0）交给系统分享，添加推荐人（what 130）提示结果
 */
class SettingHandler extends Handler {
	private final SettingActivity activity;

	SettingHandler(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// There is no return here, because the check below also stops error replies, so the toast
		// shows only once.
		if (msg.arg1 == HttpRequestHelper.callback_error) {
			ToastUtil.show("网络错误");
		}
		if (msg.arg1 != HttpRequestHelper.callback_success) {
			return;
		}
		JSONObject reply = JSON.parseObject((String) msg.obj);
		if (!Constants.RESPONSE_CODE_SUCCESS.equals(reply.getString("errcode"))) {
			ToastUtil.show(reply.getString("errmsg"));
		} else if (msg.what == 130) {
			ToastUtil.show("添加推荐人成功");
		} else {
			// Any success other than what 130, not only what 0, takes this path; data is the
			// shared text, for example a link.
			Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
					.putExtra(Intent.EXTRA_TEXT, reply.getString("data"));
			activity.startActivity(Intent.createChooser(share, "分享"));
		}
	}
}
