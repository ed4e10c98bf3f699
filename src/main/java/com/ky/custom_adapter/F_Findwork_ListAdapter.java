/*
 * Binds a list of FindworkBean job posts to rows of item_findwork_list for a list view. The
 * adapter keeps the caller's list by reference: setFindworkList swaps it and refreshes the view,
 * while addFirst and addLast insert into the same list without refreshing. getView reuses rows
 * through a ViewHolder stored in each row's tag. It fills the text, the full badge, the avatar,
 * the category icon and a distance worked out from the post's coordinates and the device's current
 * AMapLocation. A row click sends a logged-in user to F_Findwork_DetailActivity and anyone else to
 * LoginActivity.
 */
package com.ky.custom_adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.ky.application.MyApplication;
import com.ky.bean.FindworkBean;
import com.ky.bean.UserInfo;
import com.ky.gdd.R;
import com.ky.gdd.index.F_Findwork_DetailActivity;
import com.ky.gdd.login.LoginActivity;
import com.ky.utils.ActivityUtil;
import com.ky.utils.ApplicationUtil;
import com.ky.utils.GMapUtil;
import com.ky.utils.WarnUtils;

import java.util.List;

/**
 * 招工找活 列表
 * 
 */
public class F_Findwork_ListAdapter extends BaseAdapter {

	/**
	 * Backing data, shared with whoever passed it in; an index here is the row position used by
	 * getView, getItemId and the click handler alike.
	 */
	private List<FindworkBean> list;
	private Context context;
	/**
	 * The same object as context, cast once in the constructor so ApplicationUtil can look up the
	 * location and the logged-in user.
	 */
	private Activity activity;
	/**
	 * Overwritten on every row click with the currently logged-in user, or null when nobody is
	 * logged in.
	 */
	private UserInfo user;

	private LayoutInflater mInflater;

	public F_Findwork_ListAdapter(Context context, List<FindworkBean> list) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.list = list;
		
		// The constructor needs an Activity as its context; any other Context type throws
		// ClassCastException on this cast.
		activity = (Activity) context;
	}

	/** 
	* @Description: 外部获取数据源
	* @param list
	*/
	public void setFindworkList(List<FindworkBean> list) {
		this.list = list;

		// Swapping the reference alone would not redraw anything; notifyDataSetChanged makes the
		// list call getCount and getView again.
		notifyDataSetChanged();
	}
	
	/**
	 * 加载时，将数据添加到第一条
	 */
	public void addFirst(FindworkBean findworkBean) {
		// Inserts at index 0 and shifts every existing row down by one; the view only redraws once
		// notifyDataSetChanged runs, for example through setFindworkList.
		list.add(0, findworkBean);
	}
	
	/**
	 * 点击更多时，将数据添加到最后一条
	 */
	public void addLast(FindworkBean findworkBean) {
		// Adding at list.size() appends, so a list of 10 gets the new bean at index 10.
		list.add(list.size(), findworkBean);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is only the index, so after addFirst every existing row's id grows by one.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final FindworkBean findworkBean = list.get(position);

		ViewHolder viewHolder;

		if (convertView == null) {
			// First use of this row: inflate the layout and cache its child views, so later
			// rebinds skip findViewById.
			convertView = mInflater.inflate(R.layout.item_findwork_list, null);
			viewHolder = new ViewHolder(convertView);

			convertView.setTag(viewHolder);
		} else {
			// A recycled row already carries the ViewHolder set in the branch above.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 将附属信息保存在 tag 中
		if(findworkBean.getHeadimg() != null){
			// The tag records which avatar path this ImageView was last bound to; when headimg is
			// null, the tag keeps the value from the row this view showed before.
			viewHolder.img_face.setTag(list.get(position).getHeadimg());
		}

		// 项目名称
		viewHolder.txt_projectname.setText(findworkBean.getProjectname());
		// 2.项目地址
		viewHolder.txt_projectaddress.setText("项目地址："
				+ findworkBean.getProjectaddress());

		// 3.是否认证(0未认证，1已认证)
		if (findworkBean.getVerify() != null) {
			if (findworkBean.getVerify().equals("1")) {

			} else {

			}
			
		}
		// 是否已满（0未满，1已满）
		if (findworkBean.getIsfilled() != null) {
			// Only the exact string "1" shows the full badge; null, "0" or any other value hides
			// it, which also clears a badge left over from a recycled row.
			if (findworkBean.getIsfilled().equals("1")) {
				viewHolder.img_full.setVisibility(View.VISIBLE);
			} else {
				viewHolder.img_full.setVisibility(View.GONE);
			}
		} else {
			viewHolder.img_full.setVisibility(View.GONE);
		}
		
		// 5.头像
		if(findworkBean.getHeadimg() != null){
			if(!findworkBean.getHeadimg().equals("")){
				// 保证头像在对的位置
				if(findworkBean.getHeadimg().equals(viewHolder.img_face.getTag())){
					MyApplication.imageLoader.displayImage("http://"+ findworkBean.getHeadimg(), viewHolder.img_face);
				}else{
					viewHolder.img_face.setImageResource(R.drawable.ic_list_face);
				}
			}else{
				viewHolder.img_face.setImageResource(R.drawable.ic_list_face);
			}
		}else{
			viewHolder.img_face.setImageResource(R.drawable.ic_list_face);
		}
		
		// 6.距离
		// 判断帖子经纬度是否为null
		if (findworkBean.getLat() != null && findworkBean.getLng() != null) {
			// 判断帖子经纬度是否为空或未定位时的值
			if (!findworkBean.getLat().equals("")
					&& !findworkBean.getLat().equals("0.000000")
					&& !findworkBean.getLng().equals("")
					&& !findworkBean.getLng().equals("0.000000")) {
				// 获取定位信息
				AMapLocation location = ApplicationUtil.getLocationInfo(activity);
				// Coordinates are strings, and "0.000000" counts as not located, so a post with
				// lat "0.000000" never reaches this check; valid values must parse with
				// Double.valueOf. Without a device fix the row shows 未定位 with the no-distance
				// background.
				if (location != null) {
					// The post's latitude and longitude go first and the device fix second; the
					// returned string is shown as is.
					String distance = GMapUtil.GetGDDistances(
							Double.valueOf(findworkBean.getLat()),
							Double.valueOf(findworkBean.getLng()),
							location.getLatitude(), location.getLongitude());
					viewHolder.txt_distance.setText(distance);
					viewHolder.ll_distance
							.setBackgroundResource(R.drawable.bg_list_distance);
				} else {
					viewHolder.txt_distance.setText("未定位");
					viewHolder.ll_distance
							.setBackgroundResource(R.drawable.bg_list_nodistance);
				}

			} else {
				// Reached when either coordinate is empty or equals "0.000000".
				viewHolder.txt_distance.setText("未定位");
				viewHolder.ll_distance
						.setBackgroundResource(R.drawable.bg_list_nodistance);
			}
		} else {
			viewHolder.txt_distance.setText("未定位");
			viewHolder.ll_distance
					.setBackgroundResource(R.drawable.bg_list_nodistance);
		}

		// 7.工种类型
		if (findworkBean.getCatid() != null) {
			// catid "1" to "4" each pick one of four category icons; a null catid falls back to
			// the icon used for "1".
			if(findworkBean.getCatid().equals("1")){
				viewHolder.img_catid.setImageResource( R.drawable.ic_list_pointworkers);
			}else if (findworkBean.getCatid().equals("2")) {
				viewHolder.img_catid.setImageResource( R.drawable.ic_list_pointackage);
			} else if(findworkBean.getCatid().equals("3")){
				viewHolder.img_catid.setImageResource( R.drawable.ic_list_contractor);
			} else if(findworkBean.getCatid().equals("4")){
				viewHolder.img_catid.setImageResource( R.drawable.ic_list_all);
			}
		} else {
			viewHolder.img_catid.setImageResource( R.drawable.ic_list_pointworkers);
		}

		// 8.开工日期
		viewHolder.txt_starttime.setText("开工日期："+findworkBean.getStarttime());
		// 9. 发布日期
		viewHolder.txt_publishtime.setText("发布日期："+findworkBean.getCreatetime());

		// 10.工种
		viewHolder.txt_worktypelist.setText(findworkBean.getWorktypenms());
		
		// 11..根布局，点击事件
		viewHolder.root.setOnClickListener(new View.OnClickListener() {

			// Reads list.get(position) at click time rather than the bean captured at bind time,
			// so it uses whatever sits at that index now; login is checked on every click, not
			// when the row is bound.
			@Override
			public void onClick(View v) {
				// 判断是否登陆
				user = ApplicationUtil.getUserInfo(activity);
				if (user == null) {
					WarnUtils.showShortToast(context.getString(R.string.toast_needfirst_login));
					ActivityUtil.toAct(context,LoginActivity.class);
				} else {
					// 点击发布的内容，转到详情
					// 传送workid
					Bundle bundle = new Bundle();
					bundle.putString("workid",list.get(position).getWorkid());
					bundle.putString("worksort",list.get(position).getWorksort());

					// 判断是否是自己发布的信息
					if (list.get(position).getUserid()
							.equals(user.getUserid())) {
						// Added only when the poster's userid equals the logged-in user's;
						// otherwise the bundle carries just workid and worksort.
						bundle.putString("isShow", "allno");
					}

					ActivityUtil.toAct(context,F_Findwork_DetailActivity.class,bundle);
				}
				
			}
		});

		return convertView;
	}
	
	/**
	 * Holds the row's child views, found once per inflated row and kept in that row's tag.
	 */
	private class ViewHolder{
		
		RelativeLayout root;
		
		ImageView img_full;
		// 头像图标
		ImageView img_face;
		// 项目名称
		TextView txt_projectname = null;
		// 工种
		TextView txt_worktypelist = null;
		// 项目地址
		TextView txt_projectaddress = null;
		// 开工日期
		TextView txt_starttime = null;
		// 发布日期
		TextView txt_publishtime = null;
		// 距离
		TextView txt_distance = null;
		// 距离的背景
		LinearLayout ll_distance;
		// 图标
		ImageView img_catid;
		
		ViewHolder(View view) {
			// 根布局
			root  = (RelativeLayout) view.findViewById(R.id.rl_root);
			
			// 距离背景
			ll_distance = (LinearLayout) view.findViewById(R.id.ll_distance);
			// 头像
			img_face = (ImageView) view.findViewById(R.id.img_face);
			img_full = (ImageView) view.findViewById(R.id.img_full);
			// 项目名称
			txt_projectname = (TextView) view.findViewById(R.id.txt_projectname);

			// 工种
			txt_worktypelist = (TextView) view.findViewById(R.id.txt_worktypelist);
			// 距离
			txt_distance = (TextView) view.findViewById(R.id.txt_distance);
			// 项目地址
			txt_projectaddress = (TextView) view.findViewById(R.id.txt_projectaddress);
			// 开工日期
			txt_starttime = (TextView) view.findViewById(R.id.txt_starttime);
			// 发布日期
			txt_publishtime = (TextView) view.findViewById(R.id.txt_publishtime);
			// 图标
			img_catid = (ImageView) view.findViewById(R.id.img_catid);
		}
		
	}
	
}
