/*
 * Takes the fragment but keeps no reference to it; a row tap does nothing.
 */
package com.ky.ddyg.my.fragment;

import android.view.View;
import android.widget.AdapterView;

/**
 * 列表项点击：与收藏列表一样，行没有详情可打开
 */
class FindWorkerItemClickListener implements AdapterView.OnItemClickListener {
	FindWorkerItemClickListener(MyPublishFindWorkerFragment fragment) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
