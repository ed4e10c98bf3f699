/*
 * Shows the signed-in user's name and phone and opens one of six screens, one for each entry, each
 * started for a result. On return, RESULT_LOGOUT sends the host MainActivity2 to its index page,
 * and any other result reloads the user. UpdateUserInfo can also be called from outside; it does
 * nothing before the view exists or when no user is stored.
 */
package com.ky.gdd.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ky.bean.UserInfo;
import com.ky.gdd.R;
import com.ky.gdd.main.MainActivity2;
import com.ky.utils.ApplicationUtil;

/**
 * 我的页面: 当前用户, 以及设置, 修改密码, 绑定手机, 企业名片, 工人简历的入口
 */
public class MyFragment extends Fragment implements View.OnClickListener {

	/** M_SetActivity 退出登录时的返回码 */
	static final int RESULT_LOGOUT = 1;

	private TextView txt_name;
	private TextView txt_tele;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_my, container, false);
		txt_name = (TextView) view.findViewById(R.id.txt_name);
		txt_tele = (TextView) view.findViewById(R.id.txt_tele);
		for (int id : new int[] {R.id.ll_set, R.id.ll_pwd, R.id.ll_bindphone, R.id.ll_rebindphone,
				R.id.ll_companycv, R.id.ll_workercv})
			view.findViewById(id).setOnClickListener(this);
		UpdateUserInfo();
		return view;
	}

	/**
	 * 显示当前登录的用户
	 */
	public void UpdateUserInfo() {
		UserInfo user = ApplicationUtil.getUserInfo(getActivity());
		if (txt_name == null || user == null)
			return;
		txt_name.setText(user.getRealname());
		txt_tele.setText(user.getTele());
	}

	@Override
	public void onClick(View v) {
		Class<?> screen;
		switch (v.getId()) {
		case R.id.ll_set:
			screen = M_SetActivity.class;
			break;
		case R.id.ll_pwd:
			screen = UpdatePwdActivity.class;
			break;
		case R.id.ll_bindphone:
			screen = BindPhoneActivity.class;
			break;
		case R.id.ll_rebindphone:
			screen = RebindPhoneActivity.class;
			break;
		case R.id.ll_companycv:
			screen = M_CompanyCVActivity.class;
			break;
		// The default covers ll_workercv, the only other id bound to this listener.
		default:
			screen = M_WorkerCVActivity.class;
			break;
		}
		// Every screen uses request code 0, so onActivityResult tells them apart only by result
		// code.
		startActivityForResult(new Intent(getActivity(), screen), 0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_LOGOUT)
			((MainActivity2) getActivity()).toIndex();
		else
			UpdateUserInfo();
	}
}
