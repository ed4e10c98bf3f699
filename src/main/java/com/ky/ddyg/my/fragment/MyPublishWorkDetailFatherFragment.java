/*
 * Detail screen with three tabs above a child container. Setup fills in the title bar and clicks
 * the left tab in code, so the first page is built by the same onClick path as a user tap. Each
 * tap first copies hasSelection into the worker list's adapter, then acts on the tab. Left and
 * center put a new CollectFindWorkerFragment or CollectFindWorkFragment into R.id.child_fragment
 * through FragmentNavigator, while right only shows a toast. The styles are then repainted for
 * currentTab.
 */
package com.ky.ddyg.my.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ky.common.fragment.base.BaseFragment;
import com.ky.ddyg.collect.fragment.CollectFindWorkFragment;
import com.ky.ddyg.collect.fragment.CollectFindWorkerFragment;
import com.ky.ddyg.model.Song;
import com.ky.ddyg.utils.FragmentNavigator;
import com.ky.ddyg.view.TitleBarView;
import com.ky.ddyg.view.ToastUtil;
import com.ky.gdd.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

/**
 * 工作详情--我的发布,外层
 */
public class MyPublishWorkDetailFatherFragment extends BaseFragment {

	@ViewInject(R.id.title_bar)
	private TitleBarView titleBar;

	@ViewInject(R.id.ll_left)
	private LinearLayout leftLayout;
	@ViewInject(R.id.tv_left)
	private TextView leftText;
	@ViewInject(R.id.ll_center)
	private LinearLayout centerLayout;
	@ViewInject(R.id.tv_center)
	private TextView centerText;
	@ViewInject(R.id.ll_right)
	private LinearLayout rightLayout;
	@ViewInject(R.id.tv_right)
	private TextView rightText;

	/**
	 * Replaced with a new instance on each left tab tap; an earlier instance's adapter state does
	 * not carry over.
	 */
	private CollectFindWorkerFragment workerFragment;

	private CollectFindWorkFragment workFragment;

	private int grayColor, whiteColor, titleColor, selectedBg;

	@Override
	protected int getLayoutId() {
		return R.layout.my_publish_work_detail_father_fragment;
	}

	private int lastIndex = 0;

	// 子界面的数据
	private List<Song> workSongs = null;
	private List<Song> workerSongs = null;

	private int currentTab = 0;
	// 切换tab前,是否已经有记录被选中
	private boolean hasSelection = false;

	@Override
	protected void initData() {
		ToastUtil.show("detail");

		titleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE);
		titleBar.setTitleText(R.string.detail);
		// The fourth title item is made visible here and shown as a back icon.
		titleBar.setBtnLeftIcon(R.mipmap.back);

		// 默认选中左侧tab
		leftLayout.performClick();
	}

	@OnClick({ R.id.ll_left, R.id.ll_center, R.id.ll_right })
	private void onClick(View view) {

		// This runs before the switch, so it reaches the worker fragment from the previous left
		// tap. hasSelection starts false, so the initial call made in code never touches the
		// still-null workerFragment.
		if (hasSelection) {
			workerFragment.getAdapter().setSelectable(hasSelection);
		}

		switch (view.getId()) {
		case R.id.ll_left:
			currentTab = 0;
			workerFragment = new CollectFindWorkerFragment();
			// Each left tap swaps in a new worker list.
			FragmentNavigator.replace(getActivity(), workerFragment, R.id.child_fragment, false);
			ToastUtil.show("==" + workerFragment.getAdapter());
			break;
		case R.id.ll_center:
			currentTab = 1;
			workFragment = new CollectFindWorkFragment();
			// Each center tap swaps in a new work list.
			FragmentNavigator.replace(getActivity(), workFragment, R.id.child_fragment, false);
			break;
		case R.id.ll_right:
			currentTab = 3;
			ToastUtil.show("已评分");
			break;
		}

		// Styles follow currentTab, not the view that was clicked.
		updateTabStyle(currentTab);
	}

	/**
	 * tab选中
	 * 
	 * @param tab
	 */
	private void updateTabStyle(int tab) {

		// 默认背景
		whiteColor = R.color.white;
		// 默认字体灰色
		grayColor = getResources().getColor(R.color.gray);
		// 标题颜色
		titleColor = getResources().getColor(R.color.common_title);
		// 选中背景
		selectedBg = R.drawable.nearby_border_selector;

		// whiteColor and selectedBg hold resource ids for setBackgroundResource, while grayColor
		// and titleColor hold resolved colors for setTextColor. Swapping the two kinds would pass
		// an id where a color is expected.
		switch (tab) {
		// The chosen tab gets the bordered background and title color; the other two get white and
		// gray.
		case 0:
			// 背景框
			leftLayout.setBackgroundResource(selectedBg);
			// 字体
			leftText.setTextColor(titleColor);

			centerLayout.setBackgroundResource(whiteColor);
			centerText.setTextColor(grayColor);

			rightLayout.setBackgroundResource(whiteColor);
			rightText.setTextColor(grayColor);
			break;
		case 1:
			// 背景框
			leftLayout.setBackgroundResource(whiteColor);
			// 字体
			leftText.setTextColor(grayColor);

			centerLayout.setBackgroundResource(selectedBg);
			centerText.setTextColor(titleColor);

			rightLayout.setBackgroundResource(whiteColor);
			rightText.setTextColor(grayColor);
			break;
		case 2:
			// 背景框
			leftLayout.setBackgroundResource(whiteColor);
			// 字体
			leftText.setTextColor(grayColor);

			centerLayout.setBackgroundResource(whiteColor);
			centerText.setTextColor(grayColor);

			rightLayout.setBackgroundResource(selectedBg);
			rightText.setTextColor(titleColor);
			break;
		// Any other value leaves all three tabs styled as they were.
		default:
			break;
		}
	}

	/**
	 * All setup is done in initData, so this hook does nothing.
	 */
	@Override
	protected void initViews() {

	}

}
