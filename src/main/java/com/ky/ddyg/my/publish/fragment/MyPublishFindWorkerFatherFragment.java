/*
 * Sets up a fragment's header from views that xUtils injects by annotation: a title bar with a
 * back icon and the find-worker title, and a switch bar whose left and right halves are labelled
 * and given click listeners. getLayoutId names the layout that must contain both injected views.
 */
package com.ky.ddyg.my.publish.fragment;

import android.view.View;
import android.view.View.OnClickListener;

import com.ab.view.pullview.AbPullToRefreshView;
import com.ab.view.pullview.AbPullToRefreshView.OnFooterLoadListener;
import com.ab.view.pullview.AbPullToRefreshView.OnHeaderRefreshListener;
import com.ky.common.fragment.base.BaseFragment;
import com.ky.ddyg.view.SwitchBarView;
import com.ky.ddyg.view.TitleBarView;
import com.ky.gdd.R;
import com.lidroid.xutils.view.annotation.ViewInject;

public class MyPublishFindWorkerFatherFragment extends BaseFragment implements OnFooterLoadListener,OnHeaderRefreshListener {

	
	@ViewInject(R.id.title_bar)
	private TitleBarView titleBar;
	
	@Override
	protected int getLayoutId() {
		return R.layout.my_publish_findworker_father_fragment;
	}

	@Override
	protected void initViews() {
		// Any exception during setup, such as from an injected view that is absent, is printed,
		// and the steps after it are skipped.
		try {
			// The four visibility flags follow TitleBarView's own argument order: the first,
			// second and fourth parts are shown and the third is hidden.
			titleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE);
			titleBar.setTitleText(R.string.find_worker);
			titleBar.setBtnLeftIcon(R.mipmap.back);
			switchBarView.setLeftText(R.string.back);
			switchBarView.setRightText(R.string.about);
			switchBarView.getLl_left().setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
				}
			});
			switchBarView.getLl_right().setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initData() {
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		
	}

	/**
	 * Injected from mSwitchBarView the same way as titleBar, so the layout must contain that id
	 * for initViews to configure it.
	 */
	@ViewInject(R.id.mSwitchBarView)
	SwitchBarView switchBarView;

}
