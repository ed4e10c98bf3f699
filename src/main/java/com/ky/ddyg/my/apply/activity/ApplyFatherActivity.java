/*
 * Shows the "my applications" screen as a titled list. PublishAdapter renders its single
 * CategoryItem row.
 */
package com.ky.ddyg.my.apply.activity;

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

/**
 * 我的应聘列表页
 */
public class ApplyFatherActivity extends BaseActivity {

	@ViewInject(R.id.title_bar)
	private TitleBarView titleBar;

	@ViewInject(R.id.mListView)
	private ListView listView;

	private PublishAdapter adapter;

	private List<CategoryItem> items;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_apply_father;
	}

	@Override
	protected void initViews() {
		titleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
		titleBar.setTitleText(R.string.my_apply);
	}

	@Override
	protected void initData() {

		items = new ArrayList<CategoryItem>();
		// This is the only row. No item click listener is attached here, so tapping it starts
		// nothing from this class.
		items.add(new CategoryItem("工人"));

		adapter = new PublishAdapter(this, items);
		listView.setAdapter(adapter);
	}

}
