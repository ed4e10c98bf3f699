/*
 * Shows the splash screen for at least two seconds while a chain of background steps runs, then
 * opens either the intro screen or the main screen. onCreate starts an AsyncTask and, through
 * loadingCache, a thread that sends one of three server requests and posts message 6 to the
 * handler. Case 6 marks login done and unpacks the database, case 12 refreshes region data when
 * the server reports a newer version, and case 10 caches the region list and marks regions done.
 * The AsyncTask polls the two static flags set by cases 6 and 10 before choosing the next screen.
 */
package com.ky.gdd.main;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ProgressBar;

import com.ky.bean.RegionBean;
import com.ky.bean.UpdateBean;
import com.ky.custom_ui.BaseFragmentActivity;
import com.ky.dao.RegionDao;
import com.ky.gdd.R;
import com.ky.gdd.login.WhatsnewActivity;
import com.ky.rest_api.api_base;
import com.ky.rest_api.api_filter;
import com.ky.utils.ApplicationUtil;
import com.ky.utils.DatabseUtil;
import com.ky.utils.WarnUtils;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatReportStrategy;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.List;

/**
 * 欢迎界面
 */
public class AppstartActivity extends BaseFragmentActivity {

  /**
   * Result codes passed from doInBackground to onPostExecute.
   */
  private final static int SUCCESS = 1;
	private final static int FAILURE = 0;
	/**
	 * Written on the main thread by handler case 10 and read in the background polling loop.
	 */
	private static boolean initRegionComplete = false;
	
	/**
	 * Database path set by DatabseUtil.IntoDB after message 6; cases 12 and 10 rely on it because
	 * they only run after that thread posts message 12.
	 */
	private String path;
	private static boolean initLoginComplete = false;
	/**
	 * Assigned in loadingCache, which runs before any handler message or onPostExecute can read
	 * it.
	 */
	private SharedPreferences share;
	private ProgressBar refresh_progressbar;

	/**
	 * Minimum time, in milliseconds, that the splash stays visible.
	 */
	private final static int SHOW_TIME_MIN = 2000;
	private List<UpdateBean> updatelist = new ArrayList<UpdateBean>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	 	 super.onCreate(savedInstanceState);
		
		 setContentView(R.layout.appstart);
		 initLoginComplete = initRegionComplete = false; // each start waits for its own login and regions
		 refresh_progressbar = (ProgressBar) this.findViewById(R.id.refresh_list_footer_progressbar);

		 initMTAConfig(false);
		 StatService.trackCustomEvent(this, "onCreate", "");

		 new AsyncTask<Void, Void, Integer>() {
			
			@Override
			protected Integer doInBackground(Void... voids) {
				long startTime = System.currentTimeMillis();
				loadingCache();       		
				long loadingTime = System.currentTimeMillis() - startTime;
				// If loading took 300 ms, the task sleeps the remaining 1700 ms.
				if (loadingTime < SHOW_TIME_MIN) {
					try {
						Thread.sleep(SHOW_TIME_MIN - loadingTime);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				int wait = 0;
				while(!initLoginComplete||!initRegionComplete){					
					// After 20 one-second sleeps, wait reaches 20 on the next check and the task
					// gives up, about 20 s after the minimum display time.
					if (wait++ == 20) {
						return FAILURE;
					}		
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				return SUCCESS;
			}

			@Override
			protected void onPostExecute(Integer result) {
				// A failure only shows a toast, chosen by network state, and the next screen still
				// opens.
				if (result != SUCCESS) { // error
				    if (ApplicationUtil.isNetworkConnected(AppstartActivity.this)) 
				      WarnUtils.showShortToast(getString(R.string.toast_service_busy));					
				    else
				      WarnUtils.showShortToast(getString(R.string.toast_no_network));
				 }
				// isFristRun clears the stored flag, so the intro screen appears only on the first
				// launch that gets this far.
				if (isFristRun()) {
					Intent intent = new Intent(AppstartActivity.this,WhatsnewActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(AppstartActivity.this,MainActivity2.class);
					startActivity(intent);
				}
				// Removes the splash so that Back does not return to it.
				finish();
			}
		 }.execute();
	}

	private void loadingCache() {
	 	// A saved phone login takes priority over a third-party account, and with neither saved
	 	// only an update check is sent. Each branch posts message 6 with the server reply.
	 	share = getSharedPreferences("H3l0Lnxp", Activity.MODE_PRIVATE);
		final String ver = ApplicationUtil.IntToString(ApplicationUtil.getAppVersionCode(this));
		if (share.contains("tele")) {
			final String tele = share.getString("tele", "");
			final String pwd = share.getString("pwd", "");
			new Thread(new Runnable() {
				@Override
				public void run() {
				  String result = api_base.base_autologin(AppstartActivity.this, tele, pwd, ver);
					Message msg = new Message();
					msg.what = 6;
					msg.obj = result;
					handler.sendMessage(msg);
				}
			}).start();
		} else if (share.contains("account")) {
			final String logintype = share.getString("logintype", "1");//以1的登录方式来作为默认值
			final String account = share.getString("account", "");
			final String nickname = share.getString("nickname", "");
			new Thread(new Runnable() {
				@Override
				public void run() {
				  String result = api_base.base_autootherlogin(AppstartActivity.this, logintype, account, nickname, ver);
					Message msg = new Message();
					msg.what = 6;
					msg.obj = result;
					handler.sendMessage(msg);
				}
			}).start();
		} else {
			new Thread(new Runnable() {
				@Override
				public void run() {
				  String result = api_base.base_checkupdate(AppstartActivity.this, ver);
					Message msg = new Message();
					msg.what = 6;
					msg.obj = result;
					handler.sendMessage(msg);
				}
			}).start();
		}
	}

	@Override
	protected void onResume() {
	 	super.onResume();
	}

	/**
	 * Debug mode sends stats at once and leaves exceptions uncaught, while normal mode reports at
	 * app launch and catches crashes automatically. onCreate passes false.
	 */
	private void initMTAConfig(boolean isDebugMode) {
		Log.d("isDebugMode:", "isDebugMode:" + isDebugMode);
		if (isDebugMode) { /* Debug模式 */
			StatConfig.setDebugEnable(true);
			StatConfig.setAutoExceptionCaught(false);
	    StatConfig.setStatSendStrategy(StatReportStrategy.INSTANT); 
		}else{
			StatConfig.setDebugEnable(false);
			StatConfig.setAutoExceptionCaught(true);
			StatConfig.setStatSendStrategy(StatReportStrategy.APP_LAUNCH);
		}		
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Returns true only while the stored flag is unset or true, and saves false at the same time.
	 */
	private boolean isFristRun() {
		boolean isFirstRun = share.getBoolean("isFirstRun", true);
		Editor editor = share.edit();
		if (isFirstRun) {
			editor.putBoolean("isFirstRun", false);
			editor.commit();
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Created on the main thread. Messages 6, 12 and 10 run in that order because each background
	 * step posts the next one.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 6:
				String result = msg.obj.toString();
				// A reply of "0" counts as success. Any other reply shows a toast, but login is
				// still marked complete so the splash does not wait for it.
				if (!result.equals("0"))
				{				    
				       if (ApplicationUtil.isNetworkConnected(AppstartActivity.this)) 
					            WarnUtils.showShortToast(getString(R.string.toast_service_busy));					
				       else
					            WarnUtils.showShortToast(getString(R.string.toast_no_network));
				}
				initLoginComplete = true;
				new Thread(new Runnable() {		
					@Override
					public void run() {
						// Database setup runs off the main thread and then triggers the region
						// step.
						path=DatabseUtil.IntoDB(AppstartActivity.this);
						handler.sendEmptyMessage(12);
					}
				}).start();				
				break;
			case 12:
				new Thread(new Runnable() {	
					@Override
					public void run() {
            updatelist =ApplicationUtil.getUpdatelistInfo(AppstartActivity.this);	
            int newVer=0;
            if (updatelist!=null)
            {
	            for (int j = 0; j < updatelist.size(); j++) 
	            {
	              // Takes Nowver from the entry whose cvid is "4", and the last such entry wins.
	              // If there is none, newVer stays 0 and no download happens.
	              if(updatelist.get(j).getCvid().equals("4"))
	            	     newVer=ApplicationUtil.StringToInt(updatelist.get(j).getNowver());
	            }	
	            // The new version is stored once the downloaded regions are saved. If base_getregion
	            // returns null, the old local data and version are kept, so the next start tries again.
	            int regionver=share.getInt("regionver",1);
	            // With a stored 3 and a server value of 5, regions changed since version 3 are
	            // fetched, each one is written, and 5 is saved. A missing stored value counts as
	            // 1.
	            if (newVer>regionver) //当数据库有更新时
	            {
				        List<RegionBean> regions = api_filter.base_getregion(ApplicationUtil.IntToString(regionver));
	              if (regions!=null)
	              {
	              	for (int i=0;i<regions.size();i++)
	                {
	              	  RegionDao regionDao = new RegionDao(AppstartActivity.this,path);
	                  regionDao.UpdateRegion(regions.get(i));	        
	                } 
	              	Editor editor = share.edit();
	              	editor.putInt("regionver", newVer);
	              	editor.commit();
	              }
				      } 
		         }		
		         // Posted whether or not an update ran, so region loading always continues.
		         handler.sendEmptyMessage(10);
	           }
				}).start();						
				break;
			case 10:
				// Runs on the main thread: it reads every region from the local database, caches
				// the list, and then sets the flag that ends the splash wait.
				RegionDao regionDao = new RegionDao(AppstartActivity.this,path);
				List<RegionBean> list = regionDao.getRegions(); // 地区
				ApplicationUtil.saveRegionListInfo(AppstartActivity.this, list);
				initRegionComplete = true;
				break;
			default:
				break;
			}
		}
	};
}
