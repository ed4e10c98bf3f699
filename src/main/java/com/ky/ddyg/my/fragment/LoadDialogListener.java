/*
 * Loads the first page when the loading dialog reports it is ready, but only while the list is
 * empty, so reopening keeps rows already loaded.
 */
package com.ky.ddyg.my.fragment;

import com.ab.fragment.AbLoadDialogFragment;

/**
 * 加载框显示后，列表为空时加载第一页
 */
class LoadDialogListener implements AbLoadDialogFragment.AbDialogOnLoadListener {
	private final MyPublishFindWorkerFragment fragment;

	LoadDialogListener(MyPublishFindWorkerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoad() {
		if (fragment.songs.size() == 0) {
			fragment.loadFirstPage();
		}
	}
}
