/*
 * Builds a three-column region picker from the flat region list held by ApplicationUtil and
 * reports the chosen region through a Handler. The constructor inflates the popup layout and fills
 * the first column with regions whose parent id is "0", plus a leading "全部" row. It also wires
 * click listeners that fill the next column with the children of the tapped region. A final choice
 * goes to setArea, which posts that row's item to the handler: a leading "全部" row, a region with
 * no children, or any third-column row. setHandler must be called before the first such tap.
 */
package com.ky.custom_ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ky.bean.RegionBean;
import com.ky.custom_adapter.F_Findwork_RegionAdapter;
import com.ky.gdd.R;
import com.ky.utils.ApplicationUtil;

import java.util.ArrayList;
import java.util.List;

public class AreaFilter {

	private List<RegionBean> firstChild;
	/**
	 * Rebuilt from areaList on each tap in the column above, with a synthetic leading row inserted
	 * at index 0.
	 */
	private List<RegionBean> secondChild;
	private List<RegionBean> thirdChild;
	/**
	 * Every region in one flat list; each level is found by matching getParentid against the
	 * region id of the tapped row.
	 */
	private List<RegionBean> areaList;
	private ListView lv1,lv2,lv3;
	private Context mContext;
	/**
	 * Holds the synthetic leading row; each level creates a new bean here before inserting it, so
	 * the field only points at the latest one.
	 */
	private RegionBean regionBean;
	private View contentView;
	private LinearLayout  lv1_layout;
	private Handler handler;
	/**
	 * Sent as Message.what by setArea; when left null, 1 is sent instead.
	 */
	private Integer msgId;
	
	public AreaFilter(Context mContext){
		this.mContext = mContext;
		firstChild = new ArrayList<RegionBean>();
		// The cast requires the passed Context to be an Activity, otherwise construction throws
		// ClassCastException.
		areaList =ApplicationUtil.getRegionListInfo((Activity)mContext);
		contentView = LayoutInflater.from(mContext).inflate(R.layout.custum_popupwindow, null);
		lv1 = (ListView)contentView.findViewById(R.id.lv1);
		lv2 = (ListView)contentView.findViewById(R.id.lv2);
		lv3 = (ListView)contentView.findViewById(R.id.lv3);
		lv1_layout = (LinearLayout)contentView.findViewById(R.id.lv_layout);
		
		// Every entry needs a non-null parent id here and in the later loops, since equals is
		// called on it.
		for (int i = 0; i < areaList.size(); i++) {
			if (areaList.get(i).getParentid().equals("0")) {
				firstChild.add(areaList.get(i));
			}
		}

		// Synthetic "全部" row with region id "0" at position 0, so tapping it sends this bean
		// straight away instead of opening a second column.
		regionBean = new RegionBean();
		regionBean.setRegionid("0");
		regionBean.setRegionname("全部");
		firstChild.add(0,regionBean);
		final F_Findwork_RegionAdapter areaAdapter = new F_Findwork_RegionAdapter(mContext,firstChild);
		lv1.setAdapter(areaAdapter);
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				final String pid = ((RegionBean)parent.getItemAtPosition(position)).getRegionid();
				final String name = ((RegionBean)parent.getItemAtPosition(position)).getRegionname();
				areaAdapter.setSelectItem(position);
				areaAdapter.notifyDataSetChanged();
				// The lower columns drop the rows of the region tapped before.
				lv2.setAdapter(null);
				lv3.setAdapter(null);
				if(position == 0)
					setArea(parent,position);
				else{
				lv2.setVisibility(View.INVISIBLE);
				if(View.INVISIBLE==lv2.getVisibility()){
					lv2.setVisibility(View.VISIBLE);
					lv1_layout.getLayoutParams().width = 0;
				// Children of the tapped region: tapping a region with id "12" named A collects
				// every entry whose parent id is "12".
				secondChild = new ArrayList<RegionBean>();
				for (int i = 0; i < areaList.size(); i++) {
					if (areaList.get(i).getParentid().equals(pid)) {
						secondChild.add(areaList.get(i));
					}
				}
				// A region with no children is itself the choice, so it is sent and the second
				// column is left without an adapter.
				if (secondChild.size() == 0) {
					setArea(parent,position);
					return;
				}
				// The leading second-column row carries the parent's id; in the example above it
				// has id "12" and the name "全部-A", so choosing it selects the whole parent.
				regionBean = new RegionBean();
				regionBean.setRegionid(pid);
				regionBean.setRegionname("全部-" + name);
				secondChild.add(0,regionBean);
				final F_Findwork_RegionAdapter subAreaAdapter = new F_Findwork_RegionAdapter(mContext,secondChild);
				lv2.setAdapter(subAreaAdapter);
				subAreaAdapter.notifyDataSetChanged();
				lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {
						String pid = ((RegionBean) parent
								.getItemAtPosition(position)).getRegionid();
						String name = ((RegionBean) parent
								.getItemAtPosition(position)).getRegionname();
						lv3.setAdapter(null);
						if (position == 0) {
							setArea(parent, position);
						} else {
							subAreaAdapter.setSelectItem(position);
							subAreaAdapter.notifyDataSetChanged();
							lv3.setVisibility(View.INVISIBLE);
							if (View.INVISIBLE == lv3.getVisibility()) {
								lv3.setVisibility(View.VISIBLE);
								Log.i("thirdChild==2222=",secondChild.get(position)+"");
								Log.i("thirdChild===",thirdChild+"");
								// Same grouping one level down, keyed by the region id of the
								// tapped second-column row.
								thirdChild = new ArrayList<RegionBean>();
								for (int i = 0; i < areaList.size(); i++) {
									if (areaList.get(i).getParentid().equals(pid)) {
										thirdChild.add(areaList.get(i));
									}
								}
								// A second-level region without children is sent as the choice,
								// leaving the third column empty.
								if (thirdChild.size() == 0) {
									setArea(parent, position);
									return;
								}
								regionBean = new RegionBean();
								regionBean.setRegionid(pid);
								regionBean.setRegionname("全部-" + name);
								thirdChild.add(0, regionBean);
								F_Findwork_RegionAdapter ssAreaAdapter = new F_Findwork_RegionAdapter(
										mContext, thirdChild);
								lv3.setAdapter(ssAreaAdapter);
								ssAreaAdapter.notifyDataSetChanged();
								lv3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
											@Override
											public void onItemClick(
													AdapterView<?> parent,
													View view, int position,
													long id) {
												// Every third-column tap is final, since no fourth
												// column exists.
												setArea(parent,position);
											}
										});
							}
						}

					}
				});
				}
				}
			}
		});
	}
	
	public View getView(){
		return contentView;
	}

	/**
	 * Posts a new Message whose obj is whatever the adapter returns for that row. The handler must
	 * be set first, otherwise this throws NullPointerException.
	 */
	private void setArea(AdapterView<?> parent,int position){
		Message msg = new Message();
		if(msgId==null)
			msg.what = 1;
		else
			msg.what = msgId;
		msg.obj = parent.getAdapter().getItem(position);
		handler.sendMessage(msg);
	}
	
	 public void setHandler(Handler handler) {
		    this.handler = handler;
		  }
	 
	 public void setMsgId(Integer msgId) {
		    this.msgId = msgId;
		  }
	
}
