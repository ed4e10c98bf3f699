/*
 * Shows a paged list of worker profiles that the user narrows by region, work type and native
 * place, with a separate sort menu. In onCreate the first page request starts, and the region and
 * work-type trees are loaded from the ApplicationUtil cache or, when it has none, from api_filter
 * on a background thread. Each background job posts a message code to the handler, and only the
 * handler touches the list adapter and the refresh widget. The filter panels are cascading lists
 * of up to three levels, built from the flat trees by matching parent ids. Choosing a final entry
 * stores its id in regionid, workTypeid or nativeplaceid and reloads page 1. Those id fields and
 * pageindex are shared between the UI callbacks and the worker threads, and a worker reads them to
 * drop a reply that no longer matches the current filters.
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

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ky.bean.PersonCVBean;
import com.ky.bean.RegionBean;
import com.ky.bean.UserInfo;
import com.ky.bean.WorkTypeBean;
import com.ky.custom_adapter.F_Findwork_RegionAdapter;
import com.ky.custom_adapter.F_Findwork_WorketypeAdapter;
import com.ky.custom_adapter.F_Findworker_ListAdapter;
import com.ky.custom_ui.BaseFragmentActivity;
import com.ky.gdd.R;
import com.ky.rest_api.api_filter;
import com.ky.rest_api.api_findworker;
import com.ky.utils.ApplicationUtil;
import com.ky.utils.Constants;
import com.ky.utils.WarnUtils;

import java.util.ArrayList;
import java.util.List;

public class F_FindworkersActivity extends BaseFragmentActivity {
	
	// message codes: 14 worker list loaded, 16 work types loaded, 17 regions loaded, 50 no more data
	private Handler handler=new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case 14:
				if (listdata != null) {
					// getListData assigns a new list to listdata for each reply, so the adapter
					// has to be handed the current reference every time.
					adapter.setFindworker_List(listdata);
				} else
					WarnUtils.showShortToast(getString(R.string.toast_service_busy));
				
				// Codes 14 and 50 both end the pull gesture and close the dialog that getListData
				// opened. Otherwise the refresh header would keep spinning.
				pullToRefresh.onRefreshComplete();	
				dismissLoadingDialog();
				break;
			case 16:
				if (workTypeList != null) {
					// Rebuilds workTypeList1 from the freshly loaded tree. The adapter gets the
					// new list only when the work-type title is tapped.
					getWorkTypelist();
				} else
					WarnUtils.showShortToast(getString(R.string.toast_service_busy));
				
				break;
			case 17:
				if (regionList!= null) {
					// Same as code 16, but for the region tree that feeds both the region panel
					// and the native-place panel.
					getRegionlist();
				} else{
					WarnUtils.showShortToast(getString(R.string.toast_service_busy));
				}
				break;
			case 50:
				// pageindex is read from the field when the message is handled. An empty first
				// page is covered by the list's empty view, so the toast only appears on
				// load-more.
				if(pageindex>1){
					WarnUtils.showShortToast(getString(R.string.toast_list_nodata));
				}
				pullToRefresh.onRefreshComplete();	
				dismissLoadingDialog();
				break;
			}
			super.handleMessage(msg);
		}
	};
	private LinearLayout ll_back;
	private TextView txt_title,txt_confirm;
	
	private TextView list_title_textbtn1,list_title_textbtn2,list_title_textbtn3,list_title_textbtn4;
	private LinearLayout ll_regionlist,ll_worktypelist;
	private PullToRefreshListView pullToRefresh;
	private F_Findworker_ListAdapter adapter;
	private ListView list_onelist1,list_twolist1,list_threelist1;
	private ListView list_onelist2,list_twolist2,list_threelist2;
	private ListView list_onelist4;
	
	/**
	 * Records which dropdown is open. The region and native-place buttons share ll_regionlist and
	 * its three lists, so these flags tell refurshListData1 which title and id to update.
	 */
	private boolean regionlistview =false;
	private boolean nativeplacelistview =false;
	private boolean worktypelistview =false;
	private boolean mainlistview4=false;

	/**
	 * workTypeList holds the whole flat tree. Lists 1 to 3 are the visible levels; they are
	 * rebuilt on each click and start with an "all" entry at index 0.
	 */
	private List<WorkTypeBean> workTypeList = new ArrayList<WorkTypeBean>();
	private List<WorkTypeBean> workTypeList1 = new ArrayList<WorkTypeBean>();
	private List<WorkTypeBean> workTypeList2 = new ArrayList<WorkTypeBean>();
	private List<WorkTypeBean> workTypeList3 = new ArrayList<WorkTypeBean>();
	/**
	 * Same layout as the work-type lists: the full flat tree, then one list per visible panel
	 * level.
	 */
	private List<RegionBean> regionList = new ArrayList<RegionBean>();
	private List<RegionBean> regionList1 = new ArrayList<RegionBean>();
	private List<RegionBean> regionList2= new ArrayList<RegionBean>();
	private List<RegionBean> regionList3= new ArrayList<RegionBean>();
	/**
	 * Entries for the sort menu, built locally by getSortData.
	 */
	private List<WorkTypeBean> sortList = new ArrayList<WorkTypeBean>();
	private WorkTypeBean workTypeBean;
	private RegionBean regionBean;
	private F_Findwork_RegionAdapter threeadapter1 = null;
	private F_Findwork_RegionAdapter twoadapter1 = null;
	private F_Findwork_RegionAdapter oneadapter1 = null;
	private F_Findwork_WorketypeAdapter oneadapter2 = null;
	private F_Findwork_WorketypeAdapter twoadapter2 = null;
	private F_Findwork_WorketypeAdapter threeadapter2 = null;	
	private F_Findwork_WorketypeAdapter oneadapter4=null;
	
	private List<PersonCVBean> listdata = new ArrayList<PersonCVBean>();
	/**
	 * The filter ids sent with each request. "0" matches the top-level "全部" entry, which stands
	 * for no filter on that field.
	 */
	private String workTypeid="0";
	private String regionid="0";	
	private String nativeplaceid="0";
	/**
	 * Page numbers start at 1. Page 1 replaces the list; higher pages are appended to it.
	 */
	private int pageindex=1;
	
	private UserInfo user;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_f_findworkers);
		user = ApplicationUtil.getUserInfo(this);
		
		// Starts before the views exist. The reply only reaches the adapter through the handler,
		// whose messages run after onCreate returns, so the adapter built in initFindworkList is
		// ready by then.
		getListData("0", "0", "0", "10", String.valueOf(pageindex));
		getWorkTypeData();
		getRegionData();
		getSortData();
		
		initView();
		initWorkTypeList();
		initRegionList();
		initSortList();
		initFindworkList();
		
	}
/**
 * Each adapter is bound to whatever list object is in its field right now. Click handlers later
 * assign new lists to those fields, so they must also pass them on through setList.
 */
private void initRegionList() {
		
		ll_regionlist=(LinearLayout)findViewById(R.id.list_mainlist1);
		list_onelist1=(ListView)findViewById(R.id.list_onelist1);
		list_twolist1=(ListView)findViewById(R.id.list_twolist1);
		list_threelist1=(ListView)findViewById(R.id.list_threelist1);
		
	
		oneadapter1=new F_Findwork_RegionAdapter(this, regionList1);
		list_onelist1.setAdapter(oneadapter1);
		
		twoadapter1=new F_Findwork_RegionAdapter(this, regionList2);
		list_twolist1.setAdapter(twoadapter1);
		
		threeadapter1 = new F_Findwork_RegionAdapter(this, regionList3);
		list_threelist1.setAdapter(threeadapter1);
		
		// One listener per level: a click on one level fills the next level or applies the filter.
		Onelistclick1 onelistclick1 = new Onelistclick1();
		Twolistclick1 twolistclick1 = new Twolistclick1();
		Threelistclick1 threelistclick1 = new Threelistclick1();

		list_onelist1.setOnItemClickListener(onelistclick1);
		list_twolist1.setOnItemClickListener(twolistclick1);
		list_threelist1.setOnItemClickListener(threelistclick1);
	}
	private void initWorkTypeList() {
		ll_worktypelist=(LinearLayout)findViewById(R.id.list_mainlist2);
		list_onelist2=(ListView)findViewById(R.id.list_onelist2);
		list_twolist2=(ListView)findViewById(R.id.list_twolist2);
		list_threelist2=(ListView)findViewById(R.id.list_threelist2);
		
	
		// Mirrors initRegionList for the work-type panel. The work-type levels are bound to
		// workTypeList1 to workTypeList3.
		oneadapter2=new F_Findwork_WorketypeAdapter(this, workTypeList1);
		list_onelist2.setAdapter(oneadapter2);
		
		twoadapter2=new F_Findwork_WorketypeAdapter(this, workTypeList2);
		list_twolist2.setAdapter(twoadapter2);
		
		threeadapter2 = new F_Findwork_WorketypeAdapter(this, workTypeList3);
		list_threelist2.setAdapter(threeadapter2);
		
		Onelistclick2 onelistclick2 = new Onelistclick2();
		Twolistclick2 twolistclick2 = new Twolistclick2();
		Threelistclick2 threelistclick2 = new Threelistclick2();

		list_onelist2.setOnItemClickListener(onelistclick2);
		list_twolist2.setOnItemClickListener(twolistclick2);
		list_threelist2.setOnItemClickListener(threelistclick2);
	}
	
	private void initSortList() {
		list_onelist4=(ListView)findViewById(R.id.list_onelist4);
		
	
		// The sort menu has only one level, fed from sortList.
		oneadapter4=new F_Findwork_WorketypeAdapter(this, sortList);
		list_onelist4.setAdapter(oneadapter4);
		
		
		Onelistclick4 onelistclick4 = new Onelistclick4();
		list_onelist4.setOnItemClickListener(onelistclick4);
	}
	private void getSortData() {
		// Ids follow the array order starting at "1". For example, three sort labels give ids "1",
		// "2", "3", and the "全部" entry inserted below takes id "0" at index 0.
		for(int i=0;i<Constants.API.LIST_SORT.length;i++){
			workTypeBean= new WorkTypeBean();
			workTypeBean.setWtid(String.valueOf(i+1));
			workTypeBean.setWtname(Constants.API.LIST_SORT[i]);
			sortList.add(workTypeBean);
		}		
		
		workTypeBean= new WorkTypeBean();
		workTypeBean.setWtid("0");
		workTypeBean.setWtname("全部");
		sortList.add(0,workTypeBean);
	}
	/**
	 * Keeps only the root items (parent id "0") and puts an "all" entry with id "0" in front. It
	 * builds a new list rather than mutating the one the adapter holds.
	 */
	private void getWorkTypelist() {
		workTypeList1=new ArrayList<WorkTypeBean>();
		for(int i=0;i<workTypeList.size();i++){
			if(workTypeList.get(i).getParentid().equals("0")){
				workTypeList1.add(workTypeList.get(i));
			}
		}
		workTypeBean= new WorkTypeBean();
		workTypeBean.setWtid("0");
		workTypeBean.setWtname("全部");
		
		workTypeList1.add(0,workTypeBean);
		
	}
	private void getRegionlist() {
		
		// Same as getWorkTypelist: root regions plus a leading "all" entry with id "0".
		regionList1=new ArrayList<RegionBean>();
		for(int i=0;i<regionList.size();i++){
			if(regionList.get(i).getParentid().equals("0")){
				regionList1.add(regionList.get(i));
			}
		}
		regionBean=new RegionBean();
		regionBean.setRegionid("0");
		regionBean.setRegionname("全部");
		
		regionList1.add(0,regionBean);		
		
	}
	private void getRegionData() {
		// Reads the cached tree first. Only when the cache returns null is the server asked, for
		// the full tree under parent "0", and the result is saved back to the cache.
		regionList=ApplicationUtil.getRegionListInfo(this);
		if(regionList==null){
			
			new Thread(new Runnable() {
						@SuppressWarnings("unchecked")
						public void run() {
							regionList = api_filter.base_getregion("0");
							ApplicationUtil.saveRegionListInfo(F_FindworkersActivity.this, regionList);
							Message msg = new Message();
							msg.what = 17;
							handler.sendMessage(msg);
						}	
					}).start();
		}else{
			// The cached case still goes through the handler, so the top-level list is built on
			// the same path as after a download.
			Message msg = new Message();
			msg.what = 17;
			handler.sendMessage(msg);
		}
	}

	private void getWorkTypeData() {
		// Same cache-then-server pattern as getRegionData, reporting with code 16 instead of 17.
		workTypeList=ApplicationUtil.getWorkTypeListInfo(this);
		if(workTypeList==null){
			
			new Thread(new Runnable() {		
						@SuppressWarnings("unchecked")
						public void run() {
							workTypeList = api_filter.base_getworktype("0");
							ApplicationUtil.saveWorkTypeListInfo(F_FindworkersActivity.this, workTypeList);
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
		// A single listener serves the back button and all four title buttons, and tells them
		// apart by view id.
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(mOnclickListener);
		txt_title=(TextView) findViewById(R.id.txt_title);
		txt_title.setText(R.string.menu_findworkers);
		txt_confirm=(TextView) findViewById(R.id.txt_confirm);
		// The confirm action in the shared title bar is not used on this screen.
		txt_confirm.setVisibility(View.GONE);
		
		list_title_textbtn1=(TextView)findViewById(R.id.list_title_textbtn1);
		list_title_textbtn2=(TextView)findViewById(R.id.list_title_textbtn2);
		list_title_textbtn3=(TextView)findViewById(R.id.list_title_textbtn3);		
		list_title_textbtn4=(TextView)findViewById(R.id.list_title_textbtn4);		
		
		list_title_textbtn1.setOnClickListener(mOnclickListener);
		list_title_textbtn2.setOnClickListener(mOnclickListener);
		list_title_textbtn3.setOnClickListener(mOnclickListener);
		list_title_textbtn4.setOnClickListener(mOnclickListener);
		
	}	

private void initFindworkList() {
		
		pullToRefresh = (PullToRefreshListView) findViewById(R.id.pullToRefresh);
		
		adapter = new F_Findworker_ListAdapter(this, listdata);
		pullToRefresh.setAdapter(adapter);
		// BOTH enables pull-down (reload page 1) and pull-up (next page).
		pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
		
		TextView tv= new TextView(this);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(getResources().getColor(R.color.nochoose_textcolor));
		tv.setBackgroundColor(Color.parseColor("#00000000"));
		tv.setText(getString(R.string.toast_page_empty));
		// Shown by the list whenever the adapter is empty, including after a sort pick clears the
		// data.
		pullToRefresh.setEmptyView(tv);
		
		// 设置显示的label文本
		ILoadingLayout startLabels = pullToRefresh.getLoadingLayoutProxy(true,false);
		startLabels.setPullLabel("下拉刷新...");
		startLabels.setRefreshingLabel("正在载入...");
        startLabels.setReleaseLabel("放开刷新...");
        
        ILoadingLayout endLabels = pullToRefresh.getLoadingLayoutProxy(false,true);
        endLabels.setPullLabel("上拉刷新...");
        endLabels.setRefreshingLabel("正在载入...");
        endLabels.setReleaseLabel("放开刷新...");
        
        // These calls set the same labels again through new proxies. Because they come later, the
        // refreshing text set here is the one that stays.
        pullToRefresh.getLoadingLayoutProxy(false, true).setPullLabel("上拉刷新...");
        pullToRefresh.getLoadingLayoutProxy(false, true).setReleaseLabel("放开刷新...");
        pullToRefresh.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");// 刷新时
        pullToRefresh.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        pullToRefresh.getLoadingLayoutProxy(true, false).setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示
        pullToRefresh.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在加载...");// 刷新时
        
        pullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// 下拉刷新
				pageindex=1;
				// Sends the current filter fields, so the reply passes the staleness check in
				// getListData unless a filter changes while the request is in flight.
				getListData(regionid, workTypeid,nativeplaceid, "10", String.valueOf(pageindex));
				
			}
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// 上拉加载更多
				
				pageindex=pageindex+1;
				// The page number goes up before the request. For example, after pages 1 and 2
				// have loaded, the next pull asks for page 3.
				getListData(regionid, workTypeid,nativeplaceid, "10", String.valueOf(pageindex));
				
			}

        });			
		
	}
/**
 * The parameters are copies of the filter values taken when the call was made. The worker compares
 * them with the live fields once the server answers. pagesize is passed through unchanged ("10" at
 * every call here).
 */
private void getListData(final String regionid,final String wtid,final String nativeplaceid,final String pagesize,final String pageindex) {
	showLoadingDialog(getString(R.string.toast_dialog_loading));
	new Thread(new Runnable() {
				@SuppressWarnings("unchecked")
				public void run() {
					List<PersonCVBean> listdata1;
					// With no stored user, the request is sent with an empty username.
					if(user==null){
						listdata1 = api_findworker.worker_getworkers("",
								regionid, wtid,nativeplaceid,pagesize,
								pageindex);
					}else{
						listdata1 = api_findworker.worker_getworkers(user.getUsername(),
								regionid, wtid,nativeplaceid,pagesize,
								pageindex);
					}
					// A reply to filters that have changed since is dropped; the request of the
					// new filters fills the list.
					if (!(regionid.equals(F_FindworkersActivity.this.regionid) && wtid.equals(workTypeid)
							&& nativeplaceid.equals(F_FindworkersActivity.this.nativeplaceid))) {
						return;
					}
					Message msg = new Message();
					if (listdata1 != null) {
						// Compares the page string that was passed in, not the field, so a
						// load-more reply is never taken for a first page.
						if (pageindex.equals("1")) {
							listdata=listdata1;
							msg.what = 14;
						} else {
							// Later pages are appended to a copy of the list, which the adapter gets in
							// the handler. An empty page becomes message 50 so load-more can stop with
							// a toast.
							listdata = new ArrayList<PersonCVBean>(listdata);
							listdata.addAll(listdata1);
							if (listdata1.size() == 0) {

								msg.what = 50;

							} else {

								msg.what = 14;
							}
						}
						
					} else {
						// A null reply leaves listdata unchanged. Code 14 still ends the refresh
						// and the dialog, and the handler shows the busy toast only when listdata
						// is null.
						msg.what = 14;
					}
					handler.sendMessage(msg);
				}
			}).start();	
}
	
		/**
		 * "全部-" is three characters, so substring(3) turns "全部-X" into "X" for the title. The id
		 * goes to whichever of the region and native-place dropdowns is open; with neither open,
		 * only the reload happens.
		 */
		private void refurshListData1(String pid,String name){
			Drawable drawable = getResources().getDrawable(R.drawable.ic_list_down);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		
			if(name.contains("全部-")){
				name=name.substring(3, name.length());
			}
			if(regionlistview){
				list_title_textbtn1.setCompoundDrawables(null, null, drawable, null);
				list_title_textbtn1.setText(name);
				regionid=pid;
				regionlistview=false;
			}
			if(nativeplacelistview){
				list_title_textbtn3.setCompoundDrawables(null, null, drawable, null);
				list_title_textbtn3.setText(name);
				nativeplaceid=pid;
				nativeplacelistview=false;
			}			
			// The region and native-place panels are the same view, so hiding it here closes
			// whichever one was used.
			ll_regionlist.setVisibility(View.GONE);
						
			pageindex=1;
			getListData(regionid, workTypeid,nativeplaceid, "10", String.valueOf(pageindex));
		}
		/**
		 * The work-type counterpart of refurshListData1: updates the title, stores the id, closes
		 * the panel and reloads page 1.
		 */
		private void refurshListData2(String pid,String name){
			Drawable drawable = getResources().getDrawable(R.drawable.ic_list_down);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			list_title_textbtn2.setCompoundDrawables(null, null, drawable, null);
			if(name.contains("全部-")){
				name=name.substring(3, name.length());
			}
			list_title_textbtn2.setText(name);
			workTypeid=pid;
			
			ll_worktypelist.setVisibility(View.GONE);
			worktypelistview=false;
			
			pageindex=1;
			getListData(regionid, workTypeid,nativeplaceid, "10", String.valueOf(pageindex));
		}
		/**
		 * Position 0 is the "all" entry and applies at once. Any other item collects its children
		 * by parent id and puts an "all-<name>" entry carrying the parent's own id in front, so
		 * choosing that entry filters by the parent.
		 */
		private class Onelistclick1 implements AdapterView.OnItemClickListener {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				oneadapter1.setSelectItem(position);
				oneadapter1.notifyDataSetChanged();

				String pid=((RegionBean)parent.getItemAtPosition(position)).getRegionid();
				String name=((RegionBean)parent.getItemAtPosition(position)).getRegionname();
				if (position != 0) {
					regionList2=new ArrayList<RegionBean>();
					
					for(int i=0;i<regionList.size();i++){
						
						if(regionList.get(i).getParentid().equals(pid)){							
							regionList2.add(regionList.get(i));
						}
					}
					regionBean=new RegionBean();
					regionBean.setRegionid(pid);
					regionBean.setRegionname("全部-"+name);
					regionList2.add(0,regionBean);
				
					// A size of 1 means only the added entry is there, so the region has no
					// children. The filter is applied right away instead of opening an empty
					// second level.
					if(regionList2.size()==1){
						list_twolist1.setVisibility(View.GONE);
						list_threelist1.setVisibility(View.GONE);
						refurshListData1(pid, name);
					}else{
						list_twolist1.setVisibility(View.VISIBLE);
						list_threelist1.setVisibility(View.GONE);
						// Hands over the new list, because the adapter still holds the list it was
						// built with.
						twoadapter1.setList(regionList2);
					}
					
				} else {

					list_twolist1.setVisibility(View.GONE);
					list_threelist1.setVisibility(View.GONE);
					refurshListData1(pid, name);
					
				}
				
			}

		}
		
		
		/**
		 * Same pattern one level deeper: fills the third level from children of the chosen
		 * second-level item, or applies the filter when there are none.
		 */
		private class Twolistclick1 implements AdapterView.OnItemClickListener {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				twoadapter1.setSelectItem(position);
				twoadapter1.notifyDataSetChanged();				

				String pid=((RegionBean)parent.getItemAtPosition(position)).getRegionid();
				String name=((RegionBean)parent.getItemAtPosition(position)).getRegionname();
				if (position != 0) {
					regionList3=new ArrayList<RegionBean>();
					
					for(int i=0;i<regionList.size();i++){
						
						if(regionList.get(i).getParentid().equals(pid)){							
							regionList3.add(regionList.get(i));
						}
					}
				
					regionBean=new RegionBean();
					regionBean.setRegionid(pid);
					regionBean.setRegionname("全部-"+name);
					regionList3.add(0,regionBean);
					if(regionList3.size()==1){
						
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
		 * The deepest level: any pick, including its leading "all" entry, applies the filter.
		 */
		private class Threelistclick1 implements AdapterView.OnItemClickListener {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				String pid=((RegionBean)parent.getItemAtPosition(position)).getRegionid();
				String name=((RegionBean)parent.getItemAtPosition(position)).getRegionname();
				refurshListData1(pid, name);
			}

		}
		/**
		 * The work-type version of Onelistclick1. It builds the second level from children of the
		 * chosen root, or applies right away for position 0 or an item with no children.
		 */
		private class Onelistclick2 implements AdapterView.OnItemClickListener {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				oneadapter2.setSelectItem(position);
				oneadapter2.notifyDataSetChanged();

				String pid=((WorkTypeBean)parent.getItemAtPosition(position)).getWtid();
				String name=((WorkTypeBean)parent.getItemAtPosition(position)).getWtname();
				if (position != 0) {
					workTypeList2=new ArrayList<WorkTypeBean>();
					
					for(int i=0;i<workTypeList.size();i++){
						
						if(workTypeList.get(i).getParentid().equals(pid)){							
							workTypeList2.add(workTypeList.get(i));
						}
					}
					workTypeBean=new WorkTypeBean();
					workTypeBean.setWtid(pid);
					workTypeBean.setWtname("全部-"+name);
					workTypeList2.add(0,workTypeBean);
				
					// Only the "all-<name>" entry is present, so this work type has no children
					// and is applied directly.
					if(workTypeList2.size()==1){
						list_twolist2.setVisibility(View.GONE);
						list_threelist2.setVisibility(View.GONE);
						
						refurshListData2(pid, name);
					}else{
						list_twolist2.setVisibility(View.VISIBLE);
						list_threelist2.setVisibility(View.GONE);
						twoadapter2.setList(workTypeList2);
					}
					
				} else {

					list_twolist2.setVisibility(View.GONE);
					list_threelist2.setVisibility(View.GONE);
					
					refurshListData2(pid, name);
					
				}
				
			}

		}
		
		
		/**
		 * Builds the third work-type level from children of the chosen second-level item.
		 */
		private class Twolistclick2 implements AdapterView.OnItemClickListener {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				twoadapter2.setSelectItem(position);
				twoadapter2.notifyDataSetChanged();				

				String pid=((WorkTypeBean)parent.getItemAtPosition(position)).getWtid();
				String name=((WorkTypeBean)parent.getItemAtPosition(position)).getWtname();
				if (position != 0) {
					workTypeList3=new ArrayList<WorkTypeBean>();
					
					for(int i=0;i<workTypeList.size();i++){
						
						if(workTypeList.get(i).getParentid().equals(pid)){							
							workTypeList3.add(workTypeList.get(i));
						}
					}
				
					workTypeBean=new WorkTypeBean();
					workTypeBean.setWtid(pid);
					workTypeBean.setWtname("全部-"+name);
					workTypeList3.add(0,workTypeBean);
					if(workTypeList3.size()==1){
						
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
		 * The last work-type level: the chosen id is applied directly.
		 */
		private class Threelistclick2 implements AdapterView.OnItemClickListener {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				String pid=((WorkTypeBean)parent.getItemAtPosition(position)).getWtid();
				String name=((WorkTypeBean)parent.getItemAtPosition(position)).getWtname();
				
				refurshListData2(pid, name);
			}

		}
		/**
		 * Shows the chosen label on the sort title and closes the sort list. It empties the shown
		 * data in place, and code 14 hands that emptied list to the adapter on the main thread.
		 */
		private class Onelistclick4 implements AdapterView.OnItemClickListener {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				oneadapter4.setSelectItem(position);
				oneadapter4.notifyDataSetChanged();

				
				String name=((WorkTypeBean)parent.getItemAtPosition(position)).getWtname();
				
				Drawable drawable = getResources().getDrawable(R.drawable.ic_list_down);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				list_title_textbtn4.setCompoundDrawables(null, null, drawable, null);
				list_title_textbtn4.setText(name);
				
				list_onelist4.setVisibility(View.GONE);
				mainlistview4=false;
				// listdata is the same list object the adapter was last given, so clearing it
				// empties the shown rows once the handler calls setFindworker_List.
				listdata.clear();
				
				Message msg = new Message();
				msg.what = 14;
				handler.sendMessage(msg);
				
				
			}

		}
		
	

		/**
		 * Sleeps for 500 ms off the main thread, then ends the refresh animation in onPostExecute,
		 * which runs on the main thread.
		 */
		private class FinishRefresh  extends AsyncTask<Void, Void, Void>{
			
			@Override
			protected Void doInBackground(Void... params) {
				try {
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
		/**
		 * Each title button closes any other open panel, then opens or closes its own and switches
		 * its arrow between up and down.
		 */
		private class MyOnclickListener implements View.OnClickListener {

			@Override
			public void onClick(View v) {
				int mID = v.getId();
				Drawable drawable;
				switch (mID) {
				case R.id.ll_back:
					finish();
					break;
					
				case R.id.list_title_textbtn1:
					
					dismissLoadingDialog();
					if(worktypelistview){
						ll_worktypelist.setVisibility(View.GONE);
						worktypelistview=false;
					}
					// Hides the shared region panel, which the branch below shows again if the
					// region dropdown was closed. Only the owning flag changes.
					if(nativeplacelistview){
						ll_regionlist.setVisibility(View.GONE);
						nativeplacelistview=false;
					}
					if(mainlistview4){
						list_onelist4.setVisibility(View.GONE);
						mainlistview4=false;
					}
					if(!regionlistview){
						drawable= getResources().getDrawable(R.drawable.ic_list_up);
						ll_regionlist.setVisibility(View.VISIBLE);
						// Passes in the current regionList1, which is rebuilt when code 17 is
						// handled. Each opening starts again from the top level.
						oneadapter1.setList(regionList1);
						regionlistview =true;	
					}else{
						drawable= getResources().getDrawable(R.drawable.ic_list_down);
						ll_regionlist.setVisibility(View.GONE);
						regionlistview =false;	
					}
					
					// setCompoundDrawables uses the drawable's own bounds. Without setBounds the
					// arrow would be drawn with zero size.
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					list_title_textbtn1.setCompoundDrawables(null, null, drawable, null);
									
					break;
				case R.id.list_title_textbtn2:
					// The work-type button first closes the region, native-place and sort panels
					// before toggling its own.
					if(regionlistview){
						ll_regionlist.setVisibility(View.GONE);
						regionlistview=false;
					}
					if(nativeplacelistview){
						ll_regionlist.setVisibility(View.GONE);
						nativeplacelistview=false;
					}
					if(mainlistview4){
						list_onelist4.setVisibility(View.GONE);
						mainlistview4=false;
					}
					if(!worktypelistview){
						drawable= getResources().getDrawable(R.drawable.ic_list_up);
						ll_worktypelist.setVisibility(View.VISIBLE);
						oneadapter2.setList(workTypeList1);
						worktypelistview =true;
					}else{
						drawable= getResources().getDrawable(R.drawable.ic_list_down);
						ll_worktypelist.setVisibility(View.GONE);
						worktypelistview =false;
					}
												
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					list_title_textbtn2.setCompoundDrawables(null, null, drawable, null);							
					break;
				case R.id.list_title_textbtn3:
					if(regionlistview){
						ll_regionlist.setVisibility(View.GONE);
						regionlistview=false;
					}
					if(worktypelistview){
						ll_worktypelist.setVisibility(View.GONE);
						worktypelistview =false;
					}
					if(mainlistview4){
						list_onelist4.setVisibility(View.GONE);
						mainlistview4=false;
					}
					if(!nativeplacelistview){
						drawable= getResources().getDrawable(R.drawable.ic_list_up);
						// The native-place dropdown reuses the region panel and the region tree.
						// It differs only in the flag it sets, which decides that refurshListData1
						// writes nativeplaceid.
						oneadapter1.setList(regionList1);
						
						ll_regionlist.setVisibility(View.VISIBLE);
						nativeplacelistview =true;	
					}else{
						drawable= getResources().getDrawable(R.drawable.ic_list_down);
						ll_regionlist.setVisibility(View.GONE);
						nativeplacelistview =false;	
					}
					
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					list_title_textbtn3.setCompoundDrawables(null, null, drawable, null);
									
					break;
				case R.id.list_title_textbtn4:
					// The sort button closes the region, work-type and native-place panels before
					// toggling the sort list.
					if(regionlistview){
						ll_regionlist.setVisibility(View.GONE);
						regionlistview=false;
					}
					if(worktypelistview){
						ll_worktypelist.setVisibility(View.GONE);
						worktypelistview =false;
					}
					if(nativeplacelistview){
						ll_regionlist.setVisibility(View.GONE);
						nativeplacelistview=false;
					}
					if(!mainlistview4){
						drawable= getResources().getDrawable(R.drawable.ic_list_up);
						list_onelist4.setVisibility(View.VISIBLE);
						oneadapter4.setList(sortList);
						mainlistview4 =true;	
					}else{
						drawable= getResources().getDrawable(R.drawable.ic_list_down);
						list_onelist4.setVisibility(View.GONE);
						mainlistview4 =false;	
					}
					
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					list_title_textbtn4.setCompoundDrawables(null, null, drawable, null);
									
					break;
				default:
					// For any other view id: resets every title arrow to down, hides the panels
					// and clears the region, work-type and sort flags.
					drawable= getResources().getDrawable(R.drawable.ic_list_down);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					list_title_textbtn1.setCompoundDrawables(null, null, drawable, null);							
					ll_regionlist.setVisibility(View.GONE);
					regionlistview =false;	
					
					list_title_textbtn2.setCompoundDrawables(null, null, drawable, null);							
					ll_worktypelist.setVisibility(View.GONE);
					worktypelistview =false;
					
					list_title_textbtn3.setCompoundDrawables(null, null, drawable, null);	
					list_title_textbtn4.setCompoundDrawables(null, null, drawable, null);	
					list_onelist4.setVisibility(View.GONE);
					mainlistview4=false;
					
					break;
				}
			}

		}	
}
