/*
 * Shows nearby projects as markers on an AMap map around the user's position. On view creation it
 * requests one network location fix and starts a background task that waits about a second for it;
 * the live fix, or else a saved or fixed fallback position, is passed to getworkList. That method
 * runs the project query on a worker thread and posts message 57, whose handler redraws all
 * project markers plus the user's own marker on the main thread. Each project's details travel in
 * its marker snippet, which getInfoWindow and onInfoWindowClick split back apart.
 */
package com.ky.gdd.nearby;

import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.ky.application.MyApplication;
import com.ky.bean.NearProjectBean;
import com.ky.bean.UserInfo;
import com.ky.custom_ui.BaseFragment;
import com.ky.gdd.R;
import com.ky.gdd.index.F_WebActivity1;
import com.ky.gdd.login.LoginActivity;
import com.ky.rest_api.api_jz_near;
import com.ky.utils.ActivityUtil;
import com.ky.utils.ApplicationUtil;
import com.ky.utils.WarnUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近页面
 *
 */
public class NearbyFragment1 extends BaseFragment implements AMap.InfoWindowAdapter,AMap.OnMarkerClickListener,AMapLocationListener,AMap.OnMapClickListener ,AMap.OnInfoWindowClickListener{
	/**
	 * Fallback position used when neither a live fix nor a saved location is available.
	 */
	private static final double lat=23.004527;
	private static final double lng=113.753172;
	private static final int SUCCESS = 1; //成功
	private static final int FAILURE = 0; //失败
	private static final int SHOW_TIME_MIN = 2 * 1000;// 最小显示时间
	
	private List<NearProjectBean> nearProjectList=new ArrayList<NearProjectBean>();
	private MapView mapView;
	private AMap aMap;
	private MarkerOptions markerOption;
	private Marker marker;
	private ArrayList<MarkerOptions> markerOptionlst;
	private LatLng point;
	private AMapLocation location;
	private String codeid="0";
	private UserInfo user;
	private LocationManagerProxy mLocationManagerProxy;
	
	private ImageView img_back;
	private TextView txt_title;
	private TextView txt_confirm;
	
	/**
	 * Created on the main thread, so handleMessage runs there and may touch aMap after the worker
	 * thread in getworkList posts its result.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FAILURE:

				break;
			// Posted by getworkList once nearProjectList holds the query result; a null result
			// means the query failed and only a toast is shown, while an empty list leaves just
			// the user's marker.
			case 57:
				if(nearProjectList!=null){
					// clear removes every marker, including the user's own, which is why addMy is
					// called again after the project markers are added.
					aMap.clear();
					markerOptionlst = new ArrayList<MarkerOptions>();
					for(int i=0;i<nearProjectList.size();i++){
						addWorkMarker(nearProjectList.get(i));
					}
					aMap.addMarkers(markerOptionlst, false);
					
					if(location!=null){
						addMy(location.getLatitude(), location.getLongitude());
					}else{
						addMy(lat,lng);
					}
				}else{
					WarnUtils.showShortToast(getString(R.string.toast_service_busy));	
				}
				break;
			default:
				break;
			}
			// Runs for every message, so the loading dialog is dismissed on failure as well as on
			// success.
			dismissLoadingDialog();
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Scratch values filled per project by addWorkMarker and joined into that project's marker
	 * snippet.
	 */
	String headimg = "";
	String txt_projectname = ""; // 名称
	String txt_serviceproject = ""; // 服务
	String txt_area = ""; // 施工面积
	String txt_model = ""; // 户型
	String txt_url="";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_nearby1,container, false);
		user = ApplicationUtil.getUserInfo(getActivity());
		// Starts the location request; fixes arrive through onLocationChanged.
		activate();
		init(view);
		initMap(view, savedInstanceState);

		new AsyncTask<Void, Void, Integer>() {
			protected Integer doInBackground(Void... voids) {
				int timer = 0;
				// Polls every 500 ms: with no fix the check runs at timer 0, 1 and 2, so it gives
				// up after two sleeps, about one second.
				while (location == null) {
					if (timer == 2) {
						return FAILURE;
					}
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					timer++;
				}
				return SUCCESS;
			}

			protected void onPostExecute(Integer result) {
				// On SUCCESS onLocationChanged has already loaded projects, so nothing more is
				// done; otherwise it falls back to the last saved location and then to the fixed
				// coordinates.
				if (!(result == SUCCESS)) {
					location = ApplicationUtil.getLocationInfo(getActivity());
					if (location == null) {
						addMy(lat,lng);
						getworkList(Double.toString(lat),Double.toString(lng), "0", codeid);	
					}else{
						addMy(location.getLatitude(), location.getLongitude());
						getworkList(Double.toString(location.getLatitude()),Double.toString(location.getLongitude()), "0", codeid);
					}
				} else {

				}
			}
		}.execute();
		
		return view;
	}
	
	private void init(View view) {
		img_back = (ImageView)view.findViewById(R.id.img_back);
		img_back.setVisibility(View.GONE);
		
		txt_title = (TextView)view.findViewById(R.id.txt_title);
		txt_title.setText(R.string.title_activity_Nearby);
		
		txt_confirm = (TextView)view.findViewById(R.id.txt_confirm);
		txt_confirm.setVisibility(View.GONE);
	}

	/**
	 * 初始化AMap对象
	 */
	private void initMap(View view,Bundle savedInstanceState) {
		mapView = (MapView) view.findViewById(R.id.mapView);
		// MapView must receive the fragment's lifecycle calls, starting with onCreate here; the
		// overrides below forward the rest.
		mapView.onCreate(savedInstanceState);
		{
			if (aMap == null) {
				aMap = mapView.getMap();
			}
			aMap.getUiSettings().setScaleControlsEnabled(true);
			aMap.getUiSettings().setCompassEnabled(true);
			aMap.getUiSettings().setScrollGesturesEnabled(true);
			aMap.getUiSettings().setZoomGesturesEnabled(true);
			aMap.getUiSettings().setTiltGesturesEnabled(false);
			aMap.getUiSettings().setRotateGesturesEnabled(true);
			// The fragment itself handles map clicks, marker clicks, info-window rendering and
			// info-window clicks.
			aMap.setOnMapClickListener(this);
			aMap.setOnMarkerClickListener(this);
			aMap.setInfoWindowAdapter(this);
			aMap.setOnInfoWindowClickListener(this);
			markerOptionlst = new ArrayList<MarkerOptions>();
		}
	}
	
	/**
	 * May run twice for one screen, from onLocationChanged and from the fallback in onCreateView;
	 * each call replaces nearProjectList and triggers a full redraw.
	 */
	private void getworkList(final String lat, final String lng,final String regionid, final String wtid) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				
				// Without a logged-in user the query is sent with an empty username.
				if(user==null){
					nearProjectList = api_jz_near.jz_getnearproject("",lat, lng, regionid, "10000");	
				}else{
					nearProjectList = api_jz_near.jz_getnearproject(user.getUsername(),lat, lng, regionid, "10000");	
				}
				Message msg = new Message();
				msg.what = 57;
				handler.sendMessage(msg);
			}
		}).start();
	}
	
	/**
	 * 对地图进行操作
	 * @param update
	 * @param callback
	 */
	private void changeCamera(CameraUpdate update, AMap.CancelableCallback callback) {
		// Animates over 1000 ms; the callback may be null, as addMy passes it.
		aMap.animateCamera(update, 1000, callback);
	}
	
	private void addWorkMarker(NearProjectBean nearProjectBean) {
		// Projects with missing or empty coordinates are skipped and get no marker.
		if(nearProjectBean.getLat()==null||nearProjectBean.getLng()==null||nearProjectBean.getLat().equals("")||nearProjectBean.getLng().equals("")){
			
		}else{
			// Double.valueOf throws NumberFormatException here for coordinate text that is not a
			// number.
			point = new LatLng(Double.valueOf(nearProjectBean.getLat()),Double.valueOf(nearProjectBean.getLng()));
			markerOption = new MarkerOptions();
			markerOption.position(point);
			
			// A field that this project lacks stays empty, not the previous project's.
			txt_projectname = txt_serviceproject = headimg = txt_area = txt_model = txt_url = "";
			if(nearProjectBean.getProjectname()!=null){
				txt_projectname = nearProjectBean.getProjectname();
			}
			if(nearProjectBean.getServiceproject()!=null){
				txt_serviceproject = nearProjectBean.getServiceproject();
			}
			if(nearProjectBean.getImg()!=null){
				headimg = nearProjectBean.getImg();
			}
			if(nearProjectBean.getArea()!=null){
				txt_area = nearProjectBean.getArea();
			}
			if(nearProjectBean.getModel()!=null){
				txt_model = nearProjectBean.getModel();
			}
			if(nearProjectBean.getUrl()!=null){
				txt_url = nearProjectBean.getUrl();
			}
			
			// Snippet order is image;area;model;url;service, read back by indexes 0 to 4; for
			// example image a.jpg and url x.com/p with the rest empty give a.jpg;;;x.com/p; and a
			// semicolon inside any field shifts the later indexes.
			markerOption.title(txt_projectname)
			.snippet(headimg+";"+txt_area+";"+txt_model+";"+txt_url+";"+txt_serviceproject);
			
			markerOption.perspective(false);
			markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_maker));
			markerOption.setFlat(true);
			// Markers are collected here and added in one addMarkers call by the handler.
			markerOptionlst.add(markerOption);
		}
	}

	/**
	 * The title set here marks the user's own marker; getInfoWindow and onInfoWindowClick test for
	 * it to tell it apart from project markers.
	 */
	public void addMy(double lat,double lon) {
		point = new LatLng(lat,lon);
		markerOption = new MarkerOptions();
		markerOption.position(point);
		markerOption.title("我的位置");
		markerOption.perspective(false);
		markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_mymaker));
		aMap.addMarker(markerOption);
		// Centers on the point at zoom 16 with no tilt and no bearing.
		changeCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(point, 16, 0, 0)),null);
	
	}

	/**
	 * 重写方法，设置地图的生命周期。
	 */
	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		// deactivate checks for null, so it also works after onLocationChanged has already stopped
		// updates.
		deactivate();
	}
	
	
	public void activate() {
		mLocationManagerProxy = LocationManagerProxy.getInstance(getActivity());
		// Asks for network-based updates with a 60000 ms interval and 10 m distance; GPS is turned
		// off.
		mLocationManagerProxy.requestLocationData("lbs",60000, 10, this);
		mLocationManagerProxy.setGpsEnable(false);
	}


	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Error code 0 marks a usable fix; other results are ignored and updates continue.
		if (amapLocation != null
				&& amapLocation.getAMapException().getErrorCode() == 0) {
			location = amapLocation;
			// 根据经纬度查询附近项目
			getworkList(Double.toString(location.getLatitude()),Double.toString(location.getLongitude()), "0", codeid);
			// Saved for the fallback in onCreateView's task, which reads it with getLocationInfo.
			ApplicationUtil.saveLocationInfo(getActivity(), location);
			addMy(amapLocation.getLatitude(),amapLocation.getLongitude());
			// Only the first good fix is used; updates stop here.
			deactivate();
			
		
		}
	}


	public void deactivate() {
		if (mLocationManagerProxy != null) {
			mLocationManagerProxy.removeUpdates(this);
			mLocationManagerProxy.destory();
		}
		// Nulled so a second call does nothing.
		mLocationManagerProxy = null;
	}
	
	@Override
	public void onMapClick(LatLng arg0) {
		// marker is the last one whose info window was built in getInfoWindow.
		if (marker != null) {
			marker.hideInfoWindow();
		}
	}
	
	@Override
	public boolean onMarkerClick(Marker arg0) {
		// Returning false keeps the map's default handling, which opens the marker's info window.
		return false;
	}
	
	@Override
	public void onInfoWindowClick(Marker marker) {
		if(!marker.getTitle().equals("我的位置")){
			// Login state is read again, since it may have changed after onCreateView.
			user = ApplicationUtil.getUserInfo(getActivity());
			if(user==null){
				WarnUtils.showShortToast(context.getString(R.string.toast_needfirst_login));
				ActivityUtil.toAct(context, LoginActivity.class);
			}else{
				// Limit -1 keeps trailing empty fields, so all five indexes exist even when the
				// service text is empty; index 3 is the project URL, stored without a scheme.
				String[] work = marker.getSnippet().split(";", -1);
				Bundle bundle=new Bundle();
				bundle.putString("tourl", "http://"+work[3]);
				bundle.putString("title", marker.getTitle());
				ActivityUtil.toActForResult(context, F_WebActivity1.class, bundle, 0);
			}
		}
	}
	
	@Override
	public View getInfoWindow(Marker marker) {
		// Remembered so onMapClick can hide the open info window.
		this.marker = marker;
		View infoWindow;
		if (marker.getTitle().equals("我的位置")) {
			infoWindow = getActivity().getLayoutInflater().inflate(R.layout.custom_map_my_window, null);
		}else{
			infoWindow = getActivity().getLayoutInflater().inflate(R.layout.custom_map_nearproject_window, null);
			ImageView img_face = ((ImageView) infoWindow.findViewById(R.id.img_face));
			TextView txt_projectname = ((TextView) infoWindow.findViewById(R.id.txt_projectname));
			TextView txt_serviceproject = ((TextView) infoWindow.findViewById(R.id.txt_serviceproject));
			TextView txt_area = ((TextView) infoWindow.findViewById(R.id.txt_area));
			TextView txt_model = ((TextView) infoWindow.findViewById(R.id.txt_model));
			String[] work = marker.getSnippet().split(";", -1);
			txt_projectname.setText(marker.getTitle());
			txt_serviceproject.setText("服务项目："+work[4]);
			if(!work[0].equals("")){
				MyApplication.imageLoader.displayImage("http://"+work[0], img_face);
			}else{
				img_face.setImageResource(R.drawable.ic_list_face);
			}
			txt_area.setText("施工面积："+work[1]);
			txt_model.setText("项目户型："+work[2]);
		}
		return infoWindow;
	}
	
	@Override
	public View getInfoContents(Marker arg0) {
		// Not used, because getInfoWindow returns a full view in both branches.
		return null;
	}
	
	/**
	 * Plain Android location callbacks required by the listener interface; only AMap fixes are
	 * handled.
	 */
	@Override
	public void onLocationChanged(Location location) {}
	@Override
	public void onProviderDisabled(String provider) {}
	@Override
	public void onProviderEnabled(String provider) {}
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {}
	
}
