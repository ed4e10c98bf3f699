/*
 * Process-wide application object that other code reaches through the static instance: onCreate
 * stores it, starts network location updates, records screen size, and sets up the image loader
 * and chat SDK. The first successful location fix goes into the static location field, and updates
 * then stop. VCTimer and the handler share timeCounts and isSendVC to run a send cooldown: ticks
 * come from a timer thread, while the reset happens on the handler's thread.
 */
package com.ky.application;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.easemob.chat.EMChat;
import com.ky.bean.CarouselAd;
import com.ky.bean.RegionBean;
import com.ky.bean.TopmsgBean;
import com.ky.bean.UpdateBean;
import com.ky.bean.UserInfo;
import com.ky.bean.WorkTypeBean;
import com.ky.dao.RegionDao;
import com.ky.gdd.service.DemoHelper;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MyApplication extends Application implements AMapLocationListener {
	public List<UpdateBean> updatelist;
	public List<CarouselAd> adlist;
	public List<TopmsgBean> topmsglist;
	public List<WorkTypeBean> workTypeList;
	public List<RegionBean> regionList;
	private RegionDao regionDao;
	public UserInfo userInfo;
	public String cid = "";
	public boolean openGPS = true;

	public static AMapLocation location;
	public static MyApplication instance = null;
	public static ImageLoader imageLoader = ImageLoader.getInstance(); // 引入图片加载类

	public int screenW = 0;
	public int screenH = 0;
	/**
	 * Remaining one-minute ticks of the cooldown; set back to 5 when the cooldown ends.
	 */
	public int timeCounts = 5;
	public final int VC_TIMER = 1;
	public boolean isSendVC = true;
	private Timer timer;
	private TimerTask task;

	private LocationManagerProxy mLocationManagerProxy;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		activate();

		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenW = dm.widthPixels;
		screenH = dm.heightPixels;
		initImageLoader(this);

		EMChat.getInstance().setAppkey("EASEMOB_APP_KEY");
		DemoHelper.getInstance().init(this);
	}

	/**
	 * Built with no looper argument, so it handles messages on the thread that created this
	 * object, which moves each timer tick off the timer thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case VC_TIMER:
				// Example: starting from 5, the fifth tick leaves 0, so this branch resets the
				// count, allows sending and cancels the timer; ticks one to four only keep
				// isSendVC false.
				if (timeCounts <= 0) {
					timeCounts = 5;
					isSendVC = true;
					if (null != timer) {
						timer.cancel();
						timer = null;
					}
					if (null != task) {
						task = null;
					}
				} else {
					isSendVC = false;
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	public void VCTimer() {
		isSendVC = false;
		timer = new Timer();
		task = new TimerTask() {

			@Override
			public void run() {
				timeCounts--;
				Message msg = new Message();
				msg.what = VC_TIMER;
				handler.sendMessage(msg);
			}
		};

		// The first tick comes after 60 s and then one every 60 s, so with a count of 5 the
		// cooldown ends about 300 s after the call.
		timer.scheduleAtFixedRate(task, 1000 * 60, 1000 * 60);
	}

	public static void initImageLoader(Context context) {
		File cacheDir = StorageUtils.getOwnCacheDirectory(context,
				"haoworker/Cache");

		// Three threads below normal priority; LIFO order loads the newest requests first, and
		// cache files go into a disk cache with no size limit.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.diskCache(new UnlimitedDiskCache(cacheDir))
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs()
				.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}

	public MyApplication() {
	}

	public static MyApplication getInstance() {
		// If onCreate has not run yet, this builds an object the system never started, so its
		// onCreate has not run and its lists are null.
		if (null == instance) {
			instance = new MyApplication();
		}
		return instance;
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		System.exit(0);
	}

	/**
	 * 激活定位
	 */
	public void activate() {
		mLocationManagerProxy = LocationManagerProxy.getInstance(this);
		// 每60秒、距离变化10米请求一次网络定位
		mLocationManagerProxy.requestLocationData(LocationProviderProxy.AMapNetwork, 60 * 1000, 10, this);
		// With GPS off, only network fixes reach onLocationChanged.
		mLocationManagerProxy.setGpsEnable(false);

	}

	/**
	 * 停止定位
	 */
	public void deactivate() {
		// The null check lets this run after updates were already stopped; once the field is
		// cleared, activate() is needed to restart updates.
		if (mLocationManagerProxy != null) {
			mLocationManagerProxy.removeUpdates(this);
			mLocationManagerProxy.destory();
		}
		mLocationManagerProxy = null;
	}

	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		// Only a non-null fix with error code 0 is kept; a failed fix leaves location unchanged
		// and updates keep running.
		if (aMapLocation != null && aMapLocation.getAMapException().getErrorCode() == 0) {
			// 保存定位结果后停止定位
			location = aMapLocation;
			deactivate();
		}
	}

}
