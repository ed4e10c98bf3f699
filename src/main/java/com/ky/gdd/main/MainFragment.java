/*
 * Builds the same four-tab bottom bar as a fragment. It inflates activity_main2, adds the four tab
 * fragments to fragment_container through the host activity's fragment manager with only the first
 * one shown, and switches tabs by hiding the current fragment and showing the chosen one. Its
 * handler reacts to message 1 by offering an update dialog when the payload is "0" and by showing
 * a busy toast otherwise.
 */
package com.ky.gdd.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ky.bean.CarouselAd;
import com.ky.bean.UpdateBean;
import com.ky.custom_ui.BaseFragment;
import com.ky.gdd.R;
import com.ky.gdd.index.FirstpageFragment2;
import com.ky.gdd.my.MyFragment;
import com.ky.gdd.nearby.NearbyFragment1;
import com.ky.gdd.service.CustomerserviceFragment;
import com.ky.utils.WarnUtils;

import java.util.ArrayList;
import java.util.List;

public class MainFragment extends BaseFragment {

	private RelativeLayout re_firstpage, re_my, re_customerservice, re_publish,
			re_nearby;// 底部栏图标的RelativiLayout

	private Fragment[] fragments;// 底部栏图标Fragment集合
	private ImageView[] imagebuttons;// 底部栏图标ImageView的对象集合
	private int index;
	/**
	 * Starts at 0, matching the first icon selected and the first fragment shown in initView.
	 */
	private int currentTabIndex;

	public FirstpageFragment2 firstpagefragment;
	private NearbyFragment1 nearbyfragment;
	private CustomerserviceFragment customerfragment;
	private MyFragment myfragment;


	private List<CarouselAd> adlist = new ArrayList<CarouselAd>();
	/**
	 * Starts empty; the handler reads its first entry for the version it displays.
	 */
	private List<UpdateBean> updatelist = new ArrayList<UpdateBean>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated before initView so that the tab areas and icons can be looked up
		// in this fragment's own view.
		View view = inflater.inflate(R.layout.activity_main2, container, false);
		getData();
		initView(view);
		return view;
	}

	private void getData() {

	}

	private void initView(View view) {
		MyOnclickListener mOnclickListener = new MyOnclickListener();
		re_firstpage = (RelativeLayout) view.findViewById(R.id.re_firstpage);
		re_my = (RelativeLayout) view.findViewById(R.id.re_my);
		re_nearby = (RelativeLayout) view.findViewById(R.id.re_nearby);
		re_customerservice = (RelativeLayout) view.findViewById(R.id.re_service);
		// re_publish shares the listener but has no case in onClick, so a tap on it leaves index
		// unchanged and the visible tab stays the same.
		re_publish = (RelativeLayout) view.findViewById(R.id.re_publish);
		re_firstpage.setOnClickListener(mOnclickListener);
		re_nearby.setOnClickListener(mOnclickListener);
		re_customerservice.setOnClickListener(mOnclickListener);
		re_publish.setOnClickListener(mOnclickListener);
		re_my.setOnClickListener(mOnclickListener);

		firstpagefragment = new FirstpageFragment2();
		nearbyfragment = new NearbyFragment1();
		customerfragment = new CustomerserviceFragment();
		myfragment = new MyFragment();

		// Array positions match the icon array: 0 first page, 1 nearby, 2 service, 3 my.
		fragments = new Fragment[] { firstpagefragment, nearbyfragment,
				customerfragment, myfragment };
		imagebuttons = new ImageView[4];
		imagebuttons[0] = (ImageView) view.findViewById(R.id.ib_firstpage);
		imagebuttons[1] = (ImageView) view.findViewById(R.id.ib_nearby);
		imagebuttons[2] = (ImageView) view.findViewById(R.id.ib_service);
		imagebuttons[3] = (ImageView) view.findViewById(R.id.ib_my);
		imagebuttons[0].setSelected(true);
		// 把第一页添加到fragment中
		getActivity()
				.getSupportFragmentManager()
				.beginTransaction()
				.add(R.id.fragment_container, firstpagefragment)
				.add(R.id.fragment_container, nearbyfragment)
				.add(R.id.fragment_container, customerfragment)
				.add(R.id.fragment_container, myfragment)
				.hide(nearbyfragment).hide(customerfragment).hide(myfragment)
				.show(firstpagefragment).commit();

	}

	private class MyOnclickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int mID = v.getId();
			switch (mID) {
			case R.id.re_firstpage:
				index = 0;
				break;

			case R.id.re_nearby:
				index = 1;
				break;

			case R.id.re_service:
				index = 2;
				break;

			case R.id.re_my:
				index = 3;
				break;

			default:
				break;
			}

			// The old fragment is hidden and the new one is shown, adding it first only if it is
			// not yet attached. Unlike the activity's listener, tab 3 has no login check here.
			if (currentTabIndex != index) {
				FragmentTransaction trx = getActivity()
						.getSupportFragmentManager().beginTransaction();
				trx.hide(fragments[currentTabIndex]);
				if (!fragments[index].isAdded()) {
					trx.add(R.id.fragment_container, fragments[index]);
				}

				trx.show(fragments[index]).commit();
			}
			// Clearing before selecting leaves the icon selected when the same tab is tapped
			// again.
			imagebuttons[currentTabIndex].setSelected(false);
			imagebuttons[index].setSelected(true);
			currentTabIndex = index;

		}

	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message 1 with payload "0" shows a dialog naming "V" plus the first update entry's
			// version string, and both of its buttons only dismiss it. Any other payload shows a
			// long busy toast instead.
			if (msg.what == 1) {
				if (msg.obj.toString().equals("0")) {
					String ver = "V" + updatelist.get(0).getNowver();// 最新的版本号
					AlertDialog dlg = new AlertDialog.Builder(getActivity())
							.setIcon(R.drawable.ic_launcher)// 设置图标
							.setTitle("提示")// 设置是什么信息
							.setMessage("有新版本" + ver + "，是否要更新")// 设置内容
							.setPositiveButton("是",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									})
							.setNegativeButton("否",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									}).create();
					dlg.show();
				} else {
					WarnUtils.toast_long(getActivity(), "服务器繁忙，请稍后再试！");
				}
			}
		}
	};
}
