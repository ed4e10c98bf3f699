// Stand-in for the AMap 3D map's UiSettings (controls and gestures of a map that is not drawn: no effect).
// Written for this project.
package com.amap.api.maps;

public class UiSettings {
    public void setScaleControlsEnabled(boolean enabled) {
    }

    public void setCompassEnabled(boolean enabled) {
    }

    public void setScrollGesturesEnabled(boolean enabled) {
    }

    public void setZoomGesturesEnabled(boolean enabled) {
    }

    public void setTiltGesturesEnabled(boolean enabled) {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }
}
