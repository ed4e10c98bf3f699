/*
 * Hosts the nearby screen. Two tabs (worker or job) and two title-bar modes (the left "all" item
 * for the list, the right item for the map) decide which child fragment fills child_fragment, and
 * notifyType records the current pairing. initViews reads the user's saved Address from the
 * database. If the address is absent or more than 30 days old, it shows a loading dialog and calls
 * the base class's initViews, and applyLocation then runs after the first reverse-geocode result.
 * Otherwise applyLocation runs at once. applyLocation publishes the address and clicks the "all"
 * item to load the first list. The filter button writes a new range into the shared args bundle
 * that each new child receives.
 */
package com.ky.ddyg.nearby.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbDialogUtil;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.ky.common.fragment.base.BaseLocationFragment;
import com.ky.ddyg.application.LocalApplication;
import com.ky.ddyg.model.Address;
import com.ky.ddyg.utils.DateUtil;
import com.ky.ddyg.utils.DialogUtils;
import com.ky.ddyg.utils.FragmentNavigator;
import com.ky.ddyg.utils.http.HttpRequestHelper;
import com.ky.ddyg.view.FilterPopupMenu;
import com.ky.ddyg.view.TitleBarView;
import com.ky.ddyg.view.ToastUtil;
import com.ky.gdd.R;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class NearbyFatherFragment extends BaseLocationFragment {

	@ViewInject(R.id.title_bar)
	TitleBarView titleBar;
	
	@ViewInject(R.id.ll_nearby_worker)
	private LinearLayout workerTab;
	@ViewInject(R.id.tv_nearby_worker)
	private TextView workerTabText;
	
	@ViewInject(R.id.ll_nearby_job)
	private LinearLayout jobTab;
	@ViewInject(R.id.tv_nearby_job)
	private TextView jobTabText;
	
	/**
	 * Filter popup, rebuilt on each filter tap once a location has been applied.
	 */
	FilterPopupMenu dialog;
	private HttpRequestHelper requester;
	NearbyAllWorkFragment allWorkFragment;
	NearbyAllWorkerFragment allWorkerFragment;
	NearbyJsMapFragment mapFragment;
	String type;
	/**
	 * 0 until initViews sets the default of 10000; a filter choice replaces it with the parsed
	 * menu item.
	 */
	Integer range = 0;
	/**
	 * One bundle shared by every child created here; it is created in initViews, which must run
	 * before any tab or title click.
	 */
	Bundle args = null;
	/**
	 * False until applyLocation runs or the filter button starts a new location; while it is
	 * false, the filter button locates instead of opening the menu.
	 */
	private boolean pendingLocate = false;
	
	@OnClick({ R.id.ll_nearby_worker,R.id.ll_nearby_job})
	private void OnClick(View view) {
		switch (view.getId()) {
		// The worker tab sets type "worker", which the map child uses to pick the worker map page.
		case R.id.ll_nearby_worker:
			switchTabHighlight(false);
			type="worker";
			args.putString("type",type);
			if(!titleBar.getTitleLeft().isEnabled()){
				notifyType = NotifyType.ALLWORKER;
				allWorkerFragment = new NearbyAllWorkerFragment();
				allWorkerFragment.setArguments(args);
				FragmentNavigator.replaceFragment(NearbyFatherFragment.this, allWorkerFragment,R.id.child_fragment, false);
			}else{
				notifyType = NotifyType.MAPWORKER;
				mapFragment= new NearbyJsMapFragment();
				mapFragment.setArguments(args);
				FragmentNavigator.replaceFragment(this, mapFragment,R.id.child_fragment, false);
			}
			break;
		// The job tab sets type "work", which the map child uses to pick the job map page.
		case R.id.ll_nearby_job:
			switchTabHighlight(true);
			type="work";
			args.putString("type",type);
			if(!titleBar.getTitleLeft().isEnabled()){
				notifyType = NotifyType.ALLWORK;
				allWorkFragment = new NearbyAllWorkFragment();
				allWorkFragment.setArguments(args);
				FragmentNavigator.replaceFragment(NearbyFatherFragment.this, allWorkFragment,R.id.child_fragment, false);
			}else{
				notifyType = NotifyType.MAPWORK;
				mapFragment= new NearbyJsMapFragment();
				mapFragment.setArguments(args);
				FragmentNavigator.replaceFragment(this, mapFragment,R.id.child_fragment, false);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Highlights the chosen tab with the selector background and title colour, and resets the
	 * other tab to white and gray.
	 */
	private void switchTabHighlight(boolean jobSelected) {
			if(jobSelected){
				jobTab.setBackgroundResource(R.drawable.nearby_border_selector);
				workerTab.setBackgroundResource(R.color.white);
				jobTabText.setTextColor(getResources().getColor(R.color.common_title));
				workerTabText.setTextColor(getResources().getColor(R.color.gray));
			}else{
				workerTab.setBackgroundResource(R.drawable.nearby_border_selector);
				jobTab.setBackgroundResource(R.color.white);
				workerTabText.setTextColor(getResources().getColor(R.color.common_title));
				jobTabText.setTextColor(getResources().getColor(R.color.gray));
			}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.nearby_father_fragment;
	}

	@Override
	protected void initViews() {
		try {
			checkGpsEnabled();
			// The requester is created with the base class's handler; this fragment sends no
			// request of its own.
			requester = new HttpRequestHelper(handler);
			allWorkerFragment = new NearbyAllWorkerFragment();
			allWorkFragment = new NearbyAllWorkFragment();
			mapFragment= new NearbyJsMapFragment();
			// Default search range, written into args further down before any child is created.
			range = 10000;
			type="worker";
			titleBar.setCommonTitle(View.GONE,View.GONE, View.VISIBLE, View.VISIBLE);
			titleBar.setBtnRight(R.mipmap.bianji);
			titleBar.setBtnRightOnclickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// 如果没定位成功，继续定位
					if (!pendingLocate) {
						DialogUtils.showLoading(getActivity());
						startLocation();
						pendingLocate = true;
						return;
					}
					dialog = new FilterPopupMenu(getActivity(), R.layout.filterpopu_menu);
					dialog.setOnItemSelectedListener(new FilterPopupMenu.OnItemSelectedListener() {
						
						@Override
						public void onItemSelected(String item) {
							// Menu items must be plain integers; any other text throws
							// NumberFormatException out of this listener.
							range = Integer.parseInt(item);
							args.putInt("range", range);
							// In list mode, clicking the "all" item rebuilds the current list
							// child with the new range from args.
							if(!titleBar.getTitleLeft().isEnabled()){
								titleBar.getTitleLeft().performClick();
							}else{
								// the map page reloads with the range carried in msg.obj
								mapFragment.getHandler().obtainMessage(0, range).sendToTarget();
							}
							dialog.dismiss();
						}
					});
					int widthMargin = (int) getResources().getDimension(R.dimen.nearby_filter_dialog_margin_section);
			        // Popup width is the screen width minus the margin on both sides: a 1080-pixel
			        // screen with a 40-pixel margin gives 1000.
			        int width = getActivity().getWindowManager().getDefaultDisplay().getWidth() - (widthMargin * 2);
			        dialog.setWidth(width);
					dialog.showPopupWindow(v);
				}
			});
			
			args = new Bundle();
			args.putInt("range", range);

			titleBar.setTitleLeft(R.string.title_all);
			titleBar.setTitleRight(R.string.title_map);
			titleBar.getTitleLeft().setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Disabling the item that was clicked marks the current mode; tab clicks and
					// the filter read this state.
					titleBar.getTitleLeft().setEnabled(false);
					titleBar.getTitleRight().setEnabled(true);
					// The current tab is kept across the mode switch: a worker pairing stays on
					// workers, and any other pairing goes to jobs.
					if(NotifyType.MAPWORKER==notifyType||NotifyType.ALLWORKER==notifyType){
						args.putString("type",type);
						notifyType = NotifyType.ALLWORKER;
						allWorkerFragment = new NearbyAllWorkerFragment();
						allWorkerFragment.setArguments(args);
						FragmentNavigator.replaceFragment(NearbyFatherFragment.this, allWorkerFragment,R.id.child_fragment, false);
					}else{
						args.putString("type",type);
						notifyType = NotifyType.ALLWORK;
						allWorkFragment = new NearbyAllWorkFragment();
						allWorkFragment.setArguments(args);
						FragmentNavigator.replaceFragment(NearbyFatherFragment.this, allWorkFragment,R.id.child_fragment, false);
					}
				}
			});
			titleBar.getTitleRight().setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					titleBar.getTitleLeft().setEnabled(true);
					titleBar.getTitleRight().setEnabled(false);
					if(NotifyType.MAPWORKER==notifyType||NotifyType.ALLWORKER==notifyType){
						args.putString("type",type);
						notifyType = NotifyType.MAPWORKER;
						mapFragment= new NearbyJsMapFragment();
						mapFragment.setArguments(args);
						FragmentNavigator.replaceFragment(NearbyFatherFragment.this, mapFragment,R.id.child_fragment, false);
					}else{
						args.putString("type",type);
						notifyType = NotifyType.MAPWORK;
						mapFragment= new NearbyJsMapFragment();
						mapFragment.setArguments(args);
						FragmentNavigator.replaceFragment(NearbyFatherFragment.this, mapFragment,R.id.child_fragment, false);
					}
				}
			});
			// Reads the first saved Address row whose username matches the current user.
			address = (Address) LocalApplication.getInstance().dbUtils.findFirst(Selector.from(Address.class).where("username", "=",LocalApplication.getInstance().user.getUsername()));
			if(null!=address&&null!=address){
				// A saved location older than 30 days is refreshed: 31 days locates again, while
				// 30 days uses the stored address.
				long _long = DateUtil.daysSince(address.getUpdateDate());
				if(_long>30){
					DialogUtils.showLoading(getActivity());
					super.initViews();
				}else{
					Log.i("dbutils==","定位数据是从数据中取的");
					applyLocation();
				}
			}else{
				DialogUtils.showLoading(getActivity());
				super.initViews();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the comma-separated list of allowed location providers; a null setting counts as GPS
	 * being off.
	 */
	public static boolean isGpsEnabled(Context context) {
		String locationProviders = Settings.Secure.getString(
				context.getContentResolver(),
				Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
		if (locationProviders != null) {
			return locationProviders.contains(LocationManager.GPS_PROVIDER);
		}
		return false;
	}

	/**
	 * Only when both the settings list and LocationManager report GPS as off does it show a prompt
	 * and open the location settings with request code 0, which onActivityResult handles.
	 */
	private void checkGpsEnabled() {
		if (!isGpsEnabled(context)) {
			// LocationManager类中提供了各种各样的方法，方便应用程序对位置服务进行操作。
			// 获取LocationManager类的实例
			LocationManager locationManager = (LocationManager) getActivity()
					.getSystemService(Context.LOCATION_SERVICE);
				if (!locationManager
						.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
					// 判断GPS是否正常启动
					ToastUtil.show("请开启GPS!");
					// 返回开启GPS导航设置界面
					Intent intent = new Intent(
								Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					startActivityForResult(intent, 0);
				}
		}
	}

	@Override
	protected void initData() {
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("repeat===","来了"+requestCode+"==="+resultCode);
		switch (requestCode) {
		// Request code 0 comes from checkGpsEnabled; locating restarts only when the result is
		// RESULT_OK.
		case 0:
			if (Activity.RESULT_OK == resultCode) {
				startLocation();
			}
			break;
		}
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		super.onRegeocodeSearched(result, rCode);
		// Only the first reverse-geocode result applies the location and opens the list; later
		// results go only to the base class.
		if(firstLocate){
			applyLocation();
			firstLocate=false;
		}
	}

	/**
	 * Publishes the address for the list and map children to read, lets the filter button open its
	 * menu, and closes the loading dialog.
	 */
	private void applyLocation() {
		try {
			LocalApplication.getInstance().address = address;
			pendingLocate = true;
			// Runs the left title listener, which loads the worker or job list according to
			// notifyType; on the first run this is the worker list.
			titleBar.getTitleLeft().performClick();
			AbDialogUtil.removeDialog(getActivity());
			Log.i("address==222==",address.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The four pairings of tab and mode; the tab half decides which list or map type a mode switch
	 * keeps.
	 */
	enum NotifyType {
		ALLWORKER,ALLWORK,MAPWORKER,MAPWORK
	}
	/**
	 * Starts at ALLWORKER, matching the initial type "worker" and the worker tab.
	 */
	NotifyType notifyType = NotifyType.ALLWORKER;
	private boolean firstLocate=true;
}
