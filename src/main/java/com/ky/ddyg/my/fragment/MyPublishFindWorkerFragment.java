/*
 * Pull-to-refresh list of Song items, rendered by CollectWorkerAdapter in a swipe-menu list. A
 * header pull resets the page to 0 and fetches it with FirstPageCallback. A footer pull moves to
 * the next page and fetches it with NextPageCallback. Both callbacks receive this fragment. Setup
 * installs the listeners, progress drawables, adapter and item click listener and records the
 * screen size. initViews shows a loading dialog.
 */
package com.ky.ddyg.my.fragment;

import android.annotation.SuppressLint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ab.fragment.AbLoadDialogFragment;
import com.ab.util.AbDialogUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.ky.common.fragment.base.BaseFragment;
import com.ky.ddyg.collect.adapter.CollectWorkerAdapter;
import com.ky.ddyg.model.Song;
import com.ky.ddyg.view.swipemenulistview.SwipeMenuListView;
import com.ky.gdd.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class MyPublishFindWorkerFragment extends BaseFragment implements View.OnClickListener,
		PopupWindow.OnDismissListener, AbPullToRefreshView.OnFooterLoadListener,
		AbPullToRefreshView.OnHeaderRefreshListener {

	@ViewInject(R.id.mListView)
	private SwipeMenuListView listView;
	@ViewInject(R.id.mPullRefreshView)
	AbPullToRefreshView pullRefreshView;

	private int screenWidth;

	private int screenHeight;
	
	@Override
	protected int getLayoutId() {

		return R.layout.collect_findworker_fragment;
	}

	List<Song> songs = null;

	/**
	 * Starts at 1 but a refresh sets it to 0. A footer load before any refresh asks for page 2,
	 * while after a refresh it asks for page 1.
	 */
	int page = 1;

	/**
	 * 选中的记录
	 */
	ArrayList<String> selectedIds = new ArrayList<String>();

	// 初始化适配器
	CollectWorkerAdapter adapter = null;

	// 加载框
	AbLoadDialogFragment loadDialog = null;

	CheckBox selectAllBox;

	int selectedCount = 0;

	private List<Song> cachedSongs = null;

	/**
	 * Looks up the label in the host activity's views, not this fragment's, and caches it on first
	 * use. For example, a count of 3 shows "删除(3)".
	 */
	private void updateDeleteCount(int count) {
		if (deleteCountText == null)
			deleteCountText = (TextView) getActivity().findViewById(R.id.tv_delete_msg);
		deleteCountText.setText("删除(" + count + ")");
	}

	private TextView deleteCountText;

	boolean editMode = false;

	private int arrowDownRes = R.mipmap.arrow_down;
	private int normalColorRes = R.color.white;
	private int arrowUpRes = R.mipmap.arrow_up;
	private int borderRes = R.drawable.nearby_border_selector;

	/**
	 * 获取屏幕的宽度和高度
	 */
	private void initScreenSize() {
		DisplayMetrics dm = new DisplayMetrics();
		dm = getResources().getDisplayMetrics();
		// This holds half the display height. On a 1920-pixel-tall screen it stores 960, while the
		// width is kept whole.
		screenHeight = dm.heightPixels / 2;
		screenWidth = dm.widthPixels;
		Log.v("屏幕宽高", "宽度" + screenWidth + "高度" + screenHeight);
	}

	@Override
	protected void initData() {

		getArguments();

		// This fragment handles both pull directions itself, through onHeaderRefresh and
		// onFooterLoad.
		pullRefreshView.setOnHeaderRefreshListener(this);
		pullRefreshView.setOnFooterLoadListener(this);

		// 设置进度条的样式
		android.graphics.drawable.Drawable headerDrawable = getResources().getDrawable(R.drawable.progress_circular);
		// Header and footer each get their own getDrawable result for their progress bar.
		pullRefreshView.getHeaderView().setHeaderProgressBarDrawable(headerDrawable);

		android.graphics.drawable.Drawable footerDrawable = getResources().getDrawable(R.drawable.progress_circular);
		pullRefreshView.getFooterView().setFooterProgressBarDrawable(footerDrawable);

		songs = new ArrayList<Song>();

		// The adapter is built over songs, which starts empty, so whatever fills that list is what
		// the rows show.
		adapter = new CollectWorkerAdapter(getActivity(), songs, R.layout.collect_findworker_fragment_list_item);

		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new FindWorkerItemClickListener(this));

		initScreenSize();
	}

	@Override
	protected void initViews() {

		// The loading dialog opens as soon as the views are set up, before any page request.
		// LoadDialogListener receives its load event.
		loadDialog = AbDialogUtil.showLoadDialog(getActivity(), R.mipmap.ic_load, "查询中,请等一小会");
		loadDialog.setAbDialogOnLoadListener(new LoadDialogListener(this));
	}

	// 刷新,重新加载第一页
	public void loadFirstPage() {
		page = 0;

		HttpUtils http = new HttpUtils();

		// The page number is appended to a fixed URL, so page 0 asks for "channel=0".
		http.send(HttpMethod.GET, "http://douban.fm/j/mine/playlist?channel=" + page, new FirstPageCallback(this));
	}

	// 加载更多
	public void loadNextPage() {
		page++;
		HttpUtils http = new HttpUtils();

		// Each footer load moves forward one page, even if a previous request has not returned.
		http.send(HttpMethod.GET, "http://douban.fm/j/mine/playlist?channel=" + page, new NextPageCallback(this));
	}

	/**
	 * A popup dismiss and a direct click both do nothing here.
	 */
	@Override
	public void onDismiss() {

	}

	@Override
	public void onClick(View view) {

	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		loadNextPage();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		loadFirstPage();
	}

	/**
	 * These lifecycle overrides only call through to the base class.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}
}
