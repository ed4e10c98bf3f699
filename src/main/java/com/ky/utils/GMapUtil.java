/*
 * Measures the straight-line distance between two coordinates with AMap's calculateLineDistance,
 * which gives metres, and formats it as text: GetGDDistances wraps the coordinates in LatLng,
 * measures them and passes the result to Trans.
 */
package com.ky.utils;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.text.DecimalFormat;

public class GMapUtil {

	/**
	 * 两位之间的距离
	 * 
	 * @param lastlatitude
	 * @param lastlongitude
	 * @param latitude
	 * @param longitude
	 */
	public static String GetGDDistances(double lastlatitude, double lastlongitude, double latitude, double longitude) {
		LatLng p1 = new LatLng(lastlatitude, lastlongitude);
		LatLng p2 = new LatLng(latitude, longitude);
		float distance = CalculateLineDistance(p1, p2);
		return Trans(distance);
	}

	public static float CalculateLineDistance(LatLng p1, LatLng p2) {
		return AMapUtils.calculateLineDistance(p1, p2);
	}

	public static String Trans(float distance) {
		boolean unit = false;
		// Values of 1000 or more switch to km, e.g. 1534 gives "1.53km"; since rounding comes
		// after this check, 999.999 gives "1000.00m".
		if (distance >= 1000) {
			unit = true;
			distance = distance / 1000;
		}
		DecimalFormat decimalFormat = new DecimalFormat("0.00");
		String distance_pre = decimalFormat.format(distance);
		return distance_pre + (unit ? "km" : "m");
	}
}
