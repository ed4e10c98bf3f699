// Stand-in for AMap location 1.x AMapLocationListener, written for this project.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
    void onLocationChanged(AMapLocation location);
}
