/*
 * Shows a paged list of jobs in a RecyclerView and lets the user narrow it with four tabs that
 * open popups: area and type open picker views, and category and more open a three-item
 * FilterPopupMenu. Filters are NameValuePair entries in one shared params list. The pickers are
 * given the handler, and its APPLY_AREA and APPLY_WORK_TYPE cases swap the matching pair, reset
 * page to 1 and call workRequester.loadPage. A LOAD_INDEX_DATA message carries a page and a url,
 * and loadWorks fetches works from that url, replacing the rows for page 1 and appending them
 * otherwise. initData must run first, because it builds params, workRequester and the works list
 * that every later path uses.
 */
package com.ky.ddyg.index.fragment;

import android.annotation.SuppressLint;
import android.graphics.drawable.PaintDrawable;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.ab.view.pullview.AbPullToRefreshView.OnFooterLoadListener;
import com.ab.view.pullview.AbPullToRefreshView.OnHeaderRefreshListener;
import com.ky.common.fragment.base.BaseFragment;
import com.ky.ddyg.application.LocalApplication;
import com.ky.ddyg.adapter.FilterOptions;
import com.ky.ddyg.adapter.OptionAdapter2;
import com.ky.ddyg.index.adapter.WorkListAdapter2;
import com.ky.ddyg.index.data.WorkRepository;
import com.ky.ddyg.index.model.Work;
import com.ky.ddyg.index.model.WorkerType;
import com.ky.ddyg.model.Area;
import com.ky.ddyg.model.FilterItem;
import com.ky.ddyg.publish.model.PublishAddress;
import com.ky.ddyg.utils.http.HttpRequestHelper;
import com.ky.ddyg.view.AreaPicker;
import com.ky.ddyg.view.AreaPickerView;
import com.ky.ddyg.view.DividerItemDecoration;
import com.ky.ddyg.view.FilterPopupMenu;
import com.ky.ddyg.view.TitleBarView;
import com.ky.gdd.R;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 查找工作界面
 * 
 */
@SuppressLint("InflateParams")
public class IndexFindWorkReFragment extends BaseFragment implements
		OnClickListener, OnDismissListener ,OnFooterLoadListener,OnHeaderRefreshListener{

	@ViewInject(R.id.tv_findwork_type)
	private TextView typeText;
	@ViewInject(R.id.tv_findwork_more)
	private TextView moreText;
	@ViewInject(R.id.tv_findwork_category)
	private TextView categoryText;
	@ViewInject(R.id.tv_findwork_area)
	private TextView areaText;
	@ViewInject(R.id.iv_findwork_area)
	private ImageView areaArrow;
	@ViewInject(R.id.iv_findwork_category)
	private ImageView categoryArrow;
	@ViewInject(R.id.iv_findwork_type)
	private ImageView typeArrow;
	@ViewInject(R.id.iv_findwork_more)
	ImageView moreArrow;

	@ViewInject(R.id.recycler_view)
	private RecyclerView recyclerView;
	FilterOptions filterOptions;

	private WorkListAdapter2 workAdapter = null;
	/**
	 * Read from R.color.gray on every onDismiss and used as the text colour of all four tabs while
	 * no menu is open.
	 */
	private int grayColor;
	// 箭头朝下图标
	private int arrowDownIcon = R.mipmap.arrow_down;
	// 菜单未选中颜色
	private int whiteColor = R.color.white;

	private int popupWidth;
	private int popupHeight;
	
	String[][] menuOptions;
	List<FilterItem> menuItems = null;
	/**
	 * Tab opened last: 1 area, 2 type, 3 category. The more tab does not set it. applyArea and the
	 * category item click pass it to updateMenuLabel, so their label lands on the tab this names.
	 */
	int menuIndex;
	/**
	 * Holds the AreaPickerView that showPopup builds for popup types 1 and 3, replaced on each
	 * such call.
	 */
	private AreaPickerView typePicker;

	FilterPopupMenu menuPopup;
	@ViewInject(R.id.lv1)
	private ListView popupList1;
	@ViewInject(R.id.lv2)
	ListView popupList2;
	@ViewInject(R.id.lv3)
	private ListView popupList3;
	/**
	 * Backing list of the adapter, created in initData and afterwards only cleared or appended to,
	 * so the adapter built on the first load keeps seeing the same list.
	 */
	private List<Work> works = null;
	private List<Area> areas = LocalApplication.getInstance().areas;
	private List<WorkerType> workerTypes = LocalApplication.getInstance().workerTypes;
	private ArrayList<String> selectedItems = new ArrayList<String>();

	@ViewInject(R.id.title_bar)
	private TitleBarView titleBar;// 标题栏
	/**
	 * 选项卡按钮
	 */
	@ViewInject(R.id.ll_findwork_area)
	private LinearLayout areaLayout;
	@ViewInject(R.id.ll_findwork_type)
	private LinearLayout typeLayout;
	@ViewInject(R.id.ll_findwork_category)
	private LinearLayout categoryLayout;
	@ViewInject(R.id.ll_findwork_more)
	private LinearLayout moreLayout;
	@ViewInject(R.id.ll_layout)
	private LinearLayout contentLayout;// 内容区

	// 过滤条件
	List<NameValuePair> params;
	/**
	 * Built once in initData with the starting page; loadPage receives it together with the
	 * current page number.
	 */
	NameValuePair pageParam;
	/**
	 * catParam and areaParam keep the exact pair now in params, so applyWorkerType and applyArea
	 * can remove it before adding its replacement; this keeps one catid and one areaid pair in the
	 * request.
	 */
	private NameValuePair catParam;
	private NameValuePair areaParam;
	NameValuePair extraParam;
	NameValuePair companyParam;
	/**
	 * Page of the last request: 1 after any filter change, refresh or reload, raised by one per
	 * footer load, and set from each LOAD_INDEX_DATA message.
	 */
	Integer page = 1;
	HttpRequestHelper workRequester;
	OptionAdapter2 workListLoader;

	private List<String> names = new ArrayList<String>();
	
	LinearLayout popupLayout;
	PopupWindow popupWindow;

	private RecyclerView.Adapter recyclerAdapter;

	private RecyclerView.LayoutManager layoutManager;

	/**
	 * Created without a Looper argument, so messages run on the thread that builds the fragment;
	 * the pickers and workRequester are given this handler.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			FilterItem token = null;
			switch (msg.what) {

			// 设置地区的文本信息
			case ParamConfKey.CHANGE_AREA_INDEX_HANDLER:
				// Only updates the area tab's text; the filter and the list stay unchanged.
				String area = msg.getData().getString(
						ParamConfKey.AREA_NAME_KEY);
				Log.i("area====", "" + area);
				setAreaNameText(area);
				break;
			// An area chosen in the picker comes in as an Area; applyArea filters the list by its
			// areaid, reloads from page 1 and shows its name.
			case ParamConfKey.APPLY_AREA_INDEX_HANDLER:
				applyArea((Area) msg.obj);
				break;
			case ParamConfKey.LOAD_INDEX_DATA:
				// Stores the page in the field before loading, so the page-1 test in loadWorks and
				// its rollback on failure apply to this request.
				page = (Integer) msg.obj;
				Log.i("page===", "" + page);
				loadWorks(msg.getData().getString("url"), page);
				break;
			// 设置工作类型的文本信息
			case ParamConfKey.CHANGE_WORK_TYPE_INDEX_HANDLER:
				// Ignored here; the type label is set only when a type is applied.
				break;
			case ParamConfKey.APPLY_WORK_TYPE_INDEX_HANDLER:
				WorkerType type = (WorkerType) msg.obj;
				applyWorkerType(type);
				break;
			default:
				break;
			}
		}
	};
	private String allLabel = "全部";
	/**
	 * Category id sent in the catid pair until a worker type is chosen.
	 */
	private String defaultCatId = "0";
	private PublishAddress location;

	/**
	 * 显示选择菜单
	 * 
	 */
	public void showPopup(View convertView, int type) {
		// A new PopupWindow is made on every call, so popupWindow refers to the latest one, which
		// applyArea and applyWorkerType dismiss.
		popupWindow = new PopupWindow(getActivity());
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.windows_popupwindow, null);
		popupList1 = (ListView) view.findViewById(R.id.lv1);
		popupList2 = (ListView) view.findViewById(R.id.lv2);
		popupList3 = (ListView) view.findViewById(R.id.lv3);
		popupLayout = (LinearLayout) view.findViewById(R.id.lv_layout);
		// The inflated view is replaced by the picker's own view: 1 gives an AreaPickerView, 2 an
		// AreaPicker, 3 an AreaPickerView in mode 2; any other type shows the inflated layout.
		switch (type) {
		case 1:
			typePicker = new AreaPickerView(getActivity());
			typePicker.setHandler(handler);
			view = typePicker.getView();
			break;
		case 2:
			AreaPicker popupMenu = new AreaPicker(getActivity());
			popupMenu.setHandler(handler);
			view = popupMenu.getView();
			break;
		case 3:
			typePicker = new AreaPickerView(getActivity());
			typePicker.setHandler(handler);
			typePicker.setMode(2);
			view = typePicker.getView();
			break;
		}
		popupWindow.setOnDismissListener(this);
		// Full screen width and half its height, as read by readScreenSize in initData.
		popupWindow.setWidth(popupWidth);
		popupWindow.setHeight(popupHeight);
		popupWindow.setContentView(view);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// A background drawable is set so that touches outside the window close it on platform
		// versions that need one for outside-touch dismissal.
		popupWindow.setBackgroundDrawable(new PaintDrawable());

		popupWindow.showAsDropDown(convertView);

	}

	/**
	 * 提交选择的地区
	 * 
	 * @param area
	 */
	
	public void applyArea(Area area) {
		// Removal matches by name and value, so the pair set last time, or the areaid 0 pair from
		// initData, is taken out before the new one is added.
		params.remove(areaParam);
		Log.i("areaid====", "" + area);
		areaParam = new BasicNameValuePair("areaid", area.getAreaid());
		params.add(areaParam);
		// A new area starts the list over: after loading page 3, choosing an area requests page 1
		// with the new areaid.
		page = 1;
		workRequester.loadPage(params, pageParam, page);
		updateMenuLabel(menuIndex, area.getAreaname());
		// Dismissing also calls onDismiss, which resets the tab styles.
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}

	/**
	 * 查询工作类型
	 * 
	 * @param type
	 */
	private void applyWorkerType(WorkerType type) {
		// 提交保存所选菜单
		params.remove(catParam);
		catParam = new BasicNameValuePair("catid", type.getCatid());
		params.add(catParam);
		page = 1;
		workRequester.loadPage(params, pageParam, page);
		// 更新标签
		setTypeText(type.getCatname());
		// Closes the picker popup, which triggers onDismiss and restores all tabs to their
		// unselected look.
		popupWindow.dismiss();
	}

	/**
	 * 加载工作列表
	 * 
	 * @param url
	 * @param page
	 */
	private void loadWorks(String url, Integer page) {
		// The page parameter hides the field of the same name; the catch block changes the field
		// through this.page.
		try {
			List<Work> list = new WorkRepository().getWorks(url);
			Log.i("page==",""+page);
			if (1 == page) {
				// A first page replaces all rows; any other page appends, so 20 rows plus a page
				// of 10 gives 30.
				works.clear();
			} else {
				int size = works.size();
			}
			if (list != null && list.size() > 0) {
				works.addAll(list);
				// Clearing the fetched list after addAll leaves works unchanged, since addAll
				// copied the elements into it.
				list.clear();
			}
			Log.i("list===",""+works.size());
			// The adapter is built and set on the first load; later loads only notify it, so the
			// list keeps its scroll position.
			if (recyclerAdapter == null) {
				recyclerAdapter = new WorkListAdapter2(works,
						R.layout.index_findwork_work_re_list_item);
				recyclerView.setAdapter(recyclerAdapter);
			} else {
				recyclerAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Undoes the page advance of a footer load, so the next footer load asks for the same
			// page again; runs whether the failure came from the request or the list update. A
			// failed first page stays at page 1.
			if (1 != page) {
				this.page--;
			}
		}
	}

	/**
	 * 设置区域标签
	 * 
	 * @param label
	 */
	private void setAreaNameText(String label) {
		areaText.setText(label);
	}

	/**
	 * 设置类型标签
	 * 
	 * @param label
	 */
	private void setTypeText(String label) {
		typeText.setText(label);
	}

	/**
	 * Example: a 1080 by 1920 screen gives popupWidth 1080 and popupHeight 960.
	 */
	private void readScreenSize() {
		DisplayMetrics dm = new DisplayMetrics();
		dm = getResources().getDisplayMetrics();
		popupHeight = dm.heightPixels / 2;
		popupWidth = dm.widthPixels;
		Log.v("屏幕宽高", "宽度" + popupWidth + "高度" + popupHeight);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.index_findwork_re_fragment;
	}

	@Override
	protected void initData() {
		// Everything is in one try block: an exception stops the remaining setup, leaving later
		// fields such as works or the tab listeners unset.
		try {
			LocalApplication app = LocalApplication.getInstance();
			// Takes the first stored PublishAddress for the coordinates sent with every request;
			// with none stored, 0 and 0 are sent.
			location = app.dbUtils.findFirst(Selector.from(PublishAddress.class));
			Log.i("address==",""+location);
			if(location == null){
				location = new PublishAddress();
				location.setLat(0);
				location.setLng(0);
			}
			workRequester = new HttpRequestHelper(handler);
			// 顶栏
			titleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
			titleBar.setTitleText(R.string.find_work);

			// 返回按钮
			titleBar.getBtnLeft().setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					getSlidingMenu().toggle();
				}
			});
			// Request pairs in order: m, job, page, catid, vcompany, areaid, longitude, lantitude;
			// catid and areaid move to the end each time they are replaced.
			params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("m", "job"));
			params.add(new BasicNameValuePair("job", "jobs"));
			pageParam = new BasicNameValuePair("page", page + "");
			params.add(pageParam);
			catParam = new BasicNameValuePair("catid", defaultCatId);
			params.add(catParam);
			companyParam = new BasicNameValuePair("vcompany", "");
			params.add(companyParam);
			areaParam = new BasicNameValuePair("areaid", "0");
			params.add(areaParam);
			params.add(new BasicNameValuePair("longitude", location.getLng()+""));
			params.add(new BasicNameValuePair("lantitude", location.getLat()+""));
			works = new ArrayList<Work>();
			Log.i("mAdapter====",""+recyclerAdapter);
			
			recyclerView.setHasFixedSize(true);
			layoutManager = new LinearLayoutManager(getActivity());
			recyclerView.setLayoutManager(layoutManager);
			recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),
					1));

			// Must run before any tab is clicked, since every popup takes its size from these
			// values.
			readScreenSize();

			// 事件处理
			areaLayout.setOnClickListener(this);
			moreLayout.setOnClickListener(this);
			categoryLayout.setOnClickListener(this);
			typeLayout.setOnClickListener(this);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 重新加载
	 */
	@Override
	protected void reload() {
		// Starts again from page 1 with whatever filters params holds now.
		page = 1;
		workRequester.loadPage(params, pageParam, page);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.ll_findwork_area:

			// The area tab and ll_custom_switch_menu do the same: highlight the area tab and open
			// popup type 1.
			menuIndex = 1;
			areaArrow.setImageResource(R.mipmap.arrow_up);
			areaLayout.setBackgroundResource(R.drawable.nearby_border_selector);
			areaText.setTextColor(getResources().getColor(R.color.common_title));
			showPopup(contentLayout, 1);
			break;
		case R.id.ll_custom_switch_menu:
			menuIndex = 1;
			areaArrow.setImageResource(R.mipmap.arrow_up);
			areaLayout.setBackgroundResource(R.drawable.nearby_border_selector);
			areaText.setTextColor(getResources().getColor(R.color.common_title));
			showPopup(contentLayout, 1);
			break;
		case R.id.ll_findwork_type:
			// The type tab opens popup type 2, the AreaPicker, whose choice reaches
			// applyWorkerType through the handler.
			menuIndex = 2;
			typeArrow.setImageResource(R.mipmap.arrow_up);
			typeLayout.setBackgroundResource(R.drawable.nearby_border_selector);
			typeText.setTextColor(getResources().getColor(R.color.common_title));
			showPopup(contentLayout, 2);
			break;
		case R.id.ll_findwork_category:
			menuIndex = 3;
			
			categoryArrow.setImageResource(R.mipmap.arrow_up);
			categoryLayout
					.setBackgroundResource(R.drawable.nearby_border_selector);
			categoryText.setTextColor(getResources().getColor(
					R.color.common_title));
			// The category choices only change the tab's label; params and the list stay as they
			// are.
			menuItems = new ArrayList<FilterItem>();
			menuItems.add(new FilterItem(getString(R.string.type_little_work)));
			menuItems.add(new FilterItem(getString(R.string.type_contractor)));
			menuItems.add(new FilterItem(getString(R.string.type_labor_materials)));
			menuPopup = new FilterPopupMenu(getActivity(), menuItems,
					popupWidth / 2, LayoutParams.WRAP_CONTENT);
			menuPopup.setOnDismissListener(this);
			menuPopup.setFocusable(true);
			// The popup is half the screen wide and shifted left: on a 1080-pixel screen it is 540
			// wide at x offset -360 + 30 = -330.
			menuPopup.showAsDropDown(categoryLayout, -popupWidth / 3 + 30, 0);
			menuPopup.update();
			menuPopup.getListView()
					.setOnItemClickListener(
							new OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int pos, long id) {
									FilterItem item = menuItems.get(pos);
									updateMenuLabel(menuIndex, item.label);
								}
							});
			break;
		// menuIndex is left unchanged here; the item click passes 4 directly so the label goes to
		// the more tab.
		case R.id.ll_findwork_more:

			moreArrow.setImageResource(R.mipmap.arrow_up);
			moreLayout.setBackgroundResource(R.drawable.nearby_border_selector);
			moreText.setTextColor(getResources().getColor(R.color.common_title));
			menuItems = new ArrayList<FilterItem>();
			menuItems.add(new FilterItem(getString(R.string.publish_date)));
			menuItems.add(new FilterItem(getString(R.string.start_date)));
			menuItems.add(new FilterItem(getString(R.string.distance)));
			menuPopup = new FilterPopupMenu(getActivity(), menuItems,
					popupWidth / 2, LayoutParams.WRAP_CONTENT);
			menuPopup.getContentView().setOnFocusChangeListener(
					new OnFocusChangeListener() {

						@Override
						public void onFocusChange(View v, boolean hasFocus) {

						}
					});
			menuPopup.setOnDismissListener(this);
			menuPopup.setFocusable(true);
			menuPopup.showAsDropDown(moreLayout, 0, 0);
			menuPopup.update();
			menuPopup.getListView()
					.setOnItemClickListener(
							new OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int pos, long id) {
									FilterItem item = menuItems.get(pos);
									updateMenuLabel(4, item.label);
								}
							});
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDismiss() {
		// 菜单关闭后恢复未选中状态
		grayColor = getActivity().getResources().getColor(R.color.gray);
		areaArrow.setImageResource(arrowDownIcon);
		areaLayout.setBackgroundResource(whiteColor);
		areaText.setTextColor(grayColor);

		moreArrow.setImageResource(arrowDownIcon);
		moreLayout.setBackgroundResource(whiteColor);
		moreText.setTextColor(grayColor);

		typeArrow.setImageResource(arrowDownIcon);
		typeLayout.setBackgroundResource(whiteColor);
		typeText.setTextColor(grayColor);

		categoryArrow.setImageResource(arrowDownIcon);
		categoryLayout.setBackgroundResource(whiteColor);
		categoryText.setTextColor(grayColor);
	
	}

	/**
	 * Index 2 has no case; the type tab's text is set by setTypeText in applyWorkerType instead.
	 */
	private void updateMenuLabel(int menuIndex, String label) {
		// 更新显示标签
		switch (menuIndex) {
		case 1:
			setAreaNameText(label);// 地区
			break;
		case 3:
			categoryText.setText(label);// 工作类型
			break;
		case 4:
			moreText.setText(label);// 更多
			break;
		default:
			break;
		}
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Asks for the next page with the current filters; if loadWorks then fails it steps the
		// page back, so 3 becomes 4 and returns to 3.
		page += 1;
		workRequester.loadPage(params, pageParam, page);
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// A pull-down restarts at page 1, and loadWorks then replaces the rows instead of
		// appending.
		page = 1;
		workRequester.loadPage(params, pageParam, page);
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
