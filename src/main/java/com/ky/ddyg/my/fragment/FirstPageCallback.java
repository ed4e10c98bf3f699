/*
 * Handles one page request of the find-worker list through xUtils. On success it fills
 * fragment.songs from the song array and refreshes the adapter; on failure it shows the message.
 * Both paths close the loading dialog and end the matching pull gesture.
 */
package com.ky.ddyg.my.fragment;

import com.ab.util.AbToastUtil;
import com.google.gson.Gson;
import com.ky.ddyg.model.ResultList;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 第一页：替换列表，结束下拉刷新
 */
class FirstPageCallback extends RequestCallBack<String> {
	final MyPublishFindWorkerFragment fragment;
	/**
	 * true replaces the list and ends the header refresh; false appends to the list and ends the
	 * footer load.
	 */
	private final boolean firstPage;

	FirstPageCallback(MyPublishFindWorkerFragment fragment) {
		this(fragment, true);
	}

	FirstPageCallback(MyPublishFindWorkerFragment fragment, boolean firstPage) {
		this.fragment = fragment;
		this.firstPage = firstPage;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		if (fragment.loadDialog != null) {
			fragment.loadDialog.dismiss();
		}
		ResultList resultList = new Gson().fromJson(responseInfo.result, ResultList.class);
		if (firstPage) {
			fragment.songs.clear();
		}
		fragment.songs.addAll(resultList.song);
		fragment.adapter.notifyDataSetChanged();
		finish();
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		if (fragment.loadDialog != null) {
			fragment.loadDialog.dismiss();
		}
		// This exact library message becomes a timeout toast; other messages show unchanged.
		if ("The target server failed to respond".equals(msg)) {
			msg = "请求超时";
		}
		finish();
		AbToastUtil.showToast(fragment.getActivity(), msg);
	}

	private void finish() {
		if (firstPage) {
			fragment.pullRefreshView.onHeaderRefreshFinish();
		} else {
			fragment.pullRefreshView.onFooterLoadFinish();
		}
	}
}
