/*
 * Starts an asynchronous reverse-geocoding search with AMap for a point, within 200 metres in AMap
 * coordinates; the result arrives in the listener set on the GeocodeSearch.
 */
package com.ky.ddyg.utils;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;

/**
 * 地址转换
 */
public class GeoUtils {
    /**
     * 逆地址转换：经纬度转地址，结果回调给 geocodeSearch 的监听
     */
    public static void requestAddress(GeocodeSearch geocodeSearch, LatLonPoint point) {
        geocodeSearch.getFromLocationAsyn(new RegeocodeQuery(point, 200, GeocodeSearch.AMAP));
    }
}
