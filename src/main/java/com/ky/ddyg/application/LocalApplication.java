/*
 * Holds app-wide services (preferences, database, HTTP, bitmaps), the logged-in user and a
 * location-based publish address. onCreate builds these in order, restores the user, starts the
 * JPush and AMap libraries, and loads the home-page ad pictures. Location fixes feed a reverse
 * geocode, and the first successful result saves the address and stops location updates. saveUser,
 * restoreUser and logout share the "cookieName" preference and the User table.
 */
package com.ky.ddyg.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.ky.common.application.base.BaseApplication;
import com.ky.common.exception.handler.ExceptionHandler;
import com.ky.ddyg.crash.CrashHandler;
import com.ky.ddyg.index.model.IndexPic;
import com.ky.ddyg.index.model.WorkerType;
import com.ky.ddyg.model.Address;
import com.ky.ddyg.model.Area;
import com.ky.ddyg.model.User;
import com.ky.ddyg.publish.model.PublishAddress;
import com.ky.ddyg.utils.AvatarUtils;
import com.ky.ddyg.utils.DateUtil;
import com.ky.ddyg.utils.GeoUtils;
import com.ky.ddyg.utils.NetWorkUtils;
import com.ky.ddyg.utils.NetWorkUtils.NetWorkState;
import com.ky.ddyg.utils.RequestParamsBuilder;
import com.ky.ddyg.utils.StorageUtils;
import com.ky.ddyg.utils.http.HttpRequestHelper;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.sqlite.Selector;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class LocalApplication extends BaseApplication  implements
		AMapLocationListener, OnGeocodeSearchListener {

	  /**
	   * Assigned in onCreate and returned by getInstance.
	   */
	  private static LocalApplication instance;
	 public DbUtils dbUtils = null;
	 /**
		 * 网络
		 */
	 public NetWorkUtils networkUtils;
	 public BitmapUtils bitmapUtils ;
	 /**
	 * http请求工具类
	 */
	 public HttpUtils httpUtils = null ;
	 /**
	  * 当前登录用户
	  */
	 public User user = null ;
	 
	 public Address address = null ;
	 
	 	/**
		 * 区域
		 */
	 public List<Area>  areas = null ;
	 
	 public List<WorkerType>  workerTypes = null ;
	 
	 public  List<WorkerType>  workerTypeCache  =  null;
	 
	 /**
	  * 首页广告
	  */
	 public List<IndexPic> indexPics = null ;
	 public SharedPreferences prefs = null ;
	 /**
	  * 屏幕宽，高
	  */
	 public int screenWidth=0,screenHeight=0 ;
	 /**
	  * 第一运行标志
	  */
	 public  boolean firstRun = true ;
	
	
	 /**
		 * 推送注册码
		 */
	 public  String registrationId ;
	 
				 /**
				  * 发送请求工具
				  */
				 HttpRequestHelper  requestHelper ;
				   /**
				    * Returns the object that onCreate stored. Only when none is stored yet does it
				    * build one with new; that object's fields are still at their defaults, and it
				    * is cached for later calls.
				    */
				   public static LocalApplication  getInstance() {
				 		if (instance == null) {
				 			instance = new LocalApplication();
				 		}
				 		return instance;
				 	}
				   
				   @Override
				public ExceptionHandler getExceptionHandler() {
					// Builds a new CrashHandler on the inherited context each time it is called.
					return new CrashHandler(context);
				  }

	 /**
	  * Acts only for a non-null user on WIFI. A null decode means no readable image at the user's
	  * avatar path, so the avatar is downloaded to that path with AvatarDownloadCallback.
	  */
	 private void downloadAvatar(User user){
		 //检测网络状态
		 if(user!=null && NetWorkState.WIFI == networkUtils.getNetworkState()){
			String username =  user.getUsername();
			String  newImagePath = AvatarUtils.getAvatarPath(username);
			Bitmap bitmap = BitmapFactory.decodeFile(newImagePath);
			//如果头像不存在
			if(bitmap == null){
				httpUtils.download(AvatarUtils.getAvatarUrl(username), newImagePath, true, true, new AvatarDownloadCallback(this,user)) ;
			}
		 }
		 
		
	 }
	 public void executeTask(AsyncTask<Void, Void, String> task){
			// execute() starts the task at once, and the returned task is kept in tasks.
			tasks.add(task.execute());
	 }
	 
	 private void loadIndexPics() {
		 	Log.i("putAsyncTask====", "putAsyncTask");
			// The request is sent when the cache is null or empty, or when the first picture's
			// update date is more than 30 days old. The parameters are job=ad, m=extend and
			// pid=26, and requestHelper passes the result to handler. IndexPicLoadTask runs after
			// this check whether or not a request went out.
			indexPics = dbUtils.findAll(IndexPic.class);
			//如果为空或者日期超过一个月则从新下载
			if(indexPics==null || indexPics.isEmpty() ||( indexPics!=null && DateUtil.daysSince(indexPics.get(0).getUpdaeDate())>30 )){
				Log.i("requestIndexPic", "阿狸了");
				//加载广告图片
				requestHelper.sendRequest(RequestParamsBuilder.build(new BasicNameValuePair("job", "ad"),new BasicNameValuePair("m", "extend"),new BasicNameValuePair("pid", "26")) , 240);
			}
			Log.i("indexPicList=||=", indexPics+"");
			executeTask(new IndexPicLoadTask(this));
		}
	 /**
	     * 初始化推送
	     */
	    private void initJpush(){
	        	Log.i("initJpush", "pushMessage");
	            JPushInterface.setDebugMode(true);
	            JPushInterface.init(getApplicationContext());
	            // Read right after init and kept for later use.
	            registrationId = JPushInterface.getRegistrationID(this);
	    }
	
	    
	
	 /**
	     * 自动登录
	     */
	    private void restoreUser(){
	        try {
	        	
	            String cookieName = prefs.getString("cookieName", null);
	            String cookiePassword = prefs.getString("cookiePassword", null);
	            // user stays null when no name is stored or no row matches; any exception is
	            // printed and leaves user unchanged.
	            if (cookieName != null  ) {
	            	user = (User) dbUtils.findFirst(Selector.from(User.class).where("username", "=", cookieName));
	            }
	        } catch (Exception e) {
	        	e.printStackTrace();
	        }
	    }
	    
	    public List<AsyncTask<Void, Void, String>> tasks = new ArrayList<AsyncTask<Void,Void,String>>();
	    
	    /**
	     * Handed to requestHelper in onCreate, so request results come back through it.
	     */
	    Handler handler = new AppHandler(this);   
	 
	    
	    /**
		 * 保存当前用户
		 */
		public void saveUser(User user) {
			try {
				// Assigned before anything can fail. A null user leaves this.user null, is skipped
				// by downloadAvatar, then throws at getUsername and is caught below.
				this.user = user;
				downloadAvatar(user);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("cookieName", user.getUsername());
				editor.remove("cookiePassword");
				editor.commit();
				// The password is cleared before saving, so the stored row and the preferences
				// hold only the username.
				user.setPassword(null);
				dbUtils.saveOrUpdate(user);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		public void logout(){
			SharedPreferences.Editor editor = prefs.edit();
			// Clears every key in the "haoworker_share" preferences, not just "cookieName".
			editor.clear();
			editor.commit();
			try {
				dbUtils.dropTable(User.class);
				// Only runs if dropping the table succeeds; after a failure the in-memory user
				// stays set.
				user = null ;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	   
		private LocationManagerProxy locationProxy = null ;
		public PublishAddress  publishAddress  ;
		private GeocodeSearch geocodeSearch;
	 
	    private void initLocation() {
			 locationProxy = LocationManagerProxy.getInstance(LocalApplication.this);
			//此方法为每隔固定时间会发起一次定位请求，为了减少电量消耗或网络流量消耗，
			//注意设置合适的定位时间的间隔，并且在合适时间调用removeUpdates()方法来取消定位请求
			//在定位结束后，在合适的生命周期调用destroy()方法     
			//其中如果间隔时间为-1，则定位只定一次
			locationProxy.requestLocationData(LocationProviderProxy.AMapNetwork,5*1000,10,this);
			
			//初始化地址转换对象
			geocodeSearch = new GeocodeSearch(this);
			//设置监听
			geocodeSearch.setOnGeocodeSearchListener(this);
		}
	 
    private void stopLocation() {
		
			if (locationProxy != null) {
				locationProxy.removeUpdates(this);
				locationProxy.destroy();
			}
			// Nulling the proxy makes a repeated call do nothing.
			locationProxy = null;
	}
   
    
	@Override
	public void onCreate() {
		try {
			// The order matters. Preferences, the database and httpUtils come first, because the
			// later steps use them. requestHelper must exist before loadIndexPics, and
			// networkUtils and restoreUser before downloadAvatar. publishAddress must exist before
			// initLocation, since fixes write into it. Any exception skips the remaining steps and
			// is only logged.
			super.onCreate();
			Log.i("init====", "===================初始化====================");
			prefs =  getSharedPreferences("haoworker_share", Context.MODE_PRIVATE); 
			//数据库
			dbUtils  = DbUtils.create(this.getApplicationContext(), "haoworker4.db");
			// 初始化httpUtils
			httpUtils = new HttpUtils() ;
			// Socket timeout of 10000 ms.
			httpUtils.configSoTimeout(10000);
			bitmapUtils = new BitmapUtils(this);
			indexPics= new ArrayList<IndexPic>();
			// 日志
			File file = new File(StorageUtils.getRootPath(this)+"/log");
			if (!file.exists()) {
				file.mkdirs();
			}
			    instance = this;
			    DisplayMetrics dm = getResources().getDisplayMetrics();
			    screenWidth = dm.widthPixels; 
			    screenHeight = dm.heightPixels ;
			    // 请求工具
			    requestHelper = new HttpRequestHelper(handler) ;
			    // 初始化网络工具类
			    networkUtils = new  NetWorkUtils(this) ;
			    
			    // Starts from the first stored address, or an empty one when none is stored.
			    publishAddress = dbUtils.findFirst( Selector.from(PublishAddress.class)) ;
			    if(publishAddress == null ){
			    	publishAddress = new PublishAddress() ;
			    }
			   
			    initLocation() ;
			    
			    initJpush() ;
			    
			    //加载首页数据
			    loadIndexPics();
			    restoreUser();
			    downloadAvatar(user);
			    
		} catch (Exception e) {
			Log.i("init===", "" + e.getMessage());
		}
	}



	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		super.onLocationChanged(amapLocation);
		// Each non-null fix stores longitude and latitude and starts a reverse geocode whose
		// result comes to onRegeocodeSearched.
		if (amapLocation != null) {
			//获取经度
			publishAddress.setLng(amapLocation.getLongitude());
			//获取纬度
			publishAddress.setLat(amapLocation.getLatitude());
			GeoUtils.requestAddress(geocodeSearch, new LatLonPoint(publishAddress.getLat() , publishAddress.getLng()) );
		}
	}

	/**
	 * Left empty; only the AMapLocation overload acts on fixes.
	 */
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

	/**
	 * Forward geocode results are ignored here.
	 */
	@Override
	public void onGeocodeSearched(GeocodeResult geocodeResult, int resultCode) {
		
	}

	/**
	 * 逆地址转换
	 */
	@Override
	public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int resultCode) {
		try {
			String msg = resultCode+"";
			
			// rCode转换
			switch (resultCode) {
			// Only code 0 with a formatted address saves anything. The address gets "附近" appended,
			// is timestamped and persisted, and location updates stop. Every other outcome leaves
			// updates running.
			case 0:
			{
				if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
						&& regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
					publishAddress
							.setAddress((regeocodeResult
									.getRegeocodeAddress().getFormatAddress())+"附近");
					publishAddress.setUpdateDate(new Date());
					Log.i("app--addresss---", publishAddress+"");
					dbUtils.saveOrUpdate(publishAddress);
					stopLocation() ;
				}
			}
				break;
			// Codes 23 and 27 only change the logged text; other codes log the number itself.
			case 23:
				msg = "错误KEY";
				break;
			case 27:
				msg = "网络错误";
				break;
			default:
				break;
			}
			 
			// Also runs on success, logging "0"; exceptions anywhere in this method are swallowed
			// without logging.
			Log.i("error=app==", msg);
		} catch (Exception e) {
		}
	}

}
