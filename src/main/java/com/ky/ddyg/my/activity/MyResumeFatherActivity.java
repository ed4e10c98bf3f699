/*
 * Builds the "my resume" entry screen. A title bar shows its back and title items, and a list
 * shows one CategoryItem row for each non-empty entry of options, rendered by PublishAdapter. Row
 * taps are handed to ResumeItemClickListener, which receives this activity.
 */
package com.ky.ddyg.my.activity;

import android.view.View;
import android.widget.ListView;

import com.ky.common.activity.base.BaseActivity;
import com.ky.ddyg.model.CategoryItem;
import com.ky.ddyg.publish.adapter.PublishAdapter;
import com.ky.ddyg.view.TitleBarView;
import com.ky.gdd.R;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class MyResumeFatherActivity extends BaseActivity {

	@ViewInject(R.id.title_bar)
	private TitleBarView titleBar;

	@ViewInject(R.id.lv_publish_father)
	private ListView resumeListView;

	private PublishAdapter resumeAdapter;

	private List<CategoryItem> items = null;

	/**
	 * Row positions follow this array order; a click handler that works by position depends on it.
	 */
	private String[] options = { "我是工人", "我是队伍(企业)" };

	@Override
	protected int getLayoutId() {
		return R.layout.my_publish_father_fragment;
	}

	@Override
	protected void initViews() {
		titleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
		titleBar.setTitleText(R.string.my_resume);
	}

	@Override
	protected void initData() {
		// 目录列表初始化
		items = new ArrayList<CategoryItem>();
		for (String item : options) {
			// Empty entries are skipped, so a blank option would shift every later row up by one
			// position.
			if (!item.isEmpty()) {
				items.add(new CategoryItem(item));
			}
		}
		resumeAdapter = new PublishAdapter(this, items);
		resumeListView.setAdapter(resumeAdapter);
		resumeListView.setOnItemClickListener(new ResumeItemClickListener(this));
	}
}
