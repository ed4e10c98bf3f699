/*
 * Root of the publish tab: a titled list with one "找工人" row, where taps are passed to
 * PublishItemClickListener with this fragment.
 */
package com.ky.ddyg.my.fragment;

import android.view.View;
import android.widget.ListView;

import com.ky.common.fragment.base.BaseFragment;
import com.ky.ddyg.model.CategoryItem;
import com.ky.ddyg.publish.adapter.PublishAdapter;
import com.ky.ddyg.view.TitleBarView;
import com.ky.gdd.R;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布父Fragment
 */
public class MyPublishFatherFragment extends BaseFragment {

	@ViewInject(R.id.lv_publish_father)
	private ListView listView;

	@ViewInject(R.id.title_bar)
	private TitleBarView titleBar;

	private PublishAdapter adapter;

	private List<CategoryItem> items = null;

	private String[] options = { "找工人" };

	@Override
	protected int getLayoutId() {
		return R.layout.my_publish_father_fragment;
	}

	@Override
	protected void initData() {
		// The second argument, 0, equals View.VISIBLE. The first item is hidden, unlike the
		// activities that show a back item.
		titleBar.setCommonTitle(View.GONE, 0, View.GONE, View.GONE);
		titleBar.setTitleText(R.string.publish);

		// 目录列表初始化
		items = new ArrayList<CategoryItem>();
		for (String item : options) {
			// Blank options are dropped, so list positions count only the non-empty entries.
			if (!item.isEmpty()) {
				items.add(new CategoryItem(item));
			}
		}
		adapter = new PublishAdapter(getActivity(), items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new PublishItemClickListener(this));
	}

	/**
	 * All setup is done in initData, so this hook does nothing.
	 */
	@Override
	protected void initViews() {

	}

}
