/*
 * Binds PersonCVBean worker résumés to rows of item_findworker_list. The adapter keeps the
 * caller's list by reference: setFindworker_List replaces it and refreshes the view, and addFirst
 * and addLast insert without refreshing. getView reuses rows through a ViewHolder in each row's
 * tag. It fills the name, work age, avatar and star image, a distance from the résumé coordinates
 * and the device's AMapLocation, then the native place, the two counts and the work types. A row
 * click checks login and opens F_Findworkers_DetailActivity with the resumeid, or LoginActivity.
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
import com.ky.bean.PersonCVBean;
import com.ky.bean.UserInfo;
import com.ky.gdd.R;
import com.ky.gdd.index.F_Findworkers_DetailActivity;
import com.ky.gdd.login.LoginActivity;
import com.ky.utils.ActivityUtil;
import com.ky.utils.ApplicationUtil;
import com.ky.utils.GMapUtil;
import com.ky.utils.WarnUtils;

import java.util.List;

/**
 * 招工找活 列表
 * 
 * 
 */
public class F_Findworker_ListAdapter extends BaseAdapter {

	/**
	 * The caller's list, shared rather than copied; positions in getView and in the click handler
	 * index into it.
	 */
	private List<PersonCVBean> list;
	private Context context;
	private Activity activity;
	/**
	 * Reassigned on every row click; null means nobody is logged in.
	 */
	private UserInfo user;

	private LayoutInflater mInflater;

	public F_Findworker_ListAdapter(Context context, List<PersonCVBean> list) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.list = list;
		
		// The context must be an Activity, or this cast throws ClassCastException.
		activity = (Activity) context;
	}

	/**
	 * 外部获取数据源
	 * @param list
	 */
	public void setFindworker_List(List<PersonCVBean> list) {
		this.list = list;

		// A refresh is required so the list view reads the new data through getCount and getView.
		notifyDataSetChanged();
	}
	
	/**
	 * 加载时，将数据添加到第一条
	 * @param personCVBean
	 */
	public void addFirst(PersonCVBean personCVBean) {
		// Shifts every existing résumé down one index; call notifyDataSetChanged afterwards to
		// show it.
		list.add(0, personCVBean);
	}
	
	/**
	 * 点击更多时，将数据添加到最后一条
	 * @param personCVBean
	 */
	public void addLast(PersonCVBean personCVBean) {
		// Appends; with 3 résumés the new one becomes index 3.
		list.add(list.size(), personCVBean);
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
		// Positional ids, so they change for every row after addFirst.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		PersonCVBean personCVBean = list.get(position);

		ViewHolder viewHolder;

		if (convertView == null) {
			// New row: inflate the layout and keep its child views in a ViewHolder stored as the
			// tag.
			convertView = mInflater.inflate(R.layout.item_findworker_list, null);
			viewHolder = new ViewHolder(convertView);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if(personCVBean.getHeadimg() != null){
			// Records the avatar path on the ImageView; when headimg is null, the tag from the
			// view's previous row remains.
			viewHolder.img_headimg.setTag(list.get(position).getHeadimg());
		}

		// 真实姓名
		viewHolder.txt_realname.setText(personCVBean.getRealname());
		
		// 工龄
		viewHolder.txt_workage.setText("工龄："+personCVBean.getWorkage());
		
		// 头像
		if(personCVBean.getHeadimg() != null){
			if(!personCVBean.getHeadimg().equals("")){
				if(personCVBean.getHeadimg().equals(viewHolder.img_headimg.getTag())){
					MyApplication.imageLoader.displayImage("http://"+ personCVBean.getHeadimg(), viewHolder.img_headimg);
				}else{
					viewHolder.img_headimg.setImageResource(R.drawable.ic_list_face);
				}
			}else{
				viewHolder.img_headimg.setImageResource(R.drawable.ic_list_face);
			}
		}else{
			viewHolder.img_headimg.setImageResource(R.drawable.ic_list_face);
		}
		
		// 评分（1-5星）
		if(personCVBean.getScore() != null){
			// Only the strings "1" to "5" map to ic_cv_stars1 to ic_cv_stars5; anything else, such
			// as "0" or "4.5", or a null score, shows ic_cv_stars.
			if(personCVBean.getScore().equals("1")){
				viewHolder.img_score.setImageResource(R.drawable.ic_cv_stars1);
			}else if(personCVBean.getScore().equals("2")){
				viewHolder.img_score.setImageResource(R.drawable.ic_cv_stars2);
			}else if(personCVBean.getScore().equals("3")){
				viewHolder.img_score.setImageResource(R.drawable.ic_cv_stars3);
			}else if(personCVBean.getScore().equals("4")){
				viewHolder.img_score.setImageResource(R.drawable.ic_cv_stars4);
			}else if(personCVBean.getScore().equals("5")){
				viewHolder.img_score.setImageResource(R.drawable.ic_cv_stars5);
			}else{
				viewHolder.img_score.setImageResource(R.drawable.ic_cv_stars);
			}
		}else{
			viewHolder.img_score.setImageResource(R.drawable.ic_cv_stars);
		}
		
		// 距离
		// 判断简历经纬度是否为null
		if (personCVBean.getLat() != null && personCVBean.getLng() != null) {
			// 判断简历经纬度是否为空或未定位时的值
			if (!personCVBean.getLat().equals("")
					&& !personCVBean.getLat().equals("0.000000")
					&& !personCVBean.getLng().equals("")
					&& !personCVBean.getLng().equals("0.000000")) {
				// 获取定位信息
				AMapLocation location = ApplicationUtil.getLocationInfo(activity);
				// The coordinates were already checked to be non-null, non-empty and not
				// "0.000000", and they must parse with Double.valueOf; without a device fix the
				// row still shows 未定位.
				if (location != null) {
					// The résumé position goes first and the device position second; the returned
					// text is shown unchanged.
					String distance = GMapUtil.GetGDDistances(
							Double.valueOf(personCVBean.getLat()),
							Double.valueOf(personCVBean.getLng()),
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
				// Either coordinate is empty or "0.000000", treated as never located.
				viewHolder.txt_distance.setText("未定位");
				viewHolder.ll_distance
						.setBackgroundResource(R.drawable.bg_list_nodistance);
			}
		} else {
			viewHolder.txt_distance.setText("未定位");
			viewHolder.ll_distance
					.setBackgroundResource(R.drawable.bg_list_nodistance);
		}
		
		// 籍贯
		if(personCVBean.getNativeplace().equals("")){
			viewHolder.txt_nativeplace.setText("籍贯：暂无");
		}else{
			viewHolder.txt_nativeplace.setText("籍贯：" + personCVBean.getNativeplace());
		}
		
		// 找活次数
		viewHolder.txt_invitecount.setText("找活次数："+personCVBean.getInvitecount());
		
		// 推荐次数
		viewHolder.txt_recommendcount.setText("推荐次数："+personCVBean.getRecommendcount());
		
		// 工种
		if(personCVBean.getWorktypenms().equals("")){
			viewHolder.txt_worktypelist.setText("工种：暂无");
		}else{
			viewHolder.txt_worktypelist.setText("工种："+personCVBean.getWorktypenms());
		}
		
		// 7、根布局，点击事件
		viewHolder.root.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 判断是否登陆
				user = ApplicationUtil.getUserInfo(activity);
				// Login is checked at click time; with no user, a toast is shown and LoginActivity
				// opens instead.
				if (user == null) {
					WarnUtils.showShortToast(context.getString(R.string.toast_needfirst_login));
					ActivityUtil.toAct(context,LoginActivity.class);
				} else {
					// 点击发布的内容，转到详情
					// 传送resumeid
					Bundle bundle = new Bundle();
					// The résumé is looked up at click time by position, and only its resumeid
					// (plus isShow below) goes to the detail screen.
					bundle.putString("resumeid",list.get(position).getResumeid());

					// 判断是否是自己发布的信息
					if (list.get(position).getUserid()
							.equals(user.getUserid())) {
						// Marks the résumé as the viewer's own when its userid equals the
						// logged-in user's.
						bundle.putString("isShow", "allno");
					}

					ActivityUtil.toAct(context,F_Findworkers_DetailActivity.class,bundle);
				}
			}
		});
		
		return convertView;
	}

	/**
	 * The cached child views of one inflated row, looked up once in the constructor.
	 */
	private class ViewHolder {

		RelativeLayout root;
		
		LinearLayout ll_distance;

		ImageView img_headimg;
		TextView txt_realname = null;
		TextView txt_workage = null;
		TextView txt_worktypelist = null;
		TextView txt_nativeplace = null;
		TextView txt_invitecount = null;
		TextView txt_recommendcount = null;
		TextView txt_distance = null;
		
		ImageView img_score;

		ViewHolder(View view) {
			root  = (RelativeLayout) view.findViewById(R.id.rl_root);
			
			ll_distance = (LinearLayout) view.findViewById(R.id.ll_distance);

			img_headimg = (ImageView) view.findViewById(R.id.img_headimg);
			txt_realname = (TextView) view.findViewById(R.id.txt_realname);
			txt_workage = (TextView) view.findViewById(R.id.txt_workage);
			txt_worktypelist = (TextView) view.findViewById(R.id.txt_worktypelist);
			txt_distance = (TextView) view.findViewById(R.id.txt_distance);
			txt_nativeplace = (TextView) view.findViewById(R.id.txt_nativeplace);
			txt_invitecount = (TextView) view.findViewById(R.id.txt_invitecount);
			txt_recommendcount = (TextView) view.findViewById(R.id.txt_recommendcount);
			
			img_score = (ImageView) view.findViewById(R.id.img_score);
		}

	}
}
