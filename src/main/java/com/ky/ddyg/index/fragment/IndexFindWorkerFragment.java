/*
 * Shows a paged, filterable list of workers fetched over HTTP, with four filter tabs (area, worker
 * type, work age, origin) that each open a drop-down popup. Every filter choice swaps one
 * name/value pair in the shared requestParams list, resets page to 1 and asks workerLoader for
 * data again. Replies come back through the Handler, which parses them and either replaces the
 * list (page 1) or appends to it (later pages), then ends the pull-to-refresh gesture. initViews
 * must run before initData or any filter, because it builds workerLoader, requestParams and the
 * adapter that everything else uses.
 */
package com.ky.ddyg.index.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.ky.ddyg.adapter.FilterOptions;
import com.ky.ddyg.application.LocalApplication;
import com.ky.ddyg.index.activity.IndexWorkResumeActivity;
import com.ky.ddyg.index.adapter.WorkerListAdapter;
import com.ky.ddyg.index.parser.WorkerParser;
import com.ky.ddyg.index.model.Worker;
import com.ky.ddyg.index.model.WorkerType;
import com.ky.ddyg.model.Area;
import com.ky.ddyg.publish.model.PublishAddress;
import com.ky.ddyg.utils.http.HttpRequestHelper;
import com.ky.ddyg.utils.DialogUtils;
import com.ky.ddyg.view.AreaPicker;
import com.ky.ddyg.view.AreaPickerView;
import com.ky.ddyg.view.TitleBarView;
import com.ky.ddyg.view.swipemenulistview.SwipeMenuListView;
import com.ky.gdd.R;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@SuppressLint("InflateParams")
public class IndexFindWorkerFragment extends BaseFragment implements OnClickListener,
		OnDismissListener , OnFooterLoadListener, OnHeaderRefreshListener {
	@ViewInject(R.id.mPullRefreshView)
	private AbPullToRefreshView refreshView;
	@ViewInject(R.id.mListView)
	private SwipeMenuListView listView;
	@ViewInject(R.id.title_bar)
	private TitleBarView titleBar;
	@ViewInject(R.id.ll_findworker_area)
	private LinearLayout areaLayout;
	@ViewInject(R.id.ll_findworker_type)
	private LinearLayout typeLayout;
	@ViewInject(R.id.ll_findworker_workage)
	private LinearLayout workageLayout;
	@ViewInject(R.id.ll_findworker_origin)
	private LinearLayout originLayout;
	@ViewInject(R.id.iv_findworker_area)
	private ImageView areaArrow;
	@ViewInject(R.id.iv_findworker_workage)
	private ImageView workageArrow;
	@ViewInject(R.id.iv_findworker_type)
	private ImageView typeArrow;
	@ViewInject(R.id.iv_findworker_origin)
	private ImageView originArrow;
	@ViewInject((R.id.tv_findworker_area))
	private TextView areaText;
	@ViewInject(R.id.tv_findworker_type)
	private TextView typeText;
	@ViewInject(R.id.tv_findworker_workage)
	private TextView workageText;
	@ViewInject(R.id.tv_findworker_origin)
	private TextView originText;
	@ViewInject(R.id.ll_layout)
	private LinearLayout filterBar;
	LinearLayout popupLayout;
	@ViewInject(R.id.lv1)
	private ListView firstListView;
	@ViewInject(R.id.lv2)
	ListView secondListView;
	@ViewInject(R.id.lv3)
	private ListView thirdListView;
	PopupWindow popupWindow;
	List<Worker> workers = null;
	private Integer page = 1;
	private AreaPickerView pickerView;
	private ArrayList<String> stringItems = new ArrayList<>();
	private WorkerListAdapter workerAdapter = null;
	/**
	 * Read once when the fragment object is created, so they reflect the application's lists at
	 * that moment.
	 */
	private List<Area> areas = LocalApplication.getInstance().areas;
	private List<WorkerType> workerTypes = LocalApplication.getInstance().workerTypes;
	private int screenWidth;
	private int popupHeight;
	private int arrowDownIcon = R.mipmap.arrow_down;
	private int whiteColor = R.color.white;

	private List<String> stringList = new ArrayList<>();
	private String defaultAreaId = "0";
	private String defaultCatId = "0";
	private String defaultOriginId = "0";
	private HttpRequestHelper workerLoader;
	private List<Area> areaList;
	private List<WorkerType> typeList;
	private PublishAddress address;
	private int arrowUpIcon = R.mipmap.arrow_up;
	private int selectedBorder = R.drawable.nearby_border_selector;
	FilterOptions houseTypeAdapter;
	/**
	 * Which tab opened the current popup: 1 area, 2 worker type, 3 work age, 4 origin; set in
	 * onClick and read when a choice is applied.
	 */
	String[][] optionTable;
	int filterType;
	private int grayColor;

	// 设置查询参数
	private NameValuePair pageParam;
	private NameValuePair catParam;
	private NameValuePair orderParam;
	private NameValuePair ageParam;
	private NameValuePair areaParam;
	private NameValuePair originParam;
	/**
	 * The full query sent on every request; filters replace their own pair in it rather than
	 * rebuilding the list.
	 */
	List<NameValuePair> requestParams;
	
	/**
	 * Single entry point for both network replies and picker selections, since the pickers and
	 * HttpRequestHelper are given this handler.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// For a worker load, arg2 carries the page number the reply belongs to, so
				// loadWorkers can tell a refresh from an append.
				case Constants.RESPONSE:
					String result = (String) msg.obj;
					switch (msg.arg1) {
						case Constants.WORKER_LOAD:
							loadWorkers(result,msg.arg2);
							break;
					}
					break;
				case Constants.SELECTED_1:
					filterByArea((Area) msg.obj);
					break;
				case Constants.SELECTED_2:
					filterByWorkerType((WorkerType) msg.obj);
					break;
				case Constants.SELECTED_3:
					filterByOrigin((Area)msg.obj);
					break;
				case Constants.CANCEL:
					popupWindow.dismiss();
					break;
				// Resets the area label to the "all" text before filtering by the area the picker
				// sent.
				case Constants.DEFAULT:
					areaText.setText( "全部" );
					filterByArea((Area) msg.obj);
					break;
			}
		}
	};
	
	/**
	 * Copies a string-array resource into a mutable list for the option adapter.
	 */
	private List<String> getStringList(int array) {
		List<String> retListString = new ArrayList<>();
		String items[] = getResources().getStringArray(array);
		for (int i = 0; i < items.length; i++) {
			retListString.add(items[i]);
		}
		return retListString;
	}
	
	/**
	 * Updates the label of the tab that opened the popup. Only case 3 also changes the query: it
	 * replaces the order pair with the value getOrderParam maps the label to and reloads from page
	 * 1.
	 */
	private void applySelectedValue(int filterType, String name) {
		switch (filterType) {
			case 1:
				setAreaText(name);
				break;
			case 2:
				typeText.setText(name);
				break;
			case 3:
				// remove matches by name and value, so it drops the pair currently in the list
				// before the new one is appended at the end.
				requestParams.remove(orderParam);
				orderParam = new BasicNameValuePair("order", ""+getOrderParam(name));
				requestParams.add(orderParam);
				
				page = 1;
				workerLoader.request(requestParams, pageParam,page);
				workageText.setText(name);
				break;
			case 4 :
				originText.setText(name);
				break;
			default:
				break;
		}
	}

	/**
	 * Order matters here: the query is updated and sent first, then the tab label is set and the
	 * popup closed, which fires onDismiss to reset the tab styling.
	 */
	private void filterByWorkerType(WorkerType wt) {
		// 删除工种条件
		requestParams.remove(catParam);
		// 添加工种条件
		catParam = new BasicNameValuePair("catid", wt.getCatid());
		requestParams.add(catParam);
		
		page = 1;
		workerLoader.request(requestParams, pageParam,page);
		applySelectedValue(filterType, wt.getCatname());
		popupWindow.dismiss();
	}
	
	/**
	 * Same flow as the worker-type filter, using the area's id under "areaid"; also reached from
	 * the DEFAULT message.
	 */
	private void filterByArea(Area area) {
		requestParams.remove(areaParam);
		areaParam = new BasicNameValuePair("areaid", area.getAreaid());
		requestParams.add(areaParam);
		
		page = 1;
		workerLoader.request(requestParams, pageParam, page);
		applySelectedValue(filterType, area.getAreaname());
		popupWindow.dismiss();
	}
	
	private void setAreaText(String areaname) {
		areaText.setText(areaname);
	}

	/**
	 * The page parameter shadows the field, so it reflects the page the reply was for, not
	 * whatever page the fragment has moved to since.
	 */
	private void loadWorkers(String result, Integer page) {
		List<Worker> newworkers;
		try {
			WorkerParser workerParser = new WorkerParser();
			newworkers = workerParser.parseWorkers(result);
			int begin = 0;
			Log.i(tag, "" + page + "\n" + "result:==" + result);
			// The loading dialog from initData is closed only on a page-1 reply, the case that
			// follows it.
			if (1 == page) {
				workers.clear();
				DialogUtils.dismissDialog();
				begin = 0;
			} else {
				// Appending starts at the current size; for example, with 20 workers loaded, a
				// page-2 reply sets the adapter's start index to 20.
				begin = workers.size();
			}
			if (null != newworkers && newworkers.size() > 0) {
				workerAdapter.setStartIndex(begin);
				workers.addAll(newworkers);
				// addAll has already copied the references into workers, so clearing the parsed
				// list does not empty the displayed one.
				newworkers.clear();
			}
			workerAdapter.notifyDataSetChanged();
			if (1 == page) {
				refreshView.onHeaderRefreshFinish();
			} else {
				refreshView.onFooterLoadFinish();
			}

		} catch (Exception e) {
			e.printStackTrace();
			// The gesture still finishes. A failed footer load steps the page field back, so the
			// next footer load asks for the same page again instead of skipping it.
			if (1 == page) {
				DialogUtils.dismissDialog();
				refreshView.onHeaderRefreshFinish();
			} else {
				this.page--;
				refreshView.onFooterLoadFinish();
			}
		}
	}

	/**
	 * Maps the chosen label to a sort clause: "成交" gives "deals", "星级" gives "level desc", and any
	 * other label, including null, falls back to "distance asc".
	 */
	private String getOrderParam(String name) {
		String order_by = null;
		if ("成交".equals(name)) {
			order_by = "deals";
		} else if ("星级".equals(name)) {
			order_by = "level desc";
		} else {
			order_by = "distance asc";
		}
		return order_by;
	}

	/**
	 * Origin uses the same Area model as the area filter but sends its id under "originid".
	 */
	private void filterByOrigin(Area area) {
		requestParams.remove(originParam);
		originParam = new BasicNameValuePair("originid", area.getAreaid());
		requestParams.add(originParam);
		
		page = 1;
		workerLoader.request(requestParams, pageParam, page);
		applySelectedValue(filterType, area.getAreaname());
		popupWindow.dismiss();
	}
	
	private void initScreenSize() {
		DisplayMetrics dm = new DisplayMetrics();
		dm = getResources().getDisplayMetrics();
		// The popup takes half the screen height and the full width; a 1080x1920 screen gives a
		// 1080x960 popup.
		popupHeight = dm.heightPixels / 2;
		screenWidth = dm.widthPixels;

		Log.v(tag, "宽度" + screenWidth + "高度" + popupHeight);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.index_findworker_fragment;
	}

	/**
	 * 新建PopupWindow
	 * 
	 */
	public void showFilterPopup(View v, int filterType) {
		try {
			boolean isListView = false;
			popupWindow = new PopupWindow(getActivity());
			// The list views are re-read from this freshly inflated layout, replacing the injected
			// references, so the type-3 adapter attaches to the view actually shown.
			View layout = LayoutInflater.from(getActivity()).inflate(R.layout.windows_popupwindow, null); // 获取popupwindow布局
			firstListView = (ListView) layout.findViewById(R.id.lv1);
			secondListView = (ListView) layout.findViewById(R.id.lv2);
			thirdListView = (ListView) layout.findViewById(R.id.lv3);
			popupLayout = (LinearLayout) layout.findViewById(R.id.lv_layout);

			switch (filterType) {
				case 1:
					pickerView = new AreaPickerView(getActivity());
					pickerView.setHandler(handler);
					layout = pickerView.getView();
					break;
				case 2:
					AreaPicker picker = new AreaPicker(getActivity());
					picker.setHandler(handler);
					layout = picker.getView();
					break;
				case 3 :
					// Work-age options come from the R.array.huxing string array.
					houseTypeAdapter = new FilterOptions(getActivity(),getStringList(R.array.huxing));
					isListView = true;
					break;
				case 4 :
					pickerView = new AreaPickerView(getActivity());
					pickerView.setType(2);
					pickerView.setHandler(handler);
					layout = pickerView.getView();
					break;
			}
			if (isListView) {
				firstListView.setAdapter(houseTypeAdapter);
				firstListView.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						if (houseTypeAdapter != null) {
							// Uses the field filterType because the method parameter of the same
							// name is not reachable from this listener; onClick has already set
							// the field to 3 for this tab.
							applySelectedValue(IndexFindWorkerFragment.this.filterType,houseTypeAdapter.getLabel(position));
							page = 1;

							requestParams.remove(ageParam);
							// The age value is the row index divided by 5 with integer division:
							// rows 0 to 4 send "0", row 7 sends "1".
							ageParam =new BasicNameValuePair("age", ""+(position / 5));
							requestParams.add(ageParam);
							workerLoader.request(requestParams,pageParam,page);
							popupWindow.dismiss();
						}
					}
				});
			}
			
			// The fragment is the dismiss listener, so every way of closing the popup restores the
			// tab styling.
			popupWindow.setOnDismissListener(this);
			popupWindow.setWidth(screenWidth);
			popupWindow.setHeight(popupHeight);
			popupWindow.setContentView(layout);

			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);

			// A background drawable is set alongside focusable and outside-touchable so that taps
			// outside the window close it.
			PaintDrawable dw = new PaintDrawable();
			popupWindow.setBackgroundDrawable(dw);
			popupWindow.showAsDropDown(v);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initViews() {
		try {
			// Uses the first stored publish address for the location pairs; with none stored,
			// 0.0/0.0 is sent instead.
			address = LocalApplication
					.getInstance().dbUtils.findFirst(Selector.from(PublishAddress.class));
			Log.i(tag + "=adress==", address + "");
			if (null == address) {
				address = new PublishAddress();
				address.setLat(0.0);
				address.setLng(0.0);
			}
			// 从服务器获取数据
			workerLoader = new HttpRequestHelper(handler);
			areaList = new ArrayList<Area>();
			typeList = new ArrayList<>();
			
			setAreaText("全部");
			
			// 设置默认的请求参数
			requestParams = new ArrayList<>();
			// These pairs stay fixed for the fragment's life; only the filter pairs are swapped
			// later.
			requestParams.add(new BasicNameValuePair("m", "job"));
			requestParams.add(new BasicNameValuePair("job", "workers"));
			pageParam = new BasicNameValuePair("page", ""+ page);
			requestParams.add(pageParam);
			catParam = new BasicNameValuePair("catid", defaultCatId);
			requestParams.add(catParam);
			
			// 扩展参数设置默认值为0
			orderParam = new BasicNameValuePair("experience", "0");
			ageParam = new BasicNameValuePair("age", "0");
			areaParam = new BasicNameValuePair("areaid", "0");
			originParam = new BasicNameValuePair("originid", "0");
			requestParams.add(new BasicNameValuePair("lantitude", ""+ address.getLat()));
			requestParams.add(new BasicNameValuePair("longitude", ""+ address.getLng()));

			titleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE,
					View.GONE);
			titleBar.setTitleText(R.string.find_worker);
			titleBar.setBtnLeftIcon(R.mipmap.back);
			titleBar.getBtnLeft().setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					getActivity().onBackPressed();
				}
			});
			
			refreshView.setOnHeaderRefreshListener(this); 
			refreshView.setOnFooterLoadListener(this); 
			
			refreshView.getHeaderView().setHeaderProgressBarDrawable( getResources().getDrawable(R.drawable.progress_circular)); 
			refreshView.getFooterView().setFooterProgressBarDrawable( 
			getResources().getDrawable(R.drawable.progress_circular)); 
			
			workers = new ArrayList<Worker>();
			workerAdapter = new WorkerListAdapter(getActivity(), workers,
					R.layout.index_findworker_fragment_list_item);
			listView.setAdapter(workerAdapter);
			
			listView.setOnItemClickListener(new OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Ignores clicks on positions past the loaded workers, so workers.get never
					// goes out of range.
					if(position >= workers.size()){
						return;
					}
					Intent intent = new Intent(getActivity(), IndexWorkResumeActivity.class);
					Bundle value = new Bundle();
					// The worker is passed inside a nested Bundle stored under "value", so the
					// receiving screen must read that Bundle first.
					value.putSerializable("item", workers.get(position));
					intent.putExtra("value", value);
					startActivity(intent);
				}
			});
			
			// Must run before any popup is shown, because showFilterPopup sizes the window from
			// screenWidth and popupHeight.
			initScreenSize();
			
			areaLayout.setOnClickListener(this);
			workageLayout.setOnClickListener(this);
			originLayout.setOnClickListener(this);
			typeLayout.setOnClickListener(this);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initData() {
		// The loading dialog shown here is closed by loadWorkers when the page-1 reply arrives, or
		// fails.
		DialogUtils.showLoading(getActivity());
		page = 1;
		workerLoader.request(requestParams,pageParam, page);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_findworker_area:
				filterType = 1;
				areaArrow.setImageResource(R.mipmap.arrow_up);
				areaLayout.setBackgroundResource(R.drawable.nearby_border_selector);
				areaText.setTextColor(getResources().getColor(R.color.common_title));
				break;
			case R.id.ll_findworker_type:
				filterType = 2;
				typeArrow.setImageResource(R.mipmap.arrow_up);
				typeLayout.setBackgroundResource(R.drawable.nearby_border_selector);
				typeText.setTextColor(getResources().getColor(R.color.common_title));
				break;
			case R.id.ll_findworker_origin:
				filterType = 4;
				originArrow.setImageResource(R.mipmap.arrow_up);
				originLayout.setBackgroundResource(R.drawable.nearby_border_selector);
				originText.setTextColor(getResources().getColor(R.color.common_title));
				break;
			case R.id.ll_findworker_workage:
				filterType = 3;
				workageArrow.setImageResource(R.mipmap.arrow_up);
				workageLayout.setBackgroundResource(R.drawable.nearby_border_selector);
				workageText.setTextColor(getResources().getColor(R.color.common_title));
				break;
		}
		showFilterPopup(filterBar, filterType);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDismiss() {
		grayColor = getActivity().getResources().getColor(R.color.gray);
		areaArrow.setImageResource(arrowDownIcon);
		areaLayout.setBackgroundResource(whiteColor);
		areaText.setTextColor(grayColor);
		
		typeArrow.setImageResource(arrowDownIcon);
		typeLayout.setBackgroundResource(whiteColor);
		typeText.setTextColor(grayColor);
		
		workageArrow.setImageResource(arrowDownIcon);
		workageLayout.setBackgroundResource(whiteColor);
		workageText.setTextColor(grayColor);
		
		originArrow.setImageResource(arrowDownIcon);
		originLayout.setBackgroundResource(whiteColor);
		originText.setTextColor(grayColor);
	}


	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		page++;
		workerLoader.request(requestParams, pageParam,page);
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		page = 1;
		workerLoader.request(requestParams, pageParam,page);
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
