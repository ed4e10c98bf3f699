/*
 * Fragment base that locates the device and saves the resulting address for the current user.
 * initViews runs once, on first view creation: it creates an empty Address, reads the user from
 * LocalApplication, starts AMap network location and wires reverse geocoding to this fragment.
 * Each AMapLocation fix stores coordinates and triggers a lookup through GeoUtils, and
 * onRegeocodeSearched then either saves and stops or falls back to the user's stored row. onPause
 * stops location, and since initViews does not rerun, startLocation is how to subscribe again.
 */
package com.ky.common.fragment.base;

import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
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
import com.ky.ddyg.model.Address;
import com.ky.ddyg.model.User;
import com.ky.ddyg.utils.GeoUtils;
import com.lidroid.xutils.db.sqlite.Selector;

import java.util.Date;

public abstract class BaseLocationFragment extends BaseFragment implements
        AMapLocationListener, OnGeocodeSearchListener {
    protected LocationManagerProxy locationManager = null;
    protected GeocodeSearch geocodeSearch;
    protected Address address;
    protected User user;
    protected Handler handler = new Handler();
    private boolean locationEnabled = true;

    @Override
    protected void initViews() {
        address = new Address();
        // Read only here. If it is null, the username calls in onRegeocodeSearched throw and are
        // caught there, so nothing is saved or loaded.
        user = LocalApplication.getInstance().user;

        locationManager = LocationManagerProxy.getInstance(getActivity());
        locationManager.requestLocationData(
                LocationProviderProxy.AMapNetwork, 5000, 10, this);
        Log.i("aMapLocManager====", locationManager + "");
        geocodeSearch = new GeocodeSearch(getActivity());
        geocodeSearch.setOnGeocodeSearchListener(this);
    }

    /**
     * Empty; fixes arrive through the AMapLocation overload.
     */
    @Override
    public void onLocationChanged(Location location) {
    }

    /**
     * 启动定位
     */
    protected void startLocation() {
        // The manager is fetched again because stopLocation destroys it and nulls the field. This
        // reuses the address and geocodeSearch created in initViews, so initViews must have run
        // first.
        locationManager = LocationManagerProxy.getInstance(getActivity());
        locationManager.requestLocationUpdates(
                LocationProviderProxy.AMapNetwork, 500000, 10, this);
        Log.i("aMapLocManager====", locationManager + "");
    }

    /**
     * 停止定位
     */
    protected void stopLocation() {
        try {
            // Once the field is null, later calls skip the removal. onPause and a successful
            // lookup both call this.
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
        // Null fixes are ignored. Coordinates are kept in address so they are part of the saved
        // row.
        if (location != null) {
            address.setLat(location.getLatitude());
            address.setLng(location.getLongitude());
            GeoUtils.requestAddress(geocodeSearch, new LatLonPoint(address
                    .getLat(), address.getLng()));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Location stops whenever the fragment pauses; startLocation resumes it.
        stopLocation();
    }

    /**
     * Listener callbacks with no behavior here.
     */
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

    /**
     * Code 0 with a formatted address: append "附近", stamp it, tag it with the username, save and
     * stop. Code 0 without one replaces address with the first saved row for this user, if there
     * is one, and updates continue. Other codes are only logged.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        try {
            if (rCode == 0) {
                if (result != null
                        && result.getRegeocodeAddress() != null
                        && result.getRegeocodeAddress().getFormatAddress() != null) {
                    address.setAddress(result.getRegeocodeAddress()
                            .getFormatAddress() + "附近");
                    address.setUpdateDate(new Date());
                    // The username is what the fallback branch matches on to find this user's row
                    // later.
                    address.setUsername(user.getUsername());
                    Log.i("address===", address + "");
                    LocalApplication.getInstance().dbUtils.saveOrUpdate(address);
                    stopLocation();
                } else {
                    // If a row is found it replaces address, so the coordinates just received are
                    // no longer held; with no row, the current object is kept.
                    Address saved = LocalApplication
                            .getInstance()
                            .dbUtils
                            .findFirst(
                                    Selector
                                            .from(Address.class)
                                            .where("username", "=",
                                                    user.getUsername()));
                    if (saved != null) {
                        address = saved;
                    }
                    Log.i("addressName=db===", address + "");
                }
            } else if (27 == rCode) {
                Log.e("addressName===", "网络错误");
            } else if (23 == rCode) {
                Log.e("addressName===", "错误key");
            } else {
                Log.e("addressName==code===", rCode + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
