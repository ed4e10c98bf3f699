/*
 * Hosts the app's main screen: a bottom bar of four tabs, each backed by one fragment that is
 * added once to fragment_container and afterwards only hidden or shown. On creation it starts the
 * push SDK when online, compares the cached update list against the installed version code, and
 * may offer an APK download whose progress and outcome come back through the handler. On each
 * resume while online it checks whether the cached ad list is gone; if so, a worker thread runs an
 * auto-login or an update check, and the handler restarts this activity once the list is back. Two
 * back presses in quick succession end the process.
 */
package com.ky.gdd.main;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.ky.application.MyApplication;
import com.ky.bean.CarouselAd;
import com.ky.bean.UpdateBean;
import com.ky.bean.UserInfo;
import com.ky.custom_ui.BaseFragmentActivity;
import com.ky.gdd.R;
import com.ky.gdd.index.FirstpageFragment2;
import com.ky.gdd.login.LoginActivity;
import com.ky.gdd.my.MyFragment;
import com.ky.gdd.nearby.NearbyFragment1;
import com.ky.gdd.service.CustomerserviceFragment;
import com.ky.rest_api.api_base;
import com.ky.utils.ActivityUtil;
import com.ky.utils.ApplicationUtil;
import com.ky.utils.Constants;
import com.ky.utils.WarnUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

/**
 * 应用程序主界面
 */
public class MainActivity2 extends BaseFragmentActivity {

	/**
	 * Set at the end of onCreate so other classes can reach the running activity; nothing here
	 * clears it, so it keeps pointing at the last instance created.
	 */
	public static MainActivity2 instance = null;

	/**
	 * Posted by the download callbacks and read in handler; the two values only need to differ
	 * from each other and from APPCONFIG.
	 */
	private static final int CODE_DOWNLOAD_SUCCESS = 1;
	private static final int CODE_DOWNLOAD_ERROR = 2;
	
	/**
	 * Message code posted by both background threads in IsReloading.
	 */
	private static final int APPCONFIG = 6;

	private RelativeLayout re_firstpage, re_my, re_service, re_nearby;// 底部栏图标的RelativiLayout
	private MainFragment mainFragment;
	/**
	 * Both arrays share one order: 0 first page, 1 nearby, 2 service, 3 my. index and
	 * currentTabIndex are positions in them.
	 */
	private Fragment[] fragments;// 底部栏图标Fragment集合
	private ImageView[] imagebuttons;// 底部栏图标ImageView的对象集合
	/**
	 * Tab chosen by the latest click; it is kept between clicks, so a view id that matches no case
	 * reuses the previous value.
	 */
	private int index;
	/**
	 * Starts at 0, matching the first page that initView shows.
	 */
	private int currentTabIndex;// 当前底部栏下默认第一个

	public FirstpageFragment2 firstpagefragment;
	private NearbyFragment1 nearbyfragment;
	private CustomerserviceFragment serviceFragment;
	private MyFragment myfragment;

	private ImageView  img_noread_msg;

	private UserInfo user;

	public ProgressDialog pBar;

	/**
	 * Handle of the running APK download; it is stopped when the progress dialog is dismissed or
	 * when the handler receives a result.
	 */
	private HttpHandler<File> httpHandler;

	private List<UpdateBean> updatelist = new ArrayList<UpdateBean>();
	List<CarouselAd> adlist;

	private Fragment mContent;// 当前切换的Fragment

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetActivityName("主框架页面");
		// 初始化 sdk
		Log.d("GetuiPushReceiver", "initializing sdk...");
		// Push is only initialised when a network is available at creation time, and nothing here
		// retries it later.
		if (ApplicationUtil.isNetworkConnected(MainActivity2.this)) {
			PushManager.getInstance().initialize(
					this.getApplicationContext());
			/** 设置推送静默时间开始 */
			int beginHour = 24;
			// Quiet window: pushes are muted for 8 hours starting at hour 24.
			int durationHour = 8;
			PushManager.getInstance().setSilentTime(this, beginHour,
					durationHour);
			/** 设置推送静默时间结束 */
		}

		updatelist = ApplicationUtil.getUpdatelistInfo(this);
		if (updatelist != null) {
			String[] newVer = updatelist.get(0).getNowver().split("@");
			int newVerCode = Integer.valueOf(newVer[0]);// 新版本号
			int oldVerCode = ApplicationUtil.getAppVersionCode(this);// 当前版本号
			if (newVerCode > oldVerCode) {
				doNewVersionUpdate(newVer[1], newVer[2]);
			}
		}
		initView();
		// Published only after the views and fragments exist.
		instance = this;
	}

	private void initSlidingMenuView() {
		setContentView(R.layout.slidingmenu_main);
	}

	/**
	 * All four fragments are added at once and three are hidden, so later tab switches only toggle
	 * visibility and each fragment keeps its state.
	 */
	private void initView() {
		setContentView(R.layout.activity_main2);
		MyOnclickListener mOnclickListener = new MyOnclickListener();
		re_firstpage = (RelativeLayout) findViewById(R.id.re_firstpage);
		re_nearby = (RelativeLayout) findViewById(R.id.re_nearby);
		re_nearby.setOnClickListener(mOnclickListener);
		re_service = (RelativeLayout) findViewById(R.id.re_service);
		re_my = (RelativeLayout) findViewById(R.id.re_my);
		re_firstpage.setOnClickListener(mOnclickListener);
		re_service.setOnClickListener(mOnclickListener);
		re_my.setOnClickListener(mOnclickListener);

		img_noread_msg = (ImageView) findViewById(R.id.img_noread_msg);

		firstpagefragment = new FirstpageFragment2();
		nearbyfragment = new NearbyFragment1();
		serviceFragment = new CustomerserviceFragment();
		myfragment = new MyFragment();
		fragments = new Fragment[] { firstpagefragment, nearbyfragment,
				serviceFragment, myfragment };
		imagebuttons = new ImageView[4];
		imagebuttons[0] = (ImageView) findViewById(R.id.ib_firstpage);
		imagebuttons[1] = (ImageView) findViewById(R.id.ib_nearby);
		imagebuttons[2] = (ImageView) findViewById(R.id.ib_service);
		imagebuttons[3] = (ImageView) findViewById(R.id.ib_my);
		imagebuttons[0].setSelected(true);
		// 把第一页添加到fragment中
		getSupportFragmentManager().beginTransaction()
				.add(R.id.fragment_container, firstpagefragment)
				.add(R.id.fragment_container, nearbyfragment)
				.add(R.id.fragment_container, serviceFragment)
				.add(R.id.fragment_container, myfragment)
				.hide(nearbyfragment).hide(serviceFragment).hide(myfragment)
				.show(firstpagefragment).commit();

		/**** 判断是否插入SD卡 ****/
		if (!ApplicationUtil.CheckSDCard()) {
			// Without external storage only a toast is shown, and both the image folder creation
			// and the stale APK cleanup are skipped.
			WarnUtils.showShortToast("请插入SD卡,否则将导致您无法正常使用");
		} else {
			File destDir = new File(Constants.Attachment.IMAGE_PATH);
			if (!destDir.exists()) {
				destDir.mkdirs();
			}

			// 清理上一次更新包
			File ApkFile = new File(Constants.Attachment.APP_PATH);
			// Removes an APK left by an earlier update.
			if (ApkFile.exists()) {
				ApkFile.delete();
			}
		}
	}

	/**
	 * Maps a tap on a tab area to a tab position, then swaps the visible fragment and the selected
	 * icon. The login state is read fresh on every tap.
	 */
	private class MyOnclickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int mID = v.getId();
			user = ApplicationUtil.getUserInfo(MainActivity2.this);
			switch (mID) {
			case R.id.re_firstpage:
				index = 0;
				break;

			case R.id.re_nearby:
				index = 1;

				break;

			case R.id.re_service:
				index = 2;
				// ToCustom runs on every tap of the service tab, even when that tab is already
				// shown.
				serviceFragment.ToCustom();
				break;

			case R.id.re_my:
				index = 3;
				// Without a logged-in user the my tab opens the login screen instead, and the
				// branch below leaves the fragments and icons as they were.
				if (user == null) {
					WarnUtils.showShortToast(getString(R.string.toast_p_need_login));
					ActivityUtil.toAct(MainActivity2.this, LoginActivity.class);
				}
				break;

			default:
				break;
			}
			// 处理未登录状态,需要登录,我的点击返回,首页
			if (index == 3 && user == null) {

			} else {
				// The fragment currently in the container is cast to MyFragment and asked to
				// refresh user info before the my tab is shown.
				if (index == 3) {
					FragmentManager fm = getSupportFragmentManager();
					MyFragment mf = (MyFragment) fm
							.findFragmentById(R.id.fragment_container);
					mf.UpdateUserInfo();
				}
				// 当点击不是当前页面的时候,切换,否则不做处理
				FragmentTransaction trx = getSupportFragmentManager()
						.beginTransaction();
				// Re-tapping the current tab commits nothing; the icon lines below still run.
				if (currentTabIndex != index) {
					trx.hide(fragments[currentTabIndex]);
					// The isAdded check prevents adding a fragment a second time, which
					// FragmentManager rejects.
					if (!fragments[index].isAdded()) {
						trx.add(R.id.fragment_container, fragments[index]);
					}

					trx.show(fragments[index]).commit();
				}

				// The old icon is cleared before the new one is selected, so when both are the
				// same tab the icon ends up selected.
				imagebuttons[currentTabIndex].setSelected(false);
				imagebuttons[index].setSelected(true);
				currentTabIndex = index;
			}

		}

	}

	/**
	 * 回到首页
	 */
	public void toIndex() {
		// Performs the same switch as a tap on position 0, for callers outside the tab bar; the
		// first page needs no login check.
		index = 0;
		if (currentTabIndex != index) {
			FragmentTransaction trx = getSupportFragmentManager()
					.beginTransaction();
			trx.hide(fragments[currentTabIndex]);
			if (!fragments[index].isAdded()) {
				trx.add(R.id.fragment_container, fragments[index]);
			}

			trx.show(fragments[index]).commit();
		}
		imagebuttons[currentTabIndex].setSelected(false);
		imagebuttons[index].setSelected(true);
		currentTabIndex = index;
	}

	/**
	 * 检测Gps是否打开
	 */

	public boolean isOpenGPS() {

		// Only the GPS provider is checked, so network-based location being on still returns
		// false.
		LocationManager locationManager = ((LocationManager) this
				.getSystemService(Context.LOCATION_SERVICE));
		// 判断GPS模块是否开启
		if (locationManager
				.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {

			return true;
		}

		return false;
	}

	/*
	 * 提示用户打开Gps
	 */
	public void openGPS() {
		// Runs only while the application-wide openGPS flag is set and GPS is off. The flag is
		// cleared once the dialog appears, so the prompt shows at most once until something sets
		// the flag again.
		if (MyApplication.instance.openGPS && !isOpenGPS()) {
			View view = getLayoutInflater().inflate(R.layout.custom_dialog,
					null);
			TextView tv = (TextView) view
					.findViewById(R.id.txt_dialog_content);
			tv.setText("请打开GPS定位...");
			Button btn_dialog_confirm = (Button) view
					.findViewById(R.id.btn_dialog_confirm);
			Button btn_dialog_cancel = (Button) view
					.findViewById(R.id.btn_dialog_cancel);
			final Dialog dialog = new Dialog(MainActivity2.this,
					R.style.CustomDialogTheme);
			dialog.setContentView(view);
			dialog.show();
			btn_dialog_confirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					Intent myIntent = new Intent();
					myIntent
							.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					// NEW_TASK starts the system location settings screen in its own task.
					myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(myIntent);
				}
			});
			btn_dialog_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			MyApplication.instance.openGPS = false;
		}
	}

	// 弹出更新对话框
	private void doNewVersionUpdate(String newVerName, String url) {
		// Shows a two-button dialog; only the confirm button starts the download, and cancel just
		// closes it.
		View view = getLayoutInflater().inflate(R.layout.custom_dialog, null);
		Button btn_dialog_confirm = (Button) view
				.findViewById(R.id.btn_dialog_confirm);
		Button btn_dialog_cancel = (Button) view
				.findViewById(R.id.btn_dialog_cancel);
		btn_dialog_confirm.setText("更新");
		btn_dialog_cancel.setText("暂不更新");
		TextView txt_dialog_content = (TextView) view
				.findViewById(R.id.txt_dialog_content);
		txt_dialog_content.setText("您有新版本" + newVerName + "，是否要更新？");
		final Dialog dialog = new Dialog(MainActivity2.this,
				R.style.CustomDialogTheme);
		dialog.setContentView(view);
		dialog.show();
		// 确认
		btn_dialog_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// 清理上一次更新包
				File ApkFile = new File(Constants.Attachment.APP_PATH);
				if (ApkFile.exists()) {
					ApkFile.delete();
				}

				// The horizontal bar runs from 0 to 100. Dismissing it by any means stops the
				// download through httpHandler.
				pBar = new ProgressDialog(MainActivity2.this);
				pBar.setTitle("正在下载");
				pBar.setMessage("请稍候...");
				pBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				pBar.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						if (httpHandler != null) {
							httpHandler.stop();
						}
					}

				});

				pBar.show();
				FinalHttp fh = new FinalHttp();
				httpHandler = fh.download("http://" + url,
						Constants.Attachment.APP_PATH, true,
						new AjaxCallBack<File>() {
							@Override
							public void onLoading(long count, long current) {
								// Percent from bytes: 512 of 2048 gives 512*100/2048 = 25.
								// Multiplying before dividing in long arithmetic avoids rounding
								// every step to 0.
								pBar.setProgress((int) (current * 100 / count));
							}

							@Override
							public void onSuccess(File t) {
								super.onSuccess(t);
								// Results are posted to handler instead of being handled inside
								// the callback.
								handler.sendEmptyMessage(CODE_DOWNLOAD_SUCCESS);
							}

							@Override
							public void onFailure(Throwable t, int errorNo,
									String strMsg) {
								super.onFailure(t, errorNo, strMsg);
								// HTTP 416 (range not satisfiable) is counted as a finished
								// download and leads to install, just like a success.
								if (errorNo == 416) {
									handler.sendEmptyMessage(CODE_DOWNLOAD_SUCCESS);
								} else {
									handler.sendEmptyMessage(CODE_DOWNLOAD_ERROR);
								}
							}
						});
			}
		});
		// 取消
		btn_dialog_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}

	// 安装更新包
	void install() {
		// Opens the system package installer on haoworker.apk in MAIN_PATH, as a new task.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(
				Constants.Attachment.MAIN_PATH, "haoworker.apk")),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	// Message handler
	private Handler handler = new Handler() {
		// The download codes close the progress bar and stop the transfer. APPCONFIG re-reads the
		// cached ad list after the background login or update check; msg.obj is not read.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case CODE_DOWNLOAD_SUCCESS:
				pBar.cancel();
				httpHandler.stop();
				install();
				break;
			case CODE_DOWNLOAD_ERROR:
				pBar.cancel();
				httpHandler.stop();
				WarnUtils.showShortToast("下载更新包失败");
				break;
			case APPCONFIG:
				adlist = ApplicationUtil.getAdlistInfo(MainActivity2.this);
				// A non-null list leads the activity to finish and start a fresh copy of itself.
				// Otherwise the toast tells an offline device apart from a busy server.
				if (adlist != null) {
					Log.e("LOGIN_SUCCEED", "重新加载框架页面");
					finish();
					ActivityUtil.toAct(MainActivity2.this, MainActivity2.class);
				} else {
					if (ApplicationUtil
							.isNetworkConnected(MainActivity2.this)) {
						WarnUtils
								.showShortToast(getString(R.string.toast_service_busy));
					} else {
						WarnUtils
								.showShortToast(getString(R.string.toast_no_network));
					}
				}
				break;
			default:
				break;
			}

			super.handleMessage(msg);
		}
	};

	/**
	 * Time of the last back press that only warned; 0 until the first press.
	 */
	private long exitTime = 0;// 退出时间 used in【onKeyDown】

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			// Exit needs two back presses within 2000 ms. A press at t=5000 shows the toast and
			// stores 5000; a press at 6500 gives 1500, which is not over 2000, so the app exits.
			// Because exitTime starts at 0, the first press only warns.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				WarnUtils.showShortToast("再按一次退出程序");
				exitTime = System.currentTimeMillis();
			} else {
				this.moveTaskToBack(false);
				this.finish();
				// System.exit ends the whole process, not only this activity.
				System.exit(0);
			}
		} else {
			// Keys other than a back press go to the default handling, and their result is
			// returned.
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		Log.e("onRestart","onRestart判断是否重新加载");

	}

	// 判断是否需要重新加载框架页面
	private void IsReloading() {
		// A missing cached ad list triggers a reload. Saved tele credentials select auto-login;
		// otherwise an update check runs. Both run off the main thread and post APPCONFIG. When
		// the list is present, nothing is started.
		adlist = ApplicationUtil.getAdlistInfo(this);
		// Saved login credentials are read from this private preferences file under the keys tele
		// and pwd.
		SharedPreferences share = getSharedPreferences(
				"H3l0Lnxp", MODE_PRIVATE);
		// The installed version code is sent as a string with either request.
		final String ver = ApplicationUtil
				.IntToString(ApplicationUtil.getAppVersionCode(MainActivity2.this));

		if(adlist == null && share.contains("tele")){
			final String tele = share.getString("tele", "");
			final String pwd = share.getString("pwd", "");
			Log.e("Reloading","自动登录"+tele);
			new Thread(new Runnable() {

				@Override
				public void run() {
					String result = api_base.base_autologin(
						MainActivity2.this, tele, pwd, ver);
					Message msg = new Message();
					msg.what = APPCONFIG;
					msg.obj = result;
					handler.sendMessage(msg);
				}
			}).start();
		}else if(adlist == null){
			Log.e("Reloading","检查更新");
			new Thread(new Runnable() {
				@Override
				public void run() {
					String result = api_base.base_checkupdate(
							MainActivity2.this, ver);
					Message msg = new Message();
					msg.what = APPCONFIG;
					msg.obj = result;
					handler.sendMessage(msg);
				}
			}).start();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The reload check runs on every resume while online, including the first resume right
		// after onCreate.
		if (ApplicationUtil.isNetworkConnected(MainActivity2.this)) {
			//判断需要重新加载框架页面
			IsReloading();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
}
