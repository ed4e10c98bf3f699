/*
 * Personal center page. On setup it binds the current user to ProfilePresenter, loads the avatar
 * from a username-based URL and shows the name. It then restores the "looking for work" checkbox
 * from a Resume cached in the local database. If no Resume is cached it sends a resume request
 * with code 180 through httpHelper, whose replies go to PersonalHandler. Clicks open the profile,
 * resume, publish, apply and settings screens. The account row opens the profile for a result, and
 * a returned "thumb" replaces the avatar.
 */
package com.ky.ddyg.my.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ky.common.fragment.base.BaseDataBindingFragment;
import com.ky.ddyg.application.LocalApplication;
import com.ky.ddyg.binding.ProfilePresenter;
import com.ky.ddyg.model.User;
import com.ky.ddyg.my.activity.MyProfileActivity;
import com.ky.ddyg.my.activity.MyResumeFatherActivity;
import com.ky.ddyg.my.activity.SettingActivity;
import com.ky.ddyg.my.apply.activity.ApplyFatherActivity;
import com.ky.ddyg.my.model.Resume;
import com.ky.ddyg.my.publish.activity.MyPublishFatherActivity;
import com.ky.ddyg.utils.AvatarUtils;
import com.ky.ddyg.utils.RequestParamsBuilder;
import com.ky.ddyg.utils.http.HttpRequestHelper;
import com.ky.ddyg.view.ToastUtil;
import com.ky.gdd.R;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.apache.http.message.BasicNameValuePair;

public class MyPersonalCenterFragment extends BaseDataBindingFragment {

	@ViewInject(R.id.tv_name)
	private TextView nameText;
	@ViewInject(R.id.cb_find_working)
	private CheckBox workingCheckBox;
	@ViewInject(R.id.ll_collect_apply)
	private LinearLayout collectApplyLayout;
	@ViewInject(R.id.iv_head)
	private ImageView headImage;
	HttpRequestHelper httpHelper;
	Resume resume;
	User user;
	private ProfilePresenter profilePresenter;

	Integer statusSelected = 2;
	Integer statusDefault = 0;

	boolean workingChecked = false;

	@OnClick({ R.id.rl_info, R.id.tv_my_personal_center_account, R.id.tv_my_personal_center_resume,
			R.id.tv_my_personal_center_publish_info, R.id.tv_my_personal_center_collect,
			R.id.tv_my_personal_center_apply, R.id.tv_my_personal_center_setting })
	private void OnClick(View view) {
		switch (view.getId()) {
		// This opens the profile without a result, so changes made from this entry do not update
		// the avatar here.
		case R.id.rl_info:
			startActivity(new Intent(getActivity(), MyProfileActivity.class));
			break;
		case R.id.tv_my_personal_center_account:
			// Request code 1 is the one case that onActivityResult handles.
			startActivityForResult(new Intent(getActivity(), MyProfileActivity.class), 1);
			break;
		case R.id.tv_my_personal_center_resume:
			startActivity(new Intent(getActivity(), MyResumeFatherActivity.class));
			break;
		case R.id.tv_my_personal_center_publish_info:
			startActivity(new Intent(getActivity(), MyPublishFatherActivity.class));
			break;
		case R.id.tv_my_personal_center_collect:
			ToastUtil.showUnavailable(getActivity());
			break;
		case R.id.tv_my_personal_center_apply:
			startActivity(new Intent(getActivity(), ApplyFatherActivity.class));
			break;
		case R.id.tv_my_personal_center_setting:
			startActivity(new Intent(getActivity(), SettingActivity.class));
			break;

		default:
			break;
		}

	}

	/**
	 * Built with the fragment, so it exists before initData creates httpHelper over it.
	 */
	Handler handler = new PersonalHandler(this);

	@Override
	protected int getLayoutId() {
		return R.layout.my_personal_center_fragment;
	}

	@Override
	protected void initData() {
		try {
			// binding must be a ProfilePresenter or the cast throws and the rest of setup is
			// skipped by the catch.
			profilePresenter = (ProfilePresenter) binding;
			user = LocalApplication.getInstance().user;
			profilePresenter.setUser(user);
			// AvatarUtils derives the avatar address from the username alone.
			bitmapUtils.display(headImage, AvatarUtils.getAvatarUrl(user.getUsername()));
			bitmapUtils.configDefaultLoadFailedImage(R.mipmap.personal_center_top_head_portrait);
			// Must be created before the resume request below, which uses it.
			httpHelper = new HttpRequestHelper(handler);

			if (user != null) {
				// The name comes from the username.
				nameText.setText(user.getUsername());
			}

			// 获取简介
			resume = LocalApplication.getInstance().dbUtils.findFirst(Selector.from(Resume.class).where("username", "=", user.getUsername()));
			Log.i("resume=db==", "" + resume);
			// When the local database has no Resume for this username, the status comes from the
			// server (code 180). Otherwise the cached record sets it straight away.
			if (resume == null) {
				httpHelper.sendRequest(RequestParamsBuilder.build(new BasicNameValuePair("m", "job"),
						new BasicNameValuePair("job", "resume"), new BasicNameValuePair("username", user.getUsername())), 180);
			} else {
				// This runs before the checkbox listener is attached on the next step. Restoring
				// the stored state therefore does not reach WorkingCheckListener.
				applyResumeStatus(resume);
			}
			// 求职状态
			workingCheckBox.setOnCheckedChangeListener(new WorkingCheckListener(this));
			// The collect and apply block is hidden for every user.
			collectApplyLayout.setVisibility(View.GONE);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		getActivity();
		// Cancelled or failed returns are ignored. For code 1, the "thumb" extra is passed to
		// bitmapUtils as the new avatar source.
		if (Activity.RESULT_OK == resultCode) {

			switch (requestCode) {
			case 1:
				String thumb = data.getStringExtra("thumb");
				Log.i("thumb====", thumb);
				bitmapUtils.display(headImage, thumb);
				break;
			default:
				break;
			}
		}
		// Called for every result, so the base class also sees results this switch ignores.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Only a situation of "0" changes the box, and it sets it to checked. Any other value, or a
	 * null resume, leaves the current state as it is.
	 */
	void applyResumeStatus(Resume resume) {
		if (resume != null) {
			// "0" 表示开启
			if ("0".equals(resume.getSituation())) {
				setWorkingChecked(true);
			}
		}
	}

	/**
	 * 简介是否开启
	 * 
	 * @param toggle
	 */
	void setWorkingChecked(boolean toggle) {
		// CompoundButton notifies its change listener when the state actually changes. After
		// initData has run, calls from here reach WorkingCheckListener.
		workingCheckBox.setChecked(toggle);
	}
}
