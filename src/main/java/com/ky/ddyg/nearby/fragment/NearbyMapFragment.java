/*
 * Shows a map of job postings near the device. initData reads the search range from the fragment
 * arguments and builds the request parameter list with placeholder coordinates. Turning on
 * my-location in setupMapListeners leads the map to call activate, which starts network location
 * updates. The first fix recenters the camera, puts the real coordinates into the parameters,
 * sends one search and calls deactivate, so each activation gives a single request. The handler
 * turns the reply's list into Work objects and adds one marker per job, and the info window's
 * details text opens that job's detail screen using the item id stored on the marker.
 */
package com.ky.ddyg.nearby.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMap.InfoWindowAdapter;
import com.amap.api.maps2d.AMap.OnInfoWindowClickListener;
import com.amap.api.maps2d.AMap.OnMarkerClickListener;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.LocationSource.OnLocationChangedListener;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.ky.common.fragment.base.BaseFragment;
import com.ky.ddyg.application.LocalApplication;
import com.ky.ddyg.index.activity.IndexFindWorkDetailsActivity;
import com.ky.ddyg.index.model.Work;
import com.ky.ddyg.utils.Constants;
import com.ky.ddyg.utils.http.HttpRequestHelper;
import com.ky.ddyg.view.ToastUtil;
import com.ky.gdd.R;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 地图查找工作
 */
public class NearbyMapFragment extends BaseFragment implements AMapLocationListener, InfoWindowAdapter, OnInfoWindowClickListener, OnMarkerClickListener, LocationSource {


    /**
     * Host view of the map; this fragment forwards its create-view, resume, pause, save-state and
     * destroy callbacks to it, as the MapView lifecycle requires.
     */
    @ViewInject(R.id.map)
    private MapView mapView;
    /**
     * Taken once from mapView in initMap and null until then, so onLocationChanged and the marker
     * methods depend on initMap having run first.
     */
    private AMap aMap;


    /**
     * Non-null only between activate and deactivate; activate checks it so that activating twice
     * does not register a second updates listener.
     */
    private LocationManagerProxy locationManager;
    /**
     * Callback the map hands to activate so it can draw the my-location marker; deactivate clears
     * it, which makes onLocationChanged ignore any fix that arrives afterwards.
     */
    private OnLocationChangedListener locationListener;
    /**
     * Parameters for the nearby search: range, both coordinates, and fixed m, job and username
     * entries. initData builds the list and each location fix updates it in place.
     */
    private List<NameValuePair> requestParams;
    private HttpRequestHelper requestTask;
    /**
     * The current coordinate entries are kept so that these exact objects can be removed from
     * requestParams before their replacements are added. pageParam is never put in the list and is
     * passed to the request separately.
     */
    private NameValuePair latitudeParam, longitudeParam, pageParam, rangeParam;

    Intent intent;
    Bundle bundle;
    private TextView typeText;
    private TextView benefitsText;
    private TextView detailsText;


    /**
     * Request code sent with the search and matched against msg.what in the handler.
     */
    private static final int SEARCH_WORK_LIST = 66;

    private static final LatLng firstLatLng = new LatLng(23.008742, 113.756096);
    private static final LatLng secondLatLng = new LatLng(23.007736, 113.75609);
    private static final LatLng thirdLatLng = new LatLng(23.0057, 113.756086);
    private LatLng defaultLatLng = new LatLng(23.0047, 113.756086);

    /**
     * Each marker gets the job title as its title and a "min-max" salary snippet, so 150 and 200
     * give "150-200". The job's item id is parsed to an int and stored in period, the only value
     * getInfoWindow reads back to identify the job; a non-numeric item id makes parseInt throw.
     */
    private void addWorkMarker(Work work) {
        aMap.addMarker(new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.zhaogongzuo))
                .position(new LatLng(work.getLantitude(), work.getLongitude()))
                .title(work.getTitle())
                .period(Integer.parseInt(work.getItemid()))
                .snippet(work.getMinsalary() + "-" + work.getMaxsalary())
                .draggable(false));
    }

    private void addWorkMarkers(List<Work> workList) {
        for (Work work : workList) {
            addWorkMarker(work);
        }
    }

    /**
     * The null check makes the map set up only once, even if this runs again.
     */
    private void initMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
            setupMapListeners();
        }
    }

    /**
     * setLocationSource(this) makes this fragment the map's location provider, so turning
     * my-location on leads the map to call activate and turning it off to call deactivate. Marker
     * clicks, info-window clicks and info-window content are also routed to this fragment.
     */
    private void setupMapListeners() {
        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.location_marker));
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setLocationSource(this);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);
        aMap.setOnMarkerClickListener(this);
        aMap.setOnInfoWindowClickListener(this);
        aMap.setInfoWindowAdapter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.locationsource_activity;
    }

    /**
     * Writes into the fields that getInfoWindow has just bound, so it must run after that binding.
     * The whole title is shown in red at size 15, or cleared when the marker has no title, and the
     * salary snippet becomes the benefits text.
     */
    public void showInfoWindowContent(Marker marker, View view) {
        String title = marker.getTitle();
        if (title != null) {

            SpannableString titleText = new SpannableString(title);
            titleText.setSpan(new ForegroundColorSpan(Color.RED), 0,
                    titleText.length(), 0);
            typeText.setTextSize(15);
            typeText.setText(titleText);

        } else {
            typeText.setText("");
        }

        benefitsText.setText(marker.getSnippet());
    }

    /**
     * Plain Android Location callback required by the listener interface; fixes are handled in the
     * AMapLocation overload below.
     */
    @Override
    public void onLocationChanged(Location location) {
    }

    /**
     * 定位成功后回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A null listener means the source has been deactivated, so late fixes are dropped.
        if (locationListener != null && aMapLocation != null) {
            locationListener.onLocationChanged(aMapLocation);
            // Zoom level 18 centers the map closely on the fix.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()), 18));// 设置地图显示级别

            // Each old coordinate entry is removed before its new one is added, so the list never
            // holds two latitude or two longitude entries. After the first fix both coordinates
            // sit at the end of the list, after the username.
            requestParams.remove(latitudeParam);
            latitudeParam = new BasicNameValuePair("lantitude", aMapLocation.getLatitude() + "");
            requestParams.remove(longitudeParam);
            longitudeParam = new BasicNameValuePair("longitude", aMapLocation.getLongitude() + "");
            Log.i("latlng===", aMapLocation.getLatitude() + "===" + aMapLocation.getLongitude());
            requestParams.add(latitudeParam);
            requestParams.add(longitudeParam);
            // The reply comes back to the handler tagged SEARCH_WORK_LIST.
            requestTask.request(SEARCH_WORK_LIST, requestParams, pageParam, 1);
            // Stopping updates right after the search gives one request per activation, instead of
            // one every 4 seconds or every 20 meters of movement.
            deactivate();
        }
    }

    /**
     * Keeps the map's callback and starts network ("lbs") updates to this fragment, at most every
     * 4000 ms or 20 m; a new proxy is created only when none is running.
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        locationListener = listener;
        if (locationManager == null) {
            locationManager = LocationManagerProxy.getInstance(getActivity());
            // 请求网络定位数据，最小时间间隔4秒，最小距离20米
            locationManager.requestLocationUpdates("lbs", 4000L, 20.0F, this);
        }
    }

    /**
     * Unregisters, destroys and drops the proxy so the next activate builds a new one. It is also
     * called from onPause and after the first fix.
     */
    @Override
    public void deactivate() {
        locationListener = null;
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager.destroy();
        }
        locationManager = null;
    }

    @Override
    protected void initViews() {

    }

    /**
     * Not used for content, since getInfoWindow always supplies the whole window.
     */
    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    /**
     * Inflates a new window for each marker shown and rebinds the three text fields to it, so
     * showInfoWindowContent always writes into the window being returned.
     */
    @Override
    public View getInfoWindow(final Marker marker) {
        View infoWindow = getActivity().getLayoutInflater().inflate(
                R.layout.custom_info_window, null);

        typeText = ((TextView) infoWindow
                .findViewById(R.id.info_type));
        benefitsText = ((TextView) infoWindow
                .findViewById(R.id.info_benifits));
        detailsText = ((TextView) infoWindow
                .findViewById(R.id.info_details));
        detailsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.show("详情");
                Intent intent = new Intent(getActivity(), IndexFindWorkDetailsActivity.class);
                Bundle bundle = new Bundle();
                // The detail screen gets a Work built only from the id stored in the marker's
                // period: item id "42" travels as 42 and comes back as "42".
                bundle.putSerializable("work", new Work(String.valueOf(marker.getPeriod())));
                intent.putExtra("value", bundle);
                startActivity(intent);
            }
        });
        Log.i("infoWindow==", "" + infoWindow);
        showInfoWindowContent(marker, infoWindow);
        return infoWindow;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("mapView==", "" + mapView);

    }

    /**
     * MapView.onCreate must receive the saved state before the map is used.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        Log.i("mapView=222=", mapView + "====" + typeText);

        ToastUtil.show("地图");
        // 创建地图
        mapView.onCreate(savedInstanceState);


        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }


    /**
     * Besides pausing the map, this stops location updates so none keep running while the fragment
     * is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        deactivate();
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    /**
     * Needs the fragment arguments; getInt returns 0 when there is no "range" key. Both
     * coordinates start as "0" until the first fix replaces them, and the page entry is kept
     * outside the list.
     */
    @Override
    protected void initData() {
        initMap();
        Bundle bundle = getArguments();
        requestTask = new HttpRequestHelper(handler);
        requestParams = new ArrayList<NameValuePair>();
        rangeParam = new BasicNameValuePair("range", bundle.getInt("range") + "");
        Log.i("range--map---", bundle.getInt("range") + "");
        longitudeParam = new BasicNameValuePair("longitude", "0");
        latitudeParam = new BasicNameValuePair("lantitude", "0");
        requestParams.add(rangeParam);
        requestParams.add(longitudeParam);
        requestParams.add(latitudeParam);
        pageParam = new BasicNameValuePair("page", "1");
        requestParams.add(new BasicNameValuePair("m", "job"));
        requestParams.add(new BasicNameValuePair("job", "jrange"));
        requestParams.add(new BasicNameValuePair("username", LocalApplication.getInstance().user.getUsername()));
    }

    /**
     * Handles search replies. A non-null msg.obj is read as a JSONObject, fastjson parses its
     * Constants.LIST array into Work objects, and each one becomes a marker; other message codes
     * are ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            List<Work> workList;
            JSONObject jsonObject;
            switch (msg.what) {
                case SEARCH_WORK_LIST:
                    if (msg.obj != null) {
                        jsonObject = ((JSONObject) msg.obj);
                        workList = JSON.parseArray(jsonObject.optJSONArray(Constants.LIST).toString(), Work.class);
                        addWorkMarkers(workList);
                        Log.i("WorkList===", jsonObject.optJSONArray(Constants.LIST) + "");
                    }

                    break;
                default:
                    break;
            }

        }

    };
}
