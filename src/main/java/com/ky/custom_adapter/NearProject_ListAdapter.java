/*
 * Binds nearby projects to rows of item_nearproject_list, each showing the project name, an
 * avatar, the area and the model. Row views are reused through a ViewHolder kept in the view's
 * tag. Tapping a row shows a login toast and opens LoginActivity when no user is stored. Otherwise
 * it opens the work detail screen with the project's workid and worksort.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ky.application.MyApplication;
import com.ky.bean.NearProjectBean;
import com.ky.bean.UserInfo;
import com.ky.gdd.R;
import com.ky.gdd.index.F_Findwork_DetailActivity;
import com.ky.gdd.login.LoginActivity;
import com.ky.utils.ActivityUtil;
import com.ky.utils.ApplicationUtil;
import com.ky.utils.WarnUtils;

import java.util.List;

public class NearProject_ListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater mInflater;
	private List<NearProjectBean> list;
	private Activity activity;
	private UserInfo user;

	public NearProject_ListAdapter(Context context, List<NearProjectBean> list) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.list = list;
		// The cast requires an Activity context, which the click handler later passes to
		// ApplicationUtil.getUserInfo.
		this.activity = (Activity) context;
	}

	public void setFindworkList(List<NearProjectBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * Both add methods mutate the list without notifying, so the caller must call
	 * notifyDataSetChanged afterwards.
	 */
	public void addFirst(NearProjectBean p) {
		list.add(0, p);
	}

	public void addLast(NearProjectBean p) {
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

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final NearProjectBean nearProjectBean = list.get(position);
		ViewHolder hold;

		// The holder is stored in the tag once and fetched on reuse. Each field, including the
		// fallback avatar, is reset on every bind so no stale data remains from a recycled row.
		if (convertView == null) {
			convertView = mInflater
					.inflate(R.layout.item_nearproject_list, null);
			hold = new ViewHolder(convertView);
			convertView.setTag(hold);
		} else {
			hold = (ViewHolder) convertView.getTag();
		}
		if (nearProjectBean.getHeadimg() != null) {
			hold.img_face.setTag(list.get(position).getHeadimg());
		}
		hold.txt_projectname.setText(nearProjectBean.getProjectname());
		// The image loads only when the head image matches that tag, set above for this row.
		if (nearProjectBean.getHeadimg() != null
				&& !nearProjectBean.getHeadimg().equals("")
				&& nearProjectBean.getHeadimg().equals(
						hold.img_face.getTag())) {
			MyApplication.imageLoader.displayImage("http://"
					+ nearProjectBean.getHeadimg(), hold.img_face);
		} else {
			hold.img_face.setImageResource(R.drawable.ic_list_face);
		}
		hold.txt_area.setText("施工面积：" + nearProjectBean.getArea());
		hold.txt_model.setText("项目户型：" + nearProjectBean.getModel());
		// The item is looked up from the current list at tap time, and the user is read fresh on
		// each tap rather than cached from bind time.
		hold.root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				user = ApplicationUtil.getUserInfo(activity);
				
				if (user == null) {
					WarnUtils.showShortToast(context
							.getString(R.string.toast_needfirst_login));
					ActivityUtil.toAct(context, LoginActivity.class);
				} else {
					Bundle bundle = new Bundle();
					// Both keys are passed as strings taken from the tapped item.
					bundle.putString("workid", list.get(position).getWorkid());
					bundle.putString("worksort", list.get(position).getWorksort());
					ActivityUtil.toAct(context, F_Findwork_DetailActivity.class, bundle);
				}
			}
		});
		return convertView;
	}

	private class ViewHolder {
		TextView txt_projectname = null;
		TextView txt_area = null;
		TextView txt_model = null;
		RelativeLayout root;
		ImageView img_face;

		ViewHolder(View view) {
			root = (RelativeLayout) view.findViewById(R.id.rl_root);
			img_face = (ImageView) view.findViewById(R.id.img_face);
			txt_projectname = (TextView) view.findViewById(R.id.txt_projectname);
			txt_area = (TextView) view.findViewById(R.id.txt_area);
			txt_model = (TextView) view.findViewById(R.id.txt_model);
		}
	}

}
