/*
 * A FirstPageCallback fixed in append mode, for the next page.
 */
package com.ky.ddyg.my.fragment;

/**
 * 下一页：追加到列表，结束上拉加载
 */
class NextPageCallback extends FirstPageCallback {
	NextPageCallback(MyPublishFindWorkerFragment fragment) {
		super(fragment, false);
	}
}
