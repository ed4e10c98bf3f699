/*
 * Settings screen. Each row is handled by a single click switch. Five rows show an "unavailable"
 * toast, one opens the QR code page, one starts a scanner for a result, logout clears the session
 * and opens MainActivity, and sharing requests a share URL for the logged-in user. Both server
 * calls go through db, which is built over SettingHandler, so responses arrive there rather than
 * here. A scanned text with a "?" after its first character is sent as the user's inviter.
 */
package com.ky.ddyg.my.activity;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.ky.common.activity.base.BaseActivity;
import com.ky.ddyg.application.LocalApplication;
import com.ky.ddyg.main.activity.MainActivity;
import com.ky.ddyg.model.User;
import com.ky.ddyg.utils.RequestParamsBuilder;
import com.ky.ddyg.utils.StringUtils;
import com.ky.ddyg.utils.http.HttpRequestHelper;
import com.ky.ddyg.view.TitleBarView;
import com.ky.ddyg.view.ToastUtil;
import com.ky.gdd.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.other.Zxing.CaptureActivity;

import org.apache.http.message.BasicNameValuePair;

public class SettingActivity extends BaseActivity {

	/**
	 * Copy of the application-wide user, taken in initData and refreshed on each share tap.
	 */
	User user;

	@ViewInject(R.id.title_bar)
	private TitleBarView titleBar;

	@ViewInject(R.id.ll_bottom)
	private LinearLayout bottomLayout;
	@ViewInject(R.id.ll_top)
	private LinearLayout topLayout;

	@Override
	protected int getLayoutId() {
		return R.layout.setting_activity;
	}

	@Override
	protected void initViews() {
		titleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
		titleBar.setTitleText(R.string.setting);
	}

	/**
	 * Responses from both requests below are delivered to this handler, so it must exist before
	 * initData builds db.
	 */
	Handler handler = new SettingHandler(this);

	@Override
	protected void initData() {
		user = LocalApplication.getInstance().user;
		// db must exist before any click can reach requestShareUrl or a scan result can reach
		// onActivityResult.
		db = new HttpRequestHelper(handler);

		// Both layout sections are hidden whenever this screen sets up its data.
		topLayout.setVisibility(View.GONE);
		bottomLayout.setVisibility(View.GONE);
	}

	@OnClick({ R.id.tv_set_up_Change_password, R.id.tv_set_up_Change_phone, R.id.tv_set_up_my_qr_code,
			R.id.tv_set_up_scan_qr_code, R.id.tv_set_up_version, R.id.tv_set_up_update, R.id.tv_set_up_empty_the_cache,
			R.id.tv_set_up_share_qr_code, R.id.ll_logout })
	private void onClick(View view) {

		switch (view.getId()) {
		case R.id.tv_set_up_Change_password:
			ToastUtil.showUnavailable(this);
			break;
		case R.id.tv_set_up_Change_phone:
			ToastUtil.showUnavailable(this);
			break;
		case R.id.tv_set_up_version:
			ToastUtil.showUnavailable(this);
			break;
		case R.id.tv_set_up_update:
			ToastUtil.showUnavailable(this);
			break;
		case R.id.tv_set_up_empty_the_cache:
			ToastUtil.showUnavailable(this);
			break;
		case R.id.tv_set_up_my_qr_code:
			startActivity(new Intent(SettingActivity.this, MyQrCodeActivity.class));
			break;
		// 扫描二维码,添加邀请人
		case R.id.tv_set_up_scan_qr_code:
			// Request code 3 must match the case in onActivityResult, or the scan result is
			// ignored.
			startActivityForResult(new Intent(SettingActivity.this, CaptureActivity.class), 3);
			break;
		case R.id.ll_logout:
			ToastUtil.show("退出登录");
			// The session is cleared before MainActivity starts, so the next screen sees no user.
			LocalApplication.getInstance().logout();
			startActivity(new Intent(this, MainActivity.class));
			break;
		case R.id.tv_set_up_share_qr_code:
			// user is read again on each tap, so a logout or login after this screen opened is seen here.
			user = LocalApplication.getInstance().user;
			if (user != null) {
				requestShareUrl();
			} else {
				ToastUtil.show("请先登录");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 获得分享链接
	 */
	private void requestShareUrl() {

		// The username is read again from LocalApplication; the share-tap branch calls this only
		// after a non-null check. The params are m=member, job=shareurl and the username.
		db.sendRequest(
				RequestParamsBuilder.build(new BasicNameValuePair("m", "member"),
						new BasicNameValuePair("job", "shareurl"), new BasicNameValuePair("username",
								LocalApplication.getInstance().user.getUsername())));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Passed with the inviter submission so that the response can be told apart from the share
		// URL response.
		final int INSERT_INVITER = 130;

		switch (requestCode) {
		case 3:
			if (RESULT_OK == resultCode) {
				String str = data.getStringExtra("RESULT");
				// The check below rejects empty text and text where "?" is missing (index -1) or
				// comes first (index 0). At least one character must therefore come before it.
				Log.i("str====", str);
				// 验证二维码上面信息是否正确
				if (StringUtils.isEmpty(str) || str.indexOf("?") <= 0) {
					ToastUtil.show("对不起,该二维码不正确,无法添加推荐人");
				} else if (LocalApplication.getInstance().user == null) {
					ToastUtil.show("请先登录");
				} else {
					// Example: for "abc?x=1" the index is 3, so string is "x=1". Everything after
					// the first question mark becomes the inviter value.
					String string = str.substring(str.indexOf("?") + 1);
					Log.i("str==", string);

					db.submitRequest(

					RequestParamsBuilder.build(new BasicNameValuePair("m", "member"), new BasicNameValuePair("job",
							"inviter"), new BasicNameValuePair("username", LocalApplication.getInstance().user
							.getUsername()), new BasicNameValuePair("inviter", string)), INSERT_INVITER);
				}
			}
			break;
		}
	}

}
