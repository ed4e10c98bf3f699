// Stand-in for AMap 2D map LocationSource, the map's source of the user's position; written for this project.
package com.amap.api.maps2d;

import android.location.Location;

public interface LocationSource {
    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }

    void activate(OnLocationChangedListener listener);

    void deactivate();
}
