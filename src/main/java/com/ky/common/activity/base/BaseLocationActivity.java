/*
 * Activity base that gets the device position and turns it into a stored street address. initData
 * runs on the first resume: it loads the first stored PublishAddress or creates a new one, starts
 * AMap network location with this as listener, and sets up reverse geocoding. Each AMapLocation
 * fix copies latitude and longitude into publishAddress and asks GeoUtils for the address, and
 * onRegeocodeSearched then saves it and stops location. onPause also stops location, and initData
 * is not repeated on later resumes, so this class does not restart updates.
 */
package com.ky.common.activity.base;

import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.ky.ddyg.application.LocalApplication;
import com.ky.ddyg.publish.model.PublishAddress;
import com.ky.ddyg.utils.GeoUtils;
import com.lidroid.xutils.db.sqlite.Selector;

import java.util.Date;

public abstract class BaseLocationActivity extends BaseActivity implements
        AMapLocationListener, OnGeocodeSearchListener {

    protected LocationManagerProxy locationManager = null;
    protected GeocodeSearch geocodeSearch;
    protected PublishAddress publishAddress;

    @Override
    protected void initData() {
        try {
            // Only the first stored row is read. With no stored row, findFirst gives null and a
            // blank PublishAddress is used, which the later save fills in.
            publishAddress = LocalApplication.getInstance().dbUtils
                    .findFirst(Selector.from(PublishAddress.class));
            if (publishAddress == null)
                publishAddress = new PublishAddress();
            locationManager = LocationManagerProxy.getInstance(this);
            locationManager.requestLocationData(
                    LocationProviderProxy.AMapNetwork, -1, 10, this);
            geocodeSearch = new GeocodeSearch(this);
            geocodeSearch.setOnGeocodeSearchListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止定位
     */
    protected void stopLocation() {
        try {
            // The null check plus the reset to null make repeated calls do nothing. Both onPause
            // and a successful reverse geocode call this.
            if (locationManager != null) {
                locationManager.removeUpdates(this);
                locationManager.destroy();
            }
            locationManager = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // A null fix is ignored. The coordinates are stored before the lookup, so they are saved
        // along with the address text that comes back later.
        if (location != null) {
            publishAddress.setLat(location.getLatitude());
            publishAddress.setLng(location.getLongitude());
            GeoUtils.requestAddress(geocodeSearch, new LatLonPoint(
                    publishAddress.getLat(), publishAddress.getLng()));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Location is released whenever the activity leaves the foreground.
        stopLocation();
    }

    /**
     * Interface callbacks left empty; only AMapLocation fixes and reverse-geocode results are
     * acted on.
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

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        try {
            // Code 0 with a formatted address appends 附近, stamps the time, saves through
            // saveOrUpdate and stops location. Code 0 without one sets 定位失败 on the object but
            // saves nothing and keeps updates running. Codes 27, 23 and all others are only
            // logged.
            if (rCode == 0) {
                if (result != null
                        && result.getRegeocodeAddress() != null
                        && result.getRegeocodeAddress().getFormatAddress() != null) {
                    publishAddress.setAddress(result.getRegeocodeAddress()
                            .getFormatAddress() + "附近");
                    publishAddress.setUpdateDate(new Date());
                    LocalApplication.getInstance().dbUtils
                            .saveOrUpdate(publishAddress);
                    stopLocation();
                } else {
                    publishAddress.setAddress("定位失败");
                    Log.i("addressName====", "没有结果");
                }
            } else if (27 == rCode) {
                Log.e("addressName====", "网络错误");
            } else if (23 == rCode) {
                Log.e("addressName====", "错误key");
            } else {
                Log.e("addressName=code==", rCode + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
