/*
 * Builds the settings screen, where a click on each row opens password change, service terms or
 * about pages, clears the cache, checks for an update or logs out. One shared click listener
 * switches on the view id. Work that runs off the UI thread, such as the cache sweep and the
 * update download, reports back by sending a numbered message to the handler, which then shows the
 * result and closes the loading dialog. The update path runs from the stored update info, to a
 * confirm dialog, to a resumable download with a progress bar, to the package installer.
 */
package com.ky.gdd.my;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ky.bean.UpdateBean;
import com.ky.bean.UserInfo;
import com.ky.custom_ui.BaseFragmentActivity;
import com.ky.gdd.R;
import com.ky.gdd.index.F_WebActivity1;
import com.ky.utils.ActivityUtil;
import com.ky.utils.ApplicationUtil;
import com.ky.utils.Constants;
import com.ky.utils.WarnUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

/**
 * 设置 页面
 */
public class M_SetActivity extends BaseFragmentActivity{

	private LinearLayout ll_back;
	private TextView txt_title;
	private TextView txt_confirm;
	private LinearLayout ll_pwd;
	private LinearLayout ll_feedback;
	private LinearLayout ll_cache;
	private LinearLayout ll_update;
	private LinearLayout ll_about;
	private LinearLayout ll_service;
	private TextView txt_verson;
	private TextView txt_clearCache;
	private TextView txt_exit;
	private LinearLayout ll_role;
	private LinearLayout ll_phone;
	private UserInfo user;
	private View view;
	/**
	 * Logout dialog and its buttons are rebuilt on every logout click, and the confirm listener
	 * reads these fields.
	 */
	private Dialog dialog;
	private Button btn_dialog_cancel;
	private Button btn_dialog_confirm;
	private List<Map<String, Object>> rList;
	private String roleid="1";
	private SharedPreferences share;
	/**
	 * One bundle is shared by the service and about rows, and each click overwrites the same title
	 * and URL keys before the web page opens.
	 */
	private Bundle bundle;
	private List<UpdateBean> updatelist = new ArrayList<UpdateBean>();
	/**
	 * Created only after the user confirms an update; the handler's messages 1 and 2 cancel it, so
	 * they assume a download has started.
	 */
	public ProgressDialog pBar;
	private HttpHandler<File> httpHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_m_set);

        //data
        share = getSharedPreferences("H3l0Lnxp", MODE_PRIVATE);
        user = ApplicationUtil.getUserInfo(this);
		bundle = new Bundle();

        //view
		MyOnclickListener mOnclickListener = new MyOnclickListener();
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(mOnclickListener);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText(R.string.title_activity_Set);
		txt_confirm = (TextView) findViewById(R.id.txt_confirm);
		txt_confirm.setVisibility(View.GONE);
		txt_verson = (TextView) findViewById(R.id.txt_verson);
		txt_verson.setText("当前版本："+ApplicationUtil.getVersionName(this));
		txt_clearCache = (TextView) findViewById(R.id.txt_clearCache);
		txt_exit = (TextView) findViewById(R.id.txt_exit);
		txt_exit.setOnClickListener(mOnclickListener);
		ll_pwd = (LinearLayout) findViewById(R.id.ll_pwd);
		ll_pwd.setOnClickListener(mOnclickListener);
		ll_feedback = (LinearLayout) findViewById(R.id.ll_feedback);
		ll_feedback.setOnClickListener(mOnclickListener);
		ll_cache = (LinearLayout) findViewById(R.id.ll_cache);
		ll_cache.setOnClickListener(mOnclickListener);
		ll_update = (LinearLayout) findViewById(R.id.ll_update);
		ll_update.setOnClickListener(mOnclickListener);
		ll_about = (LinearLayout) findViewById(R.id.ll_about);
		ll_about.setOnClickListener(mOnclickListener);
		ll_service = (LinearLayout) findViewById(R.id.ll_service);
		ll_service.setOnClickListener(mOnclickListener);
	}

	private class MyOnclickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int mID = v.getId();
			// Each case matches one registered view id; any other id does nothing.
			switch (mID) {
			case R.id.ll_back:
				finish();
				break;
			case R.id.txt_exit:
				view = getLayoutInflater().inflate(R.layout.custom_dialog, null);
				TextView content = (TextView) view.findViewById(R.id.txt_dialog_content);
				content.setText("您确认要退出登录吗？");
				btn_dialog_confirm = (Button) view.findViewById(R.id.btn_dialog_confirm);
				btn_dialog_cancel = (Button) view.findViewById(R.id.btn_dialog_cancel);
				dialog = new Dialog(M_SetActivity.this, R.style.CustomDialogTheme);
				dialog.setContentView(view);
				dialog.show();
				btn_dialog_confirm.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// Removes the stored login keys, clears web cookies and saves a null user,
						// so that neither the preferences nor a web view keep the old session.
						SharedPreferences.Editor editor = share.edit();
						editor.remove("tele");
						editor.remove("pwd");
						editor.remove("role");
						editor.remove("account");
						editor.remove("logintype");
						editor.remove("bindtele");
						editor.commit();
						CookieManager cookieManager = CookieManager.getInstance();
						cookieManager.removeAllCookie();
						ApplicationUtil.saveUserInfo(M_SetActivity.this,null);
						WarnUtils.showShortToast(M_SetActivity.this.getString(R.string.toast_exit_success));
						Intent intent = new Intent();
						// Returns RESULT_LOGOUT to the caller before finishing, so the caller can
						// tell a logout from a plain back press.
						setResult(MyFragment.RESULT_LOGOUT,intent);
						finish();
					}
				});
				btn_dialog_cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				break;
			case R.id.ll_pwd:
				ActivityUtil.toAct(M_SetActivity.this, UpdatePwdActivity.class);
				break;
			case R.id.ll_service:
				bundle.putString("title", "服务条款");
				bundle.putString("tourl", "http://www.appsite.example/New/ServiceTerms");
				ActivityUtil.toAct(M_SetActivity.this,
						F_WebActivity1.class,bundle);
				break;
			case R.id.ll_cache:
				showLoadingDialog("正在清除缓存...");
				// The cache sweep and database deletes run on a background thread; message 0 sends
				// the toast and closes the loading dialog on the handler's thread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Passing the click time as the cutoff deletes only entries last changed
						// before the sweep started.
						clearCacheFolder(getCacheDir(), System.currentTimeMillis());
						deleteDatabase("webview.db");
						deleteDatabase("webviewCache.db");
						handler.sendEmptyMessage(0);
					}
				}).start();
				break;
			case R.id.ll_update:
				updatelist = ApplicationUtil.getUpdatelistInfo(M_SetActivity.this);
				if (updatelist != null) {
					String[] newVer = updatelist.get(0).getNowver().split("@");
					int newVerCode = Integer.valueOf(newVer[0]);
					int oldVerCode = ApplicationUtil.getAppVersionCode(M_SetActivity.this);
					if (newVerCode > oldVerCode) {
						doNewVersionUpdate(newVer[1], newVer[2]);
					}else{
						WarnUtils.showShortToast(M_SetActivity.this.getString(R.string.toast_no_new));
					}
				} else {
					WarnUtils.showShortToast(M_SetActivity.this.getString(R.string.toast_no_new));
				}
				break;
			case R.id.ll_about:
				bundle.putString("title", "关于我们");
				bundle.putString("tourl", "http://www.appsite.example/New/AboutHaoWorker");
				ActivityUtil.toAct(M_SetActivity.this,
						F_WebActivity1.class,bundle);
				break;
			}
		}
	}

	private void doNewVersionUpdate(String newVerName,String url) {
		View view = getLayoutInflater().inflate(R.layout.custom_dialog, null);
		Button btn_dialog_confirm = (Button) view.findViewById(R.id.btn_dialog_confirm);
		Button btn_dialog_cancel = (Button) view.findViewById(R.id.btn_dialog_cancel);
		btn_dialog_confirm.setText("更新");
		btn_dialog_cancel.setText("暂不更新");
		TextView txt_dialog_content = (TextView) view.findViewById(R.id.txt_dialog_content);
		txt_dialog_content.setText("您有新版本" + newVerName + "，是否要更新？");
		final Dialog dialog = new Dialog(this, R.style.CustomDialogTheme);
		dialog.setContentView(view);
		dialog.show();
		btn_dialog_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Any earlier file at the target path is deleted so that the download starts from
				// an empty file.
				File ApkFile = new File(Constants.Attachment.APP_PATH);
				if (ApkFile.exists()) {
					ApkFile.delete();
				}
				pBar = new ProgressDialog(M_SetActivity.this);
				pBar.setTitle("正在下载");
				pBar.setMessage("请稍候...");
				pBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				// Closing the progress dialog by any route stops the running download.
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
				httpHandler = fh.download("http://"+url,
						Constants.Attachment.APP_PATH, true,
						new AjaxCallBack<File>() {
							@Override
							public void onLoading(long count, long current) {
								// Percent done: 512 of 2048 bytes gives 512 * 100 / 2048 = 25. The
								// product is formed in long, so it does not overflow int.
								pBar.setProgress((int) (current * 100 / count));
							}

							@Override
							public void onSuccess(File t) {
								super.onSuccess(t);
								handler.sendEmptyMessage(1);
							}

							@Override
							public void onFailure(Throwable t, int errorNo, String strMsg) {
								super.onFailure(t, errorNo, strMsg);
								//存在已下载文件，直接安装
								if (errorNo==416){
									handler.sendEmptyMessage(1);
								}else{
									handler.sendEmptyMessage(2);
								}
							}
						});
			}
		});
		btn_dialog_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Created with the activity, so the handler is bound to the main thread, and background
	 * callbacks reach the UI through it. What 0 means the cache was cleared, 1 means install and 2
	 * means the download failed. Every message then closes the loading dialog.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				WarnUtils.showShortToast("清除缓存成功");
				break;
			case 1:
				// cancel() also fires pBar's dismiss listener, which stops the download; the
				// direct stop() call that follows repeats it.
				pBar.cancel();
				httpHandler.stop();
				install();
				break;
			case 2:
				pBar.cancel();
				httpHandler.stop();
				WarnUtils.showShortToast("下载更新包失败");
				break;
			}
			dismissLoadingDialog();
			super.handleMessage(msg);
		}
	};
	/**
	 * Opens the system package installer for haoworker.apk under MAIN_PATH. NEW_TASK starts the
	 * installer in a task of its own.
	 */
	void install()
	{
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(Constants.Attachment.MAIN_PATH, "haoworker.apk")),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}


	/**
	 * Fills rList with one map per role name, taking array indexes from 0 up to length - 2. For a
	 * four-entry array that means indexes 0 to 2.
	 */
	protected void initRListData(){
		rList = new ArrayList<Map<String,Object>>();
		for(int i=0;i<Constants.API.LIST_ROLE.length-1;i++){
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("pName", Constants.API.LIST_ROLE[i]);
			map.put("isChoose", Constants.API.LIST_ROLE[i]);
			rList.add(map);
		}
	}


	/**
	 * Walks the tree depth-first, so a child directory is emptied before its own delete is tried;
	 * a directory that still holds newer files fails to delete and is not counted. It returns how
	 * many files and directories were deleted. An exception, such as listFiles() returning null,
	 * ends the walk of that directory and keeps the count so far.
	 */
	private int clearCacheFolder(File dir, long beforeTime) {
		int deletedFiles = 0;
		if (dir != null && dir.isDirectory()) {
			try {
				for (File child : dir.listFiles()) {
					if (child.isDirectory()) {
						deletedFiles += clearCacheFolder(child, beforeTime);
					}
					if (child.lastModified() < beforeTime) {
						if (child.delete()) {
							deletedFiles++;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return deletedFiles;
	}
	
	@Override
	protected void onResume() {
		// Adds nothing beyond the base class's resume handling.
		super.onResume();
    }
  
    @Override
	protected void onPause() {
		// Adds nothing beyond the base class's pause handling.
		super.onPause();
	}

}
