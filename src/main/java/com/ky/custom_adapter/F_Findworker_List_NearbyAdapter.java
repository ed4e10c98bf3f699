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

public class F_Findworker_List_NearbyAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater mInflater;
	private List<PersonCVBean> list;
	private Activity activity;
	private UserInfo user;

	/**
	 * The context must be an Activity, because it is cast to one here and later passed to
	 * ApplicationUtil.getUserInfo; any other Context throws ClassCastException.
	 */
	public F_Findworker_List_NearbyAdapter(Context context,
			List<PersonCVBean> list) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.list = list;
		this.activity = (Activity) context;
	}

	/**
	 * Keeps the caller's list by reference and triggers a redraw, so later changes the caller
	 * makes to that list show up in the rows.
	 */
	public void setFindworker_List(List<PersonCVBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * Inserts into the shared list without notifying observers, so the caller must call
	 * notifyDataSetChanged before the new row appears.
	 */
	public void addFirst(PersonCVBean p) {
		list.add(0, p);
	}

	public void addLast(PersonCVBean p) {
		list.add(p);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * Ids are plain positions, so they shift when addFirst inserts at the head.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final PersonCVBean personCVBean = list.get(position);
		ViewHolder hold;

		// A row is inflated only when no recycled view is offered. Because views are reused, every
		// field below is rewritten on each call, which is why each branch also sets a fallback
		// image.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_findworker_list, null);
			hold = new ViewHolder(convertView);
			convertView.setTag(hold);
		} else {
			hold = (ViewHolder) convertView.getTag();
		}
		if (personCVBean.getHeadimg() != null) {
			hold.img_headimg.setTag(list.get(position).getHeadimg());
		}
		hold.txt_realname.setText(personCVBean.getRealname());
		hold.txt_workage.setText("工龄：" + personCVBean.getWorkage());
		// The image is loaded only when the head image equals the avatar's tag, set above for
		// this row.
		if (personCVBean.getHeadimg() != null
				&& !personCVBean.getHeadimg().equals("")
				&& personCVBean.getHeadimg().equals(
						hold.img_headimg.getTag())) {
			MyApplication.imageLoader.displayImage("http://"
					+ personCVBean.getHeadimg(), hold.img_headimg);
		} else {
			hold.img_headimg.setImageResource(R.drawable.ic_list_face);
		}
		// Scores "1" to "5" pick the matching star image; for example "3" shows ic_cv_stars3. A
		// null score, or any other string such as "0" or "4.5", falls back to ic_cv_stars.
		if (personCVBean.getScore() != null) {
			if (personCVBean.getScore().equals("1")) {
				hold.img_score.setImageResource(R.drawable.ic_cv_stars1);
			} else if (personCVBean.getScore().equals("2")) {
				hold.img_score.setImageResource(R.drawable.ic_cv_stars2);
			} else if (personCVBean.getScore().equals("3")) {
				hold.img_score.setImageResource(R.drawable.ic_cv_stars3);
			} else if (personCVBean.getScore().equals("4")) {
				hold.img_score.setImageResource(R.drawable.ic_cv_stars4);
			} else if (personCVBean.getScore().equals("5")) {
				hold.img_score.setImageResource(R.drawable.ic_cv_stars5);
			} else {
				hold.img_score.setImageResource(R.drawable.ic_cv_stars);
			}
		} else {
			hold.img_score.setImageResource(R.drawable.ic_cv_stars);
		}
		// A non-empty distance such as "1500" is parsed with Float.valueOf before formatting, and
		// a non-numeric string throws NumberFormatException. Null and empty both show the
		// unlocated label and background.
		if (personCVBean.getDistance() != null) {
			if (!personCVBean.getDistance().equals("")) {
				String distance = GMapUtil.Trans(Float.valueOf(personCVBean
						.getDistance()));
				hold.txt_distance.setText(distance);
				hold.ll_distance.setBackgroundResource(R.drawable.bg_list_distance);
			} else {
				hold.txt_distance.setText("未定位");
				hold.ll_distance.setBackgroundResource(R.drawable.bg_list_nodistance);
			}
		} else {
			hold.txt_distance.setText("未定位");
			hold.ll_distance.setBackgroundResource(R.drawable.bg_list_nodistance);
		}
		if(personCVBean.getNativeplace().equals("")){
			hold.txt_nativeplace.setText("籍贯：暂无");
		}else{
			hold.txt_nativeplace.setText("籍贯：" + personCVBean.getNativeplace());
		}
		hold.txt_invitecount.setText("找活次数：" + personCVBean.getInvitecount());
		hold.txt_recommendcount.setText("推荐次数：" + personCVBean.getRecommendcount());
		if(personCVBean.getWorktypenms().equals("")){
			hold.txt_worktypelist.setText("工种：暂无");
		}else{
			hold.txt_worktypelist.setText("工种：" + personCVBean.getWorktypenms());
		}
		
		// The listener reads list.get(position) when tapped, not when bound, so it uses the item
		// now at that index. The user is fetched on every tap, so a login or logout takes effect
		// without rebinding.
		hold.root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				user = ApplicationUtil.getUserInfo(activity);
				if (user == null) {
					WarnUtils.showShortToast(context.getString(R.string.toast_needfirst_login));
					ActivityUtil.toAct(context, LoginActivity.class);
				} else {
					Bundle bundle = new Bundle();
					bundle.putString("resumeid", list.get(position).getResumeid());
					// When the row's user id equals the logged-in user's id, isShow is set to
					// "allno" for the detail screen.
					if(list.get(position).getUserid().equals(user.getUserid())){
						bundle.putString("isShow", "allno");
					}
					ActivityUtil.toAct(context, F_Findworkers_DetailActivity.class, bundle);
				}
			}
		});
		return convertView;
	}

	private class ViewHolder {
		TextView txt_realname = null;
		TextView txt_workage = null;
		TextView txt_worktypelist = null;
		TextView txt_nativeplace = null;
		TextView txt_invitecount = null;
		TextView txt_recommendcount = null;
		TextView txt_distance = null;
		RelativeLayout root;
		LinearLayout ll_distance;
		ImageView img_headimg;
		ImageView img_score;

		ViewHolder(View view) {
			root = (RelativeLayout) view.findViewById(R.id.rl_root);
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
