/*
 * Shows a paged job list that can be filtered by region, work type, category and sort order. Each
 * filter is a drop-down panel opened from one of four title buttons. Region and work-type trees
 * come from a local cache, or else from the network on a worker thread. They are reduced into
 * cascading columns of up to three levels. Picking a leaf, or an "全部" row, stores that id in the
 * matching filter field, resets paging to 1 and calls getListData. getListData fetches on a
 * background thread and reports back through the main-thread handler with message codes 10, 16, 17
 * and 50.
 */
package com.ky.gdd.index;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ky.bean.FindworkBean;
import com.ky.bean.RegionBean;
import com.ky.bean.UserInfo;
import com.ky.bean.WorkTypeBean;
import com.ky.custom_adapter.F_Findwork_ListAdapter;
import com.ky.custom_adapter.F_Findwork_RegionAdapter;
import com.ky.custom_adapter.F_Findwork_WorketypeAdapter;
import com.ky.custom_ui.BaseFragmentActivity;
import com.ky.gdd.R;
import com.ky.gdd.login.LoginActivity;
import com.ky.rest_api.api_filter;
import com.ky.rest_api.api_findwork;
import com.ky.utils.ActivityUtil;
import com.ky.utils.ApplicationUtil;
import com.ky.utils.Constants;
import com.ky.utils.WarnUtils;

import java.util.ArrayList;
import java.util.List;

public class F_FindworkActivity extends BaseFragmentActivity{

	private LinearLayout ll_back;
	private LinearLayout ll_publish;
	private TextView txt_title;
	private LinearLayout ll_regionlist;
	/**
	 * True while the region panel is shown; each title-button handler closes the other open panels
	 * first, so at most one panel is visible after a click.
	 */
	private boolean regionlistview = false;
	private LinearLayout ll_worktypelist;
	private boolean worktypelistview = false;
	private TextView list_title_textbtn1;
	private TextView list_title_textbtn2;
	private TextView list_title_textbtn3;
	private TextView list_title_textbtn4;
	private ListView list_onelist1;
	private ListView list_onelist2;
	private ListView list_onelist3;
	private ListView list_onelist4;
	private ListView list_twolist1;
	private ListView list_threelist1;
	private ListView list_twolist2;
	private ListView list_threelist2;
	/**
	 * Visibility flags for the single-column category and sort panels, kept in step with
	 * list_onelist3 and list_onelist4.
	 */
	private boolean mainlistview3 = false;
	private boolean mainlistview4 = false;
	private PullToRefreshListView pullToRefresh;
	private UserInfo user;
	/**
	 * Read once in onCreate; when null, list requests send "0" for both latitude and longitude.
	 */
	private AMapLocation location;
	/**
	 * Flat work-type tree; workTypeList1, 2 and 3 are the first, second and third columns derived
	 * from it by parent id.
	 */
	private List<WorkTypeBean> workTypeList = new ArrayList<WorkTypeBean>();
	private List<WorkTypeBean> workTypeList1 = new ArrayList<WorkTypeBean>();
	private List<WorkTypeBean> workTypeList2 = new ArrayList<WorkTypeBean>();
	private List<WorkTypeBean> workTypeList3 = new ArrayList<WorkTypeBean>();
	/**
	 * Flat region tree, from the cache or from api_filter on a worker thread; regionList1, 2 and 3
	 * are the three cascading columns.
	 */
	private List<RegionBean> regionList = new ArrayList<RegionBean>();
	private List<RegionBean> regionList1 = new ArrayList<RegionBean>();
	private List<RegionBean> regionList2 = new ArrayList<RegionBean>();
	private List<RegionBean> regionList3 = new ArrayList<RegionBean>();
	/**
	 * Built once from Constants.API.LIST_CAT and LIST_SORT with an "全部" row of id "0" in front.
	 */
	private List<WorkTypeBean> catList = new ArrayList<WorkTypeBean>();
	private List<WorkTypeBean> sortList = new ArrayList<WorkTypeBean>();
	private RegionBean regionBean;
	private WorkTypeBean workTypeBean;
	private F_Findwork_RegionAdapter threeadapter1 = null;
	private F_Findwork_RegionAdapter twoadapter1 = null;
	private F_Findwork_RegionAdapter oneadapter1 = null;
	
	private F_Findwork_WorketypeAdapter oneadapter2 = null;
	private F_Findwork_WorketypeAdapter twoadapter2 = null;
	private F_Findwork_WorketypeAdapter threeadapter2 = null;
	
	private F_Findwork_WorketypeAdapter oneadapter3 = null;
	private F_Findwork_WorketypeAdapter oneadapter4 = null;
	private F_Findwork_ListAdapter adapter;
	private List<FindworkBean> listdata = new ArrayList<FindworkBean>();
	/**
	 * Current filter ids. "0" is both the starting value and the id of each top-level "全部" row.
	 * getListData compares its captured copies against these fields to drop late replies.
	 */
	private String workTypeid="0";
	private String regionid = "0";
	private String catid = "0";
	private String sortid = "0";
	/**
	 * One-based page of the job list; pull-down sets it to 1 and pull-up adds one before
	 * requesting.
	 */
	private int pageindex = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_f_findwork);
		user = ApplicationUtil.getUserInfo(this);
		location = ApplicationUtil.getLocationInfo(this);
		// The first request starts before the views exist. This works because its reply comes back
		// as a handler message, which the main thread only handles after onCreate returns. The
		// same holds for messages 16 and 17, which the cache path sends at once.
		getListData(regionid, workTypeid, catid, sortid, "10", String.valueOf(pageindex));
		getWorkTypeData();
		getRegionData();
		getCatData();
		getSortData();
		initView();
		initWorkTypeList();
		initRegionList();
		initCatList();
		initSortList();
		initFindworkList();
	}
	/**
	 * Wires the three region columns; each adapter starts on the list object present now, and
	 * later rebuilds replace those fields, so the click code calls setList to hand the adapter the
	 * new list.
	 */
	private void initRegionList(){
		ll_regionlist = (LinearLayout) findViewById(R.id.list_mainlist1);
		list_onelist1 = (ListView) findViewById(R.id.list_onelist1);
		list_twolist1 = (ListView) findViewById(R.id.list_twolist1);
		list_threelist1 = (ListView) findViewById(R.id.list_threelist1);
		oneadapter1 = new F_Findwork_RegionAdapter(this,regionList1);
		list_onelist1.setAdapter(oneadapter1);
		twoadapter1 = new F_Findwork_RegionAdapter(this,regionList2);
		list_twolist1.setAdapter(twoadapter1);
		threeadapter1 = new F_Findwork_RegionAdapter(this,regionList3);
		list_threelist1.setAdapter(threeadapter1);
		Onelistclick1 onelistclick1 = new Onelistclick1();
		Twolistclick1 twolistclick1 = new Twolistclick1();
		Threelistclick1 threelistclick1 = new Threelistclick1();
		list_onelist1.setOnItemClickListener(onelistclick1);
		list_twolist1.setOnItemClickListener(twolistclick1);
		list_threelist1.setOnItemClickListener(threelistclick1);
	}
	/**
	 * Same three-column wiring as the region panel, but for work types.
	 */
	private void initWorkTypeList(){
		ll_worktypelist = (LinearLayout) findViewById(R.id.list_mainlist2);
		list_onelist2 = (ListView) findViewById(R.id.list_onelist2);
		list_twolist2 = (ListView) findViewById(R.id.list_twolist2);
		list_threelist2 = (ListView) findViewById(R.id.list_threelist2);
		oneadapter2 = new F_Findwork_WorketypeAdapter(this,workTypeList1);
		list_onelist2.setAdapter(oneadapter2);
		twoadapter2 = new F_Findwork_WorketypeAdapter(this,workTypeList2);
		list_twolist2.setAdapter(twoadapter2);
		threeadapter2 = new F_Findwork_WorketypeAdapter(this,workTypeList3);
		list_threelist2.setAdapter(threeadapter2);
		Onelistclick2 onelistclick2 = new Onelistclick2();
		Twolistclick2 twolistclick2 = new Twolistclick2();
		Threelistclick2 threelistclick2 = new Threelistclick2();
		list_onelist2.setOnItemClickListener(onelistclick2);
		list_twolist2.setOnItemClickListener(twolistclick2);
		list_threelist2.setOnItemClickListener(threelistclick2);
	}
	/**
	 * Category and sort panels are one column each; choosing a row applies it at once.
	 */
	private void initCatList(){
		list_onelist3 = (ListView) findViewById(R.id.list_onelist3);
		oneadapter3 = new F_Findwork_WorketypeAdapter(this,catList);
		list_onelist3.setAdapter(oneadapter3);
		Onelistclick3 onelistclick3 = new Onelistclick3();
		list_onelist3.setOnItemClickListener(onelistclick3);
	}
	private void initSortList(){
		list_onelist4 = (ListView) findViewById(R.id.list_onelist4);
		oneadapter4 = new F_Findwork_WorketypeAdapter(this,sortList);
		list_onelist4.setAdapter(oneadapter4);
		Onelistclick4 onelistclick4 = new Onelistclick4();
		list_onelist4.setOnItemClickListener(onelistclick4);
	}
	/**
	 * Row ids are list positions plus one, so a three-entry LIST_CAT gives ids "1", "2", "3", and
	 * "0" for the "全部" row added at index 0.
	 */
	private void getCatData(){
		for (int i = 0; i < Constants.API.LIST_CAT.length; i++) {
			int wtid = i + 1;
			workTypeBean = new WorkTypeBean();
			workTypeBean.setWtid(wtid + "");
			workTypeBean.setWtname(Constants.API.LIST_CAT[i]);
			catList.add(workTypeBean);
		}
		workTypeBean = new WorkTypeBean();
		workTypeBean.setWtid("0");
		workTypeBean.setWtname("全部");
		catList.add(0, workTypeBean);
	}
	/**
	 * Builds the sort rows the same way as getCatData, from Constants.API.LIST_SORT.
	 */
	private void getSortData(){
		for (int i = 0; i < Constants.API.LIST_SORT.length; i++) {
			int wtid = i + 1;
			workTypeBean = new WorkTypeBean();
			workTypeBean.setWtid(wtid + "");
			workTypeBean.setWtname(Constants.API.LIST_SORT[i]);
			sortList.add(workTypeBean);
		}
		workTypeBean = new WorkTypeBean();
		workTypeBean.setWtid("0");
		workTypeBean.setWtname("全部");
		sortList.add(0, workTypeBean);
	}
	/**
	 * Keeps only entries whose parent id is "0" and puts an "全部" row with id "0" first. It assigns
	 * a new list, so oneadapter2 only sees it after setList when the panel opens.
	 */
	private void getWorkTypelist(){
		workTypeList1 = new ArrayList<WorkTypeBean>();
		for (int i = 0; i < workTypeList.size(); i++) {
			if(workTypeList.get(i).getParentid().equals("0")){
				workTypeList1.add(workTypeList.get(i));
			}
		}
		workTypeBean = new WorkTypeBean();
		workTypeBean.setWtid("0");
		workTypeBean.setWtname("全部");
		workTypeList1.add(0,workTypeBean);
	}
	/**
	 * Region counterpart of getWorkTypelist: top-level rows plus a leading "全部" row with id "0".
	 */
	private void getRegionlist(){
		regionList1 = new ArrayList<RegionBean>();
		for (int i = 0; i < regionList.size(); i++) {
			if(regionList.get(i).getParentid().equals("0")){
				regionList1.add(regionList.get(i));
			}
		}
		regionBean = new RegionBean();
		regionBean.setRegionid("0");
		regionBean.setRegionname("全部");
		regionList1.add(0,regionBean);
	}
	/**
	 * A cached list goes straight to message 17. Otherwise the worker thread fetches with parent
	 * "0", caches the result, and sends message 17 whether or not the fetch returned null.
	 */
	private void getRegionData() {
		regionList = ApplicationUtil.getRegionListInfo(this);
		// The handler for message 17 checks for null again, because the network fetch can also
		// yield null.
		if (regionList == null) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					regionList = api_filter.base_getregion("0");
					ApplicationUtil.saveRegionListInfo(F_FindworkActivity.this, regionList);
					Message msg = new Message();
					msg.what = 17;
					handler.sendMessage(msg);
				}
			}).start();
		}else{
			Message msg = new Message();
			msg.what = 17;
			handler.sendMessage(msg);
		}
	}
	/**
	 * Same cache-then-network pattern as getRegionData, reporting through message 16.
	 */
	private void getWorkTypeData(){
		workTypeList = ApplicationUtil.getWorkTypeListInfo(this);
		if(workTypeList == null){
			new Thread(new Runnable() {
				@Override
				public void run() {
					workTypeList = api_filter.base_getworktype("0");
					ApplicationUtil.saveWorkTypeListInfo(F_FindworkActivity.this, workTypeList);
					Message msg = new Message();
					msg.what = 16;
					handler.sendMessage(msg);
				}
			}).start();
		}else{
			Message msg = new Message();
			msg.what = 16;
			handler.sendMessage(msg);
		}
	}
	private void initView() {
		MyOnclickListener mOnclickListener = new MyOnclickListener();
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(mOnclickListener);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText(R.string.menu_findwork);
		ll_publish = (LinearLayout) findViewById(R.id.ll_publish);
		ll_publish.setOnClickListener(mOnclickListener);
		list_title_textbtn1 = (TextView)findViewById(R.id.list_title_textbtn1);
		list_title_textbtn2 = (TextView)findViewById(R.id.list_title_textbtn2);
		list_title_textbtn3 = (TextView)findViewById(R.id.list_title_textbtn3);
		list_title_textbtn4 = (TextView)findViewById(R.id.list_title_textbtn4);
		list_title_textbtn1.setOnClickListener(mOnclickListener);
		list_title_textbtn2.setOnClickListener(mOnclickListener);
		list_title_textbtn3.setOnClickListener(mOnclickListener);
		list_title_textbtn4.setOnClickListener(mOnclickListener);
	}
	/**
	 * The adapter starts on the listdata list present now. Later results reach it through
	 * setFindworkList in the handler, because getListData swaps the field for a new list.
	 */
	private void initFindworkList() {
		pullToRefresh = (PullToRefreshListView) findViewById(R.id.pullToRefresh);
		adapter = new F_Findwork_ListAdapter(this,listdata);
		pullToRefresh.setAdapter(adapter);
		pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
		
		// Shown in place of the list whenever the adapter is empty.
		TextView tv = new TextView(this);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(getResources().getColor(R.color.nochoose_textcolor));
		tv.setBackgroundColor(Color.parseColor("#00000000"));
		tv.setText(getString(R.string.toast_page_empty));
		pullToRefresh.setEmptyView(tv);
		
		// 设置下拉变化文字
		ILoadingLayout startLabels = pullToRefresh
				.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("正在载入...");// 刷新时
		startLabels.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示
		
		
		ILoadingLayout endLabels = pullToRefresh.getLoadingLayoutProxy(false,
				true);
		endLabels.setPullLabel("上拉刷新...");// 刚上拉时，显示的提示
		endLabels.setRefreshingLabel("正在载入...");// 刷新时
		endLabels.setReleaseLabel("放开刷新...");// 上拉达到一定距离时，显示的提示

		// These calls repeat the footer and header labels set above. Because they run last, the
		// refreshing label in both ends becomes "正在加载...".
		pullToRefresh.getLoadingLayoutProxy(false,true).setPullLabel(
				"上拉刷新...");
		pullToRefresh.getLoadingLayoutProxy(false,true).setReleaseLabel(
				"放开刷新...");
		pullToRefresh.getLoadingLayoutProxy(false,true).setRefreshingLabel(
				"正在加载...");

		// 设置下拉变化文字
		pullToRefresh.getLoadingLayoutProxy(true, false)
				.setPullLabel("下拉刷新...");
		pullToRefresh.getLoadingLayoutProxy(true, false).setReleaseLabel(
				"放开刷新...");
		pullToRefresh.getLoadingLayoutProxy(true, false).setRefreshingLabel(
				"正在加载...");

		// OnRefreshListener2 splits the gesture. Pulling from the top reloads page 1, and pulling
		// from the bottom requests the next page with the same filters.
		pullToRefresh
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Page 1 tells getListData to replace the list instead of appending to it.
						pageindex = 1;
						getListData(regionid, workTypeid, catid, sortid, "10", String.valueOf(pageindex));
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The counter advances before the request. A later page that comes back
						// empty is reported by message 50 with pageindex already above 1.
						pageindex = pageindex +1;
						getListData(regionid, workTypeid, catid, sortid, "10", String.valueOf(pageindex));
					}
				});
	}
	/**
	 * Created as a field on the main thread, so its messages run there. Code 10 shows the list, 16
	 * and 17 build the top filter columns, and 50 marks an empty later page. Both list codes end
	 * the pull animation and close the loading dialog.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Sent after page 1, after a later page that has rows, and after a null reply. A null
			// reply leaves the listdata field as it was, so the current rows are shown again.
			case 10:
				if(listdata != null){
					adapter.setFindworkList(listdata);
				}else{
					WarnUtils.showShortToast(getString(R.string.toast_service_busy));
				}
				pullToRefresh.onRefreshComplete();
				dismissLoadingDialog();
				break;
			// Fills workTypeList1 once the flat work-type list is ready; the panel sees it when it
			// next opens.
			case 16:
				if(workTypeList != null){
					getWorkTypelist();
				}else{
					WarnUtils.showShortToast(getString(R.string.toast_service_busy));
				}
				break;
			// Builds regionList1 once the flat region list is ready.
			case 17:
				if(regionList != null){
					getRegionlist();
				}else{
					WarnUtils.showShortToast(getString(R.string.toast_service_busy));
				}
				break;
			// Only later pages toast "no data"; either way the refresh indicator and dialog are
			// closed.
			case 50:
				if(pageindex > 1){
					WarnUtils.showShortToast(getString(R.string.toast_list_nodata));
				}
				pullToRefresh.onRefreshComplete();
				dismissLoadingDialog();
				break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Runs the request off the main thread with a fixed page size of "10" from every caller. The
	 * pageindex and listdata names inside shadow the fields of the same names. The string
	 * parameter decides between replacing and appending, and the outer fields are reached through
	 * F_FindworkActivity.this.
	 */
	private void getListData(final String regionid, final String wtid, final String catid, 
			final String sortid, final String pagesize,final String  pageindex){
		// Opened here and closed only by message 10 or 50.
		showLoadingDialog(getString(R.string.toast_dialog_loading));
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<FindworkBean> listdata = null;
				// Coordinates are sent as decimal strings from Double.toString.
				if(location != null){
					listdata = api_findwork.work_getworksnew("", regionid, wtid, catid, pagesize, pageindex, 
							sortid, Double.toString(location.getLatitude()), Double.toString(location.getLongitude()));
				}else{
					listdata = api_findwork.work_getworksnew("", regionid, wtid, catid, pagesize, 
							pageindex, sortid, "0", "0");
				}
				// A reply to filters that have changed since is dropped; the request of the new
				// filters fills the list.
				if(!(regionid.equals(F_FindworkActivity.this.regionid) && wtid.equals(workTypeid)
						&& catid.equals(F_FindworkActivity.this.catid) && sortid.equals(F_FindworkActivity.this.sortid))){
					return;
				}
				// Reached only when the reply still matches all four current filters.
				Message msg = new Message();
				if(listdata != null){
					// Page 1 replaces the field's list. Later pages append to a copy of it, and the
					// field is written from this worker thread before the message is sent.
					if(pageindex.equals("1")){
						F_FindworkActivity.this.listdata = listdata;
						msg.what = 10;
					}else{
						F_FindworkActivity.this.listdata = new ArrayList<FindworkBean>(F_FindworkActivity.this.listdata);
						F_FindworkActivity.this.listdata.addAll(listdata);
						// An empty later page still replaces the field with a copy of the same
						// rows, but it reports code 50 so the user sees that the end was reached.
						if (listdata.size() == 0) {
							msg.what = 50;
						}else{
							msg.what = 10;
						}
					}
				}else{
					// A null reply falls back to code 10, so the refresh indicator and dialog
					// still close.
					msg.what = 10;
				}
				handler.sendMessage(msg);
			}
		}).start();
	}
	/**
	 * Handles back and publish, and opens or closes the four filter panels. Each title button
	 * closes the other three panels and then toggles its own. The arrow drawable on its right
	 * flips between up and down.
	 */
	private class MyOnclickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Drawable drawable;
			int mID = v.getId();
			switch (mID) {
			case R.id.ll_back:
				finish();
				break;
			case R.id.ll_publish:
				UserInfo user = ApplicationUtil.getUserInfo(F_FindworkActivity.this);
				if(user == null){
					WarnUtils.showShortToast(getString(R.string.toast_p_need_login));
					ActivityUtil.toAct(F_FindworkActivity.this, LoginActivity.class);
				}else{
					ActivityUtil.toAct(F_FindworkActivity.this, P_Findworker_EditActivity.class);
				}
				break;
			// Of the four title buttons, only this one also closes the loading dialog before it
			// toggles its panel.
			case R.id.list_title_textbtn1:
				dismissLoadingDialog();
				if(worktypelistview){
					ll_worktypelist.setVisibility(View.GONE);
					worktypelistview = false;
				}
				if(mainlistview3){
					list_onelist3.setVisibility(View.GONE);
					mainlistview3 = false;
				}
				if(mainlistview4){
					list_onelist4.setVisibility(View.GONE);
					mainlistview4 = false;
				}
				// When opening, setList hands the adapter the current regionList1. getRegionlist
				// may have replaced that list since the adapter was built.
				if(!regionlistview){
					drawable = getResources().getDrawable(
							R.drawable.ic_list_up);
					ll_regionlist.setVisibility(View.VISIBLE);
					// Before message 17 has been handled, regionList1 is still the empty list from
					// the field initializer.
					oneadapter1.setList(regionList1);
					regionlistview = true;
				} else {
					drawable = getResources().getDrawable(
							R.drawable.ic_list_down);
					ll_regionlist.setVisibility(View.GONE);
					regionlistview = false;
				}
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				list_title_textbtn1.setCompoundDrawables(null, null, drawable,
						null);
				break;
			case R.id.list_title_textbtn2:
				if(regionlistview){
					ll_regionlist.setVisibility(View.GONE);
					regionlistview = false;
				}
				if(mainlistview3){
					list_onelist3.setVisibility(View.GONE);
					mainlistview3 = false;
				}
				if(mainlistview4){
					list_onelist4.setVisibility(View.GONE);
					mainlistview4 = false;
				}
				if (!worktypelistview) {
					drawable = getResources().getDrawable(
							R.drawable.ic_list_up);
					ll_worktypelist.setVisibility(View.VISIBLE);
					oneadapter2.setList(workTypeList1);
					worktypelistview = true;
				} else {
					drawable = getResources().getDrawable(
							R.drawable.ic_list_down);
					ll_worktypelist.setVisibility(View.GONE);
					worktypelistview = false;
				}
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				list_title_textbtn2.setCompoundDrawables(null, null, drawable,
						null);
				break;
			case R.id.list_title_textbtn3:
				if(regionlistview){
					ll_regionlist.setVisibility(View.GONE);
					regionlistview = false;
				}
				if(worktypelistview){
					ll_worktypelist.setVisibility(View.GONE);
					worktypelistview = false;
				}
				if(mainlistview4){
					list_onelist4.setVisibility(View.GONE);
					mainlistview4 = false;
				}
				if (!mainlistview3) {
					drawable = getResources().getDrawable(
							R.drawable.ic_list_up);
					list_onelist3.setVisibility(View.VISIBLE);
					oneadapter3.setList(catList);
					mainlistview3 = true;
				} else {
					drawable = getResources().getDrawable(
							R.drawable.ic_list_down);
					list_onelist3.setVisibility(View.GONE);
					mainlistview3 = false;
				}
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				list_title_textbtn3.setCompoundDrawables(null, null, drawable,
						null);
				break;
			case R.id.list_title_textbtn4:
				if(regionlistview){
					ll_regionlist.setVisibility(View.GONE);
					regionlistview = false;
				}
				if(worktypelistview){
					ll_worktypelist.setVisibility(View.GONE);
					worktypelistview = false;
				}
				if(mainlistview3){
					list_onelist3.setVisibility(View.GONE);
					mainlistview3 = false;
				}
				if (!mainlistview4) {
					drawable = getResources().getDrawable(
							R.drawable.ic_list_up);
					list_onelist4.setVisibility(View.VISIBLE);
					oneadapter4.setList(sortList);
					mainlistview4 = true;
				} else {
					drawable = getResources().getDrawable(
							R.drawable.ic_list_down);
					list_onelist4.setVisibility(View.GONE);
					mainlistview4 = false;
				}
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				list_title_textbtn4.setCompoundDrawables(null, null, drawable,
						null);
				break;
			// Any other clicked view resets all four buttons to the down arrow and hides every
			// panel.
			default:
				drawable = getResources().getDrawable(
						R.drawable.ic_list_down);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				list_title_textbtn1.setCompoundDrawables(null, null, drawable,
						null);
				ll_regionlist.setVisibility(View.GONE);
				regionlistview = false;
				list_title_textbtn2.setCompoundDrawables(null, null, drawable,
						null);
				ll_worktypelist.setVisibility(View.GONE);
				worktypelistview = false;
				list_title_textbtn3.setCompoundDrawables(null, null, drawable,
						null);
				list_onelist3.setVisibility(View.GONE);
				mainlistview3 = false;
				list_title_textbtn4.setCompoundDrawables(null, null, drawable,
						null);
				list_onelist4.setVisibility(View.GONE);
				mainlistview4 = false;
				break;
			}
		}
	};
	/**
	 * Handles the first region column. Picking a region builds its children as the second column,
	 * with an "全部-name" row that carries the parent's id. A region without children is applied at
	 * once.
	 */
	private class Onelistclick1 implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			oneadapter1.setSelectItem(position);
			oneadapter1.notifyDataSetChanged();
			String pid = ((RegionBean)adapterView.getItemAtPosition(position)).getRegionid();
			String name = ((RegionBean)adapterView.getItemAtPosition(position)).getRegionname();
			// Position 0 is the "全部" row with id "0"; it clears the region filter without opening
			// a second column.
			if(position != 0){
				regionList2 = new ArrayList<RegionBean>();
				for (int i = 0; i < regionList.size(); i++) {
					if (regionList.get(i).getParentid().equals(pid)) {
						regionList2.add(regionList.get(i));
					}
				}
				// Example: a top region with id "5" and two children gives [全部-name (5), child,
				// child], three rows, so the second column opens. With no children the list holds
				// only this row, so its size is 1.
				regionBean = new RegionBean();
				regionBean.setRegionid(pid);
				regionBean.setRegionname("全部-"+name);
				regionList2.add(0,regionBean);
				if(regionList2.size() == 1){
					list_twolist1.setVisibility(View.GONE);
					list_threelist1.setVisibility(View.GONE);
					refurshListData1(pid, name);
				}else{
					list_twolist1.setVisibility(View.VISIBLE);
					list_threelist1.setVisibility(View.GONE);
					twoadapter1.setList(regionList2);
				}
			}else{
				// The lower columns are hidden so no stale children from an earlier pick stay
				// visible.
				list_twolist1.setVisibility(View.GONE);
				list_threelist1.setVisibility(View.GONE);
				refurshListData1(pid, name);
			}
		}
	}
	/**
	 * Second region column, same rule one level down. Row 0 is the "全部-name" row and applies the
	 * parent id. Other rows open the third column when they have children.
	 */
	private class Twolistclick1 implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			twoadapter1.setSelectItem(position);
			twoadapter1.notifyDataSetChanged();
			String pid = ((RegionBean)adapterView.getItemAtPosition(position)).getRegionid();
			String name = ((RegionBean)adapterView.getItemAtPosition(position)).getRegionname();
			// Any row after 0 is a real region whose children are searched in the full flat list.
			if(position != 0){
				regionList3 = new ArrayList<RegionBean>();
				for (int i = 0; i < regionList.size(); i++) {
					if (regionList.get(i).getParentid().equals(pid)) {
						regionList3.add(regionList.get(i));
					}
				}
				regionBean = new RegionBean();
				regionBean.setRegionid(pid);
				regionBean.setRegionname("全部-"+name);
				regionList3.add(0,regionBean);
				if(regionList3.size() == 1){
					list_threelist1.setVisibility(View.GONE);
					refurshListData1(pid, name);
				}else{
					list_threelist1.setVisibility(View.VISIBLE);
					threeadapter1.setList(regionList3);
				}
			}else{
				list_threelist1.setVisibility(View.GONE);
				refurshListData1(pid, name);
			}
		}
	}
	/**
	 * The third column is the deepest level, so any row is applied directly and no highlight is
	 * set.
	 */
	private class Threelistclick1 implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			String pid = ((RegionBean)adapterView.getItemAtPosition(position)).getRegionid();
			String name = ((RegionBean)adapterView.getItemAtPosition(position)).getRegionname();
			refurshListData1(pid, name);
		}
	}
	/**
	 * Applies a region choice. It resets the arrow, shows the name on the button, stores the id,
	 * closes the panel, and reloads page 1 with the new region id.
	 */
	private void refurshListData1(String pid, String name){
		Drawable drawable = getResources().getDrawable(R.drawable.ic_list_down);
		drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
		list_title_textbtn1.setCompoundDrawables(null, null, drawable, null);
		// strip the "全部-" prefix
		if (name.contains("全部-")) {
			// "全部-" is three characters, so "全部-X" becomes "X" on the title button.
			name = name.substring(3,name.length());
		}
		list_title_textbtn1.setText(name);
		// Must be set before getListData; the worker compares its captured id with this field and
		// would drop the reply otherwise.
		regionid = pid;
		ll_regionlist.setVisibility(View.GONE);
		regionlistview = false;
		// Resets paging so the reply replaces the list instead of appending to it.
		pageindex = 1;
		getListData(regionid, workTypeid, catid, sortid, "10", String.valueOf(pageindex));
	}
	/**
	 * Work-type version of the first region column. Position 0 clears the filter with id "0".
	 * Other rows open their children with an "全部-name" row first, or apply directly when there are
	 * none.
	 */
	private class Onelistclick2 implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			oneadapter2.setSelectItem(position);
			oneadapter2.notifyDataSetChanged();
			String pid = ((WorkTypeBean)adapterView.getItemAtPosition(position)).getWtid();
			String name = ((WorkTypeBean)adapterView.getItemAtPosition(position)).getWtname();
			if(position != 0){
				workTypeList2 = new ArrayList<WorkTypeBean>();
				for (int i = 0; i < workTypeList.size(); i++) {
					if (workTypeList.get(i).getParentid().equals(pid)) {
						workTypeList2.add(workTypeList.get(i));
					}
				}
				workTypeBean = new WorkTypeBean();
				workTypeBean.setWtid(pid);
				workTypeBean.setWtname("全部-"+name);
				workTypeList2.add(0,workTypeBean);
				if(workTypeList2.size() == 1){
					list_twolist2.setVisibility(View.GONE);
					list_threelist2.setVisibility(View.GONE);
					refurshListData2(pid, name);
				}else{
					list_twolist2.setVisibility(View.VISIBLE);
					list_threelist2.setVisibility(View.GONE);
					twoadapter2.setList(workTypeList2);
				}
			}else{
				list_twolist2.setVisibility(View.GONE);
				list_threelist2.setVisibility(View.GONE);
				refurshListData2(pid, name);
			}
		}
	}
	/**
	 * Second work-type column; row 0 applies its parent id, other rows open a third column when
	 * they have children.
	 */
	private class Twolistclick2 implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			twoadapter2.setSelectItem(position);
			twoadapter2.notifyDataSetChanged();
			String pid = ((WorkTypeBean)adapterView.getItemAtPosition(position)).getWtid();
			String name = ((WorkTypeBean)adapterView.getItemAtPosition(position)).getWtname();
			if(position != 0){
				workTypeList3 = new ArrayList<WorkTypeBean>();
				for (int i = 0; i < workTypeList.size(); i++) {
					if (workTypeList.get(i).getParentid().equals(pid)) {
						workTypeList3.add(workTypeList.get(i));
					}
				}
				// A local that shadows the workTypeBean field, so the field keeps its earlier
				// value here.
				WorkTypeBean workTypeBean = new WorkTypeBean();
				workTypeBean.setWtid(pid);
				workTypeBean.setWtname("全部-"+name);
				workTypeList3.add(0,workTypeBean);
				if(workTypeList3.size() == 1){
					list_threelist2.setVisibility(View.GONE);
					refurshListData2(pid, name);
				}else{
					list_threelist2.setVisibility(View.VISIBLE);
					threeadapter2.setList(workTypeList3);
				}
			}else{
				list_threelist2.setVisibility(View.GONE);
				refurshListData2(pid, name);
			}
		}
	}
	/**
	 * Deepest work-type column; any row is applied directly.
	 */
	private class Threelistclick2 implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			String pid = ((WorkTypeBean)adapterView.getItemAtPosition(position)).getWtid();
			String name = ((WorkTypeBean)adapterView.getItemAtPosition(position)).getWtname();
			refurshListData2(pid, name);
		}
	}
	/**
	 * Work-type counterpart of refurshListData1. It updates workTypeid, closes the panel and
	 * reloads page 1.
	 */
	private void refurshListData2(String pid, String name){
		Drawable drawable = getResources().getDrawable(R.drawable.ic_list_down);
		drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
		list_title_textbtn2.setCompoundDrawables(null, null, drawable, null);
		// strip the "全部-" prefix
		if (name.contains("全部-")) {
			// Drops the three-character "全部-" prefix in the same way as for regions.
			name = name.substring(3,name.length());
		}
		list_title_textbtn2.setText(name);
		workTypeid = pid;
		ll_worktypelist.setVisibility(View.GONE);
		worktypelistview = false;
		pageindex = 1;
		getListData(regionid, workTypeid, catid, sortid, "10", String.valueOf(pageindex));
	}
	/**
	 * Single-level category choice. It stores the row id in catid, shows the name, closes the
	 * panel and reloads page 1.
	 */
	private class Onelistclick3 implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			oneadapter3.setSelectItem(position);
			oneadapter3.notifyDataSetChanged();
			String pid = ((WorkTypeBean)adapterView.getItemAtPosition(position)).getWtid();
			String name = ((WorkTypeBean)adapterView.getItemAtPosition(position)).getWtname();
			Drawable drawable = getResources().getDrawable(R.drawable.ic_list_down);
			drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
			list_title_textbtn3.setCompoundDrawables(null, null, drawable, null);
			list_title_textbtn3.setText(name);
			// Ids are the positional strings from getCatData, with "0" for the "全部" row.
			catid = pid;
			list_onelist3.setVisibility(View.GONE);
			mainlistview3 = false;
			pageindex = 1;
			getListData(regionid, workTypeid, catid, sortid, "10", String.valueOf(pageindex));
		}
	}
	/**
	 * Single-level sort choice, handled in the same way as the category list but through sortid.
	 */
	private class Onelistclick4 implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			oneadapter4.setSelectItem(position);
			oneadapter4.notifyDataSetChanged();
			String pid = ((WorkTypeBean)adapterView.getItemAtPosition(position)).getWtid();
			String name = ((WorkTypeBean)adapterView.getItemAtPosition(position)).getWtname();
			Drawable drawable = getResources().getDrawable(R.drawable.ic_list_down);
			drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
			list_title_textbtn4.setCompoundDrawables(null, null, drawable, null);
			list_title_textbtn4.setText(name);
			sortid = pid;
			list_onelist4.setVisibility(View.GONE);
			mainlistview4 = false;
			pageindex = 1;
			getListData(regionid, workTypeid, catid, sortid, "10", String.valueOf(pageindex));
		}
	}
	/**
	 * Background task that waits half a second and then ends the pull-to-refresh animation on the
	 * main thread.
	 */
	private class FinishRefresh extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			try {
				// An interrupt only cuts the wait short; the refresh is still completed in
				// onPostExecute.
				Thread.sleep(500);
			} catch (InterruptedException e) {
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			pullToRefresh.onRefreshComplete();
		}

	}
	@Override
	protected void onResume() {
		super.onResume();
		
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
