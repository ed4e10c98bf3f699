// Stand-in for AMap location 1.x LocationManagerProxy: hands listeners a fix taken from the system properties
// amap.latitude / amap.longitude (and amap.city), on the main looper; written for this project.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class LocationManagerProxy {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<AMapLocationListener, Runnable> requests = new HashMap<AMapLocationListener, Runnable>();

    private LocationManagerProxy() {
    }

    /** Each call gives its own proxy; destroy() stops only the requests made through it. */
    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy();
    }

    /** Posts a fix now and, when minTime > 0, every minTime ms until removeUpdates or destroy; -1 gives one fix. */
    public void requestLocationData(final String provider, final long minTime, float minDistance,
            final AMapLocationListener listener) {
        removeUpdates(listener);
        Runnable tick = new Runnable() {
            @Override
            public void run() {
                if (requests.get(listener) != this) {
                    return;
                }
                if (minTime > 0) {
                    handler.postDelayed(this, minTime);
                } else {
                    requests.remove(listener);
                }
                AMapLocation fix = currentFix(provider);
                if (fix != null) {
                    listener.onLocationChanged(fix);
                }
            }
        };
        requests.put(listener, tick);
        handler.post(tick);
    }

    public void requestLocationUpdates(String provider, long minTime, float minDistance,
            AMapLocationListener listener) {
        requestLocationData(provider, minTime, minDistance, listener);
    }

    public void removeUpdates(AMapLocationListener listener) {
        Runnable tick = requests.remove(listener);
        if (tick != null) {
            handler.removeCallbacks(tick);
        }
    }

    /** No effect: the fix always comes from the settings. */
    public void setGpsEnable(boolean enable) {
    }

    public void destroy() {
        for (Runnable tick : requests.values()) {
            handler.removeCallbacks(tick);
        }
        requests.clear();
    }

    /** Old spelling, also called by the code. */
    public void destory() {
        destroy();
    }

    private static AMapLocation currentFix(String provider) {
        String lat = System.getProperty("amap.latitude");
        String lng = System.getProperty("amap.longitude");
        if (lat == null || lng == null) {
            return null;
        }
        AMapLocation fix = new AMapLocation(provider);
        fix.setLatitude(Double.parseDouble(lat));
        fix.setLongitude(Double.parseDouble(lng));
        fix.setTime(System.currentTimeMillis());
        fix.setCity(System.getProperty("amap.city", ""));
        return fix;
    }
}
