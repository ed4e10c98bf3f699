/*
 * Same location-to-address flow as BaseLocationActivity, built on the data-binding base. initData
 * starts from an empty PublishAddress instead of a stored one, and it subscribes with
 * requestLocationUpdates. Each fix is reverse geocoded through GeoUtils; a usable address is saved
 * and ends location, and onPause also ends it. initData has no try/catch here, so an exception
 * from the location setup reaches onResume.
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

import java.util.Date;

public abstract class BaseLocationDataBindingActivity extends
        BaseDataBindingActivity implements AMapLocationListener,
        OnGeocodeSearchListener {

    protected LocationManagerProxy locationManager = null;
    protected GeocodeSearch geocodeSearch;
    protected PublishAddress publishAddress;

    @Override
    protected void initData() {
        // Always a new object, so nothing stored earlier is loaded before the first save.
        publishAddress = new PublishAddress();
        locationManager = LocationManagerProxy.getInstance(this);
        locationManager.requestLocationUpdates(
                LocationProviderProxy.AMapNetwork, 6000, 10, this);
        // onLocationChanged passes this instance to GeoUtils for every fix.
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);
    }

    /**
     * 停止定位
     */
    protected void stopLocation() {
        try {
            // After the first call the manager is null, so further calls only reassign null.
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
        // Coordinates are copied first; the address text arrives later in onRegeocodeSearched.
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
        stopLocation();
    }

    /**
     * Required listener callbacks with no behavior here.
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
            // Only code 0 with a non-null formatted address saves and stops. An empty result sets
            // 定位失败 without saving, and other codes, including 27 and 23, are only logged.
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
