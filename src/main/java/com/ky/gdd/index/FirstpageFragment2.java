/*
 * Builds a home screen fragment whose tiles open titled web pages in F_WebActivity1 and whose
 * location bar drops down a three-level region picker. The flat region list is loaded from a local
 * cache or, when nothing is cached, fetched on a worker thread and saved; either way a message
 * with what 17 reaches the handler, which derives the top-level list. Clicks in each picker column
 * filter the same flat list by parent id to fill the next column. A final pick goes through
 * refurshListData, which shows the name, stores the id in codeid and closes the picker. The
 * location bar starts with the city from the location held by MyApplication.
 */
package com.ky.gdd.index;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.ky.application.MyApplication;
import com.ky.bean.City;
import com.ky.bean.RegionBean;
import com.ky.bean.UserInfo;
import com.ky.custom_adapter.F_Findwork_RegionAdapter;
import com.ky.custom_ui.SlideShowView;
import com.ky.gdd.R;
import com.ky.gdd.login.LoginActivity;
import com.ky.rest_api.api_filter;
import com.ky.utils.ActivityUtil;
import com.ky.utils.ApplicationUtil;
import com.ky.utils.WarnUtils;

import java.util.ArrayList;
import java.util.List;

public class FirstpageFragment2 extends Fragment {

	/**
	 * Shared by every tile click; each case overwrites both the title and tourl keys before
	 * starting the page.
	 */
	private Bundle bundle;// 包裹
	/**
	 * Reloaded at the start of every click; only the in-progress-orders tile checks it.
	 */
	private UserInfo user = null;// 用户信息类
	private RegionBean regionBean = null;
	/**
	 * Flat list of every region, each pointing to its parent by parent id; the three lists below
	 * are derived from it.
	 */
	private List<RegionBean> regionList = new ArrayList<RegionBean>();
	/**
	 * Top-level regions (parent id "0"), led by a synthetic all entry whose id is also "0".
	 */
	private List<RegionBean> regionList1 = new ArrayList<RegionBean>();
	/**
	 * Children of the region picked in column one, led by an entry carrying that region's own id
	 * and an all-prefixed name.
	 */
	private List<RegionBean> regionList2 = new ArrayList<RegionBean>();
	/**
	 * Children of the region picked in column two, built the same way as regionList2.
	 */
	private List<RegionBean> regionList3 = new ArrayList<RegionBean>();
	private F_Findwork_RegionAdapter threeadapter = null;// 三级区域适配器
	private F_Findwork_RegionAdapter twoadapter = null;// 二级区域适配器
	private F_Findwork_RegionAdapter oneadapter = null;// 一级区域适配器
	/**
	 * True while ll_regionlist is shown; toggled by the location bar and cleared in
	 * refurshListData.
	 */
	private boolean regionlistview = false;// 是否打开筛选器
	private static final int TOP_MSG = 0x01;

	private ViewGroup mAltParent;
	private LinearLayout ll_btn;
	private LinearLayout ll_case;
	private RelativeLayout rl_overalldecoration;// 全屋装
	private RelativeLayout rl_1;
	private RelativeLayout rl_2;
	private RelativeLayout rl_3;
	private RelativeLayout rl_4;
	private RelativeLayout rl_6;
	private RelativeLayout rl_7;
	private RelativeLayout rl_8;
	private RelativeLayout rl_9;
	private RelativeLayout rl_10;
	private RelativeLayout rl_11;
	private RelativeLayout rl_12;
	private LinearLayout ll_publish;//今日订单
	private LinearLayout ll_location;//地区选择

	private ListView list_one;// 第一列表
	private ListView list_two;// 第二列表
	private ListView list_three;// 第三列表
	private LinearLayout ll_regionlist;
	/**
	 * Stays "0", the id of the all entry, until a pick calls refurshListData.
	 */
	private String codeid = "0"; //选中的地区编号
	private TextView txt_location;
	private TextView txt_title;
	private TextView txt_my;
	private SlideShowView slideshowView;// 滚动控件

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_firstpage2, container,
				false);
		// Called before initRegionList, but the handler runs getRegionlist on a later main-loop
		// turn, so the adapters are first built over empty lists; the location click later pushes
		// the filled top list with setList.
		getRegionData();
		initView(view);
		initRegionList(view);
		return view;
	}

	private void initView(View view) {
		bundle = new Bundle();
		MyOnclickListener mOnclickListener = new MyOnclickListener();
		
		ll_location = (LinearLayout) view.findViewById(R.id.ll_location);
		ll_location.setOnClickListener(mOnclickListener);
		txt_location = (TextView) view.findViewById(R.id.txt_location);
		// 显示所在城市
		AMapLocation mLocation = MyApplication.location;
		// With no location yet, the label keeps its layout text and no dialog appears.
		if (mLocation != null) {
			// 截取所在城市
			if (mLocation.getCity().contains("市")) {
				// A city name containing the city character is shown without its last character,
				// e.g. a three-character name ending in it shows only the first two.
				txt_location.setText(mLocation.getCity().substring(0,
						mLocation.getCity().length() - 1));
			} else
				txt_location.setText(mLocation.getCity());
			// Any city whose name does not contain the served city's name gets a notice dialog;
			// the label is still set first.
			if (!mLocation.getCity().contains("东莞"))
				ApplicationUtil
						.SetCustomDialog(getActivity(),
								"   哎呀，本平台暂时还未入驻您所在城市。我们正在快马加鞭火速开通中，请您耐心等待！");
		}
		
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		ll_publish = (LinearLayout) view.findViewById(R.id.ll_publish);
		ll_publish.setOnClickListener(mOnclickListener);
		
		// 全屋装
		rl_overalldecoration = (RelativeLayout) view
				.findViewById(R.id.rl_overalldecoration);
		rl_overalldecoration.setOnClickListener(mOnclickListener);
		ll_btn = (LinearLayout) view.findViewById(R.id.ll_btn);
		ll_case = (LinearLayout) view.findViewById(R.id.ll_case);
		rl_1 = (RelativeLayout) view.findViewById(R.id.rl_1);
		rl_1.setOnClickListener(mOnclickListener);
		rl_2 = (RelativeLayout) view.findViewById(R.id.rl_2);
		rl_2.setOnClickListener(mOnclickListener);
		rl_3 = (RelativeLayout) view.findViewById(R.id.rl_3);
		rl_3.setOnClickListener(mOnclickListener);
		rl_4 = (RelativeLayout) view.findViewById(R.id.rl_4);
		rl_4.setOnClickListener(mOnclickListener);
		rl_6 = (RelativeLayout) view.findViewById(R.id.rl_6);
		rl_6.setOnClickListener(mOnclickListener);
		rl_7 = (RelativeLayout) view.findViewById(R.id.rl_7);
		rl_7.setOnClickListener(mOnclickListener);
		rl_8 = (RelativeLayout) view.findViewById(R.id.rl_8);
		rl_8.setOnClickListener(mOnclickListener);
		rl_9 = (RelativeLayout) view.findViewById(R.id.rl_9);
		rl_9.setOnClickListener(mOnclickListener);
		rl_10 = (RelativeLayout) view.findViewById(R.id.rl_10);
		rl_10.setOnClickListener(mOnclickListener);
		rl_11 = (RelativeLayout) view.findViewById(R.id.rl_11);
		rl_11.setOnClickListener(mOnclickListener);
		rl_12 = (RelativeLayout) view.findViewById(R.id.rl_12);
		rl_12.setOnClickListener(mOnclickListener);
		
	}

	/**
	 * 获取地区数据
	 */
	private void getRegionData() {
		// A null return means nothing is cached, which starts the network path.
		regionList = ApplicationUtil.getRegionListInfo(getActivity());
		if (regionList == null) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Runs off the main thread with parent id "0". Whatever comes back is written
					// to the field and saved before the message is posted, so the handler reads it
					// after the write.
					regionList = api_filter.base_getregion("0");
					ApplicationUtil.saveRegionListInfo(getActivity(),
							regionList);
					Message msg = new Message();
					msg.what = 17;
					handler.sendMessage(msg);
				}
			}).start();
		} else {
			// Even with cached data the work is posted rather than done inline, so getRegionlist
			// runs after onCreateView has returned.
			Message msg = new Message();
			msg.what = 17;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Created on the thread that builds the fragment, so handleMessage runs there; what 17 is the
	 * only code it acts on.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 17) {
				// A null list, e.g. after a failed fetch, leaves the picker empty and shows the
				// busy toast.
				if (regionList != null) {
					getRegionlist();
				} else
					WarnUtils.showShortToast(getString(R.string.toast_service_busy));
			}
		}
	};

	/**
	 * 筛选顶级地区列表
	 */
	private void getRegionlist() {
		// Assigns a new list instead of clearing the old one, so oneadapter, built over the
		// earlier list, shows these rows only after setList.
		regionList1 = new ArrayList<RegionBean>();
		// RegionBean类是地区的Bean
		for (int i = 0; i < regionList.size(); i++) {
			// 判断是否为顶级类别
			if (regionList.get(i).getParentid().equals("0")) {
				regionList1.add(regionList.get(i));
			}
		}
		regionBean = new RegionBean();
		regionBean.setRegionid("0");
		regionBean.setRegionname("全部");
		// With regions A (parent "0") and B (parent A's id), the result is [all, A]; B appears
		// only in the second column.
		regionList1.add(0, regionBean);
	}

	/**
	 * 初始化分区列表
	 */
	private void initRegionList(View view) {
		ll_regionlist = (LinearLayout) view.findViewById(R.id.ll_regionlist);
		list_one = (ListView) view.findViewById(R.id.list_one);
		list_two = (ListView) view.findViewById(R.id.list_two);
		list_three = (ListView) view.findViewById(R.id.list_three);
		// Each adapter receives the list object current at this moment; later reassignments of the
		// fields reach the views only through setList.
		oneadapter = new F_Findwork_RegionAdapter(getActivity(), regionList1);
		list_one.setAdapter(oneadapter);
		twoadapter = new F_Findwork_RegionAdapter(getActivity(), regionList2);
		list_two.setAdapter(twoadapter);
		threeadapter = new F_Findwork_RegionAdapter(getActivity(), regionList3);
		list_three.setAdapter(threeadapter);
		Onelistclick1 onelistclick1 = new Onelistclick1();
		Twolistclick1 twolistclick1 = new Twolistclick1();
		Threelistclick1 threelistclick1 = new Threelistclick1();
		list_one.setOnItemClickListener(onelistclick1);
		list_two.setOnItemClickListener(twolistclick1);
		list_three.setOnItemClickListener(threelistclick1);
	}

	/**
	 * 刷新
	 * 
	 * @param pid
	 * @param name
	 */
	private void refurshListData(String pid, String name) {
		// 更改下拉按钮状态
		Drawable hintdwon = getResources().getDrawable(R.drawable.ic_map_down);
		// Compound drawables need bounds before they draw; the minimum size keeps the icon at its
		// natural size.
		hintdwon.setBounds(0, 0, hintdwon.getMinimumWidth(),
				hintdwon.getMinimumHeight());
		txt_location.setCompoundDrawables(null, null, hintdwon, null);// 画在右边
		// All entries in columns two and three carry a three-character prefix before the parent
		// name, so substring(3) leaves just the name, e.g. the prefix plus "A" becomes "A".
		if (name.contains("全部-")) {
			name = name.substring(3, name.length());
		}
		txt_location.setText(name);
		// For an all entry this is the parent's id, so choosing all under A stores A's id.
		codeid = pid;
		ll_regionlist.setVisibility(View.GONE);
		regionlistview = false;
	}
	 /*
	 * 请求回调函数
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 is handled; the returned city extra is shown as-is, without the
		// suffix trimming done in initView.
		if (requestCode == 1) {
			if (getActivity().RESULT_OK == resultCode) {
				City retCity = (City) data.getSerializableExtra("city");
				txt_location.setText(retCity.getCity());
			}
		}
	}
	/*
	 * 点击事件处理类
	 */
	private class MyOnclickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			
			int mID = v.getId();
			user = ApplicationUtil.getUserInfo(getActivity());
			// Each tile case sets a title and page address in the shared bundle and opens
			// F_WebActivity1 with request code 0.
			switch (mID) {
			case R.id.rl_1:// 工人超市
				bundle.putString("title", "工人超市");
				bundle.putString("tourl",
						"http://www.homeservice.example/New/WorkerSupermarket");
				ActivityUtil.toActForResult(getActivity(),
						F_WebActivity1.class, bundle, 0);
				break;
			case R.id.rl_3:// 上门安装
				bundle.putString("title", "上门安装");
				bundle.putString("tourl",
						"http://www.homeservice.example/New/Maintenance");
				ActivityUtil.toActForResult(getActivity(),
						F_WebActivity1.class, bundle, 0);
				break;
			case R.id.rl_4:// 材料配送
				bundle.putString("title", "材料配送");
				bundle.putString("tourl",
						"http://www.homeservice.example/New/Material");
				ActivityUtil.toActForResult(getActivity(),
						F_WebActivity1.class, bundle, 0);
				break;
			case R.id.ll_publish: // 今日订单
				bundle.putString("title", "今日订单");
				bundle.putString("tourl", "http://www.homeservice.example/New/TodayOrders");
				ActivityUtil.toActForResult(getActivity(),
						F_WebActivity1.class, bundle, 0);
				break;
			case R.id.rl_6:
				bundle.putString("title", "案例展示");
				bundle.putString("tourl",
						"http://www.homeservice.example/New/ShowCase");
				ActivityUtil.toActForResult(getActivity(),
						F_WebActivity1.class, bundle, 0);
				break;
			case R.id.rl_7: // 话题
				bundle.putString("title", getString(R.string.index_btn_rl_7));
				bundle.putString("tourl", "http://www.homeservice.example/Topic/list");
				ActivityUtil.toActForResult(getActivity(),
						F_WebActivity1.class, bundle, 0);
				break;
			case R.id.rl_8: // 工友排行
				bundle.putString("title", "工友排行");
				bundle.putString("tourl", "http://www.homeservice.example/New/HomeWorkers");
				ActivityUtil.toActForResult(getActivity(),
						F_WebActivity1.class, bundle, 0);
				break;
			case R.id.rl_2: // 小装小改
				bundle.putString("title", "小装小改");				
				bundle.putString("tourl",
						"http://www.homeservice.example/New/DecorateModify");
				ActivityUtil.toActForResult(getActivity(),
						F_WebActivity1.class, bundle, 0);
				break;
			case R.id.rl_overalldecoration: // 家装清包
				bundle.putString("title", "家装清包");
				bundle.putString("tourl",
						"http://www.homeservice.example/New/Full");
				ActivityUtil.toActForResult(getActivity(),
						F_WebActivity1.class, bundle, 0);
				break;
			case R.id.rl_9: // 施工中订单
				// Only this tile needs a signed-in user; with none stored it shows a login toast
				// and opens LoginActivity instead.
				if (user != null) {
					bundle.putString("title", "施工中订单");
					bundle.putString("tourl", "http://www.homeservice.example/Orders/OrderList?t=3");
					ActivityUtil.toActForResult(getActivity(),
							F_WebActivity1.class, bundle, 0);
				} else {
					WarnUtils.showShortToast(getString(R.string.toast_m_need_login));
					ActivityUtil.toAct(getActivity(), LoginActivity.class);
				}
				break;
			case R.id.rl_10: // 规范
				bundle.putString("title", getString(R.string.index_btn_rl_10));
				bundle.putString("tourl", "http://www.homeservice.example/New/Standard");
				ActivityUtil.toActForResult(getActivity(),
						F_WebActivity1.class, bundle, 0);
				break;
			case R.id.rl_11: // 关于我们
				bundle.putString("title", getString(R.string.index_btn_rl_11));
				bundle.putString("tourl", "http://www.homeservice.example/New/AboutUs");
				ActivityUtil.toActForResult(getActivity(),
						F_WebActivity1.class, bundle, 0);
				break;
			case R.id.rl_12: // 服务保障
				bundle.putString("title", getString(R.string.index_btn_rl_12));
				bundle.putString("tourl", "http://www.homeservice.example/New/ServiceGuarantee");
				ActivityUtil.toActForResult(getActivity(),
						F_WebActivity1.class, bundle, 0);
				break;
			case R.id.ll_location:
				// Opening re-sends regionList1 because getRegionlist may have replaced the list
				// after the adapter was built; the arrow points up while open and down when
				// closed.
				if (!regionlistview) {
					Drawable hintdwon = getResources().getDrawable(
							R.drawable.ic_map_up);
					ll_regionlist.setVisibility(View.VISIBLE);
					oneadapter.setList(regionList1);
					regionlistview = true;
					hintdwon.setBounds(0, 0, hintdwon.getMinimumWidth(),
							hintdwon.getMinimumHeight());
					txt_location.setCompoundDrawables(null, null, hintdwon, null);// 画在右边
				} else {
					Drawable hintdwon = getResources().getDrawable(
							R.drawable.ic_map_down);
					ll_regionlist.setVisibility(View.GONE);
					regionlistview = false;
					hintdwon.setBounds(0, 0, hintdwon.getMinimumWidth(),
							hintdwon.getMinimumHeight());
					txt_location.setCompoundDrawables(null, null, hintdwon, null);// 画在右边
				}
				break;
			}
		}
	}

	private class Onelistclick1 implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Marks the row and redraws so the selection highlight follows the tap.
			oneadapter.setSelectItem(position);
			oneadapter.notifyDataSetChanged();
			String pid = ((RegionBean) parent.getItemAtPosition(position))
					.getRegionid();
			String name = ((RegionBean) parent.getItemAtPosition(position))
					.getRegionname();
			// Row 0 is the synthetic all entry with id "0", which ends the pick at once.
			if (position != 0) {
				regionList2 = new ArrayList<RegionBean>();
				for (int i = 0; i < regionList.size(); i++) {
					if (regionList.get(i).getParentid().equals(pid)) {
						regionList2.add(regionList.get(i));
					}
				}
				RegionBean regionBean = new RegionBean();
				regionBean.setRegionid(pid);
				regionBean.setRegionname("全部-" + name);
				// The lead entry keeps the parent's id, so picking it in column two selects the
				// whole parent.
				regionList2.add(0, regionBean);
				// Size 1 means only the synthetic entry was added, so a region without children is
				// chosen directly; e.g. with B and C under A, picking A gives [all-A, B, C] and
				// shows column two.
				if (regionList2.size() == 1) {
					list_two.setVisibility(View.GONE);
					list_three.setVisibility(View.GONE);
					refurshListData(pid, name);
				} else {
					list_two.setVisibility(View.VISIBLE);
					// Column three is hidden so a third list from an earlier branch does not stay
					// visible.
					list_three.setVisibility(View.GONE);
					twoadapter.setList(regionList2);
				}
			} else {
				list_two.setVisibility(View.GONE);
				list_three.setVisibility(View.GONE);
				refurshListData(pid, name);
			}
		}
	}

	private class Twolistclick1 implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			twoadapter.setSelectItem(position);
			twoadapter.notifyDataSetChanged();
			String pid = ((RegionBean) parent.getItemAtPosition(position))
					.getRegionid();
			String name = ((RegionBean) parent.getItemAtPosition(position))
					.getRegionname();
			// Same filtering one level down; row 0 picks the region chosen in column one.
			if (position != 0) {
				regionList3 = new ArrayList<RegionBean>();
				for (int i = 0; i < regionList.size(); i++) {
					if (regionList.get(i).getParentid().equals(pid)) {
						regionList3.add(regionList.get(i));
					}
				}
				RegionBean regionBean = new RegionBean();
				regionBean.setRegionid(pid);
				regionBean.setRegionname("全部-" + name);
				regionList3.add(0, regionBean);
				// A region with no children ends the pick here instead of opening column three.
				if (regionList3.size() == 1) {
					list_three.setVisibility(View.GONE);
					refurshListData(pid, name);
				} else {
					list_three.setVisibility(View.VISIBLE);
					threeadapter.setList(regionList3);
				}
			} else {
				list_three.setVisibility(View.GONE);
				refurshListData(pid, name);
			}
		}
	}

	private class Threelistclick1 implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Every row in the last column ends the pick, including the all entry, whose prefix
			// refurshListData strips.
			String pid = ((RegionBean) parent.getItemAtPosition(position))
					.getRegionid();
			String name = ((RegionBean) parent.getItemAtPosition(position))
					.getRegionname();
			refurshListData(pid, name);
		}
	}
}
