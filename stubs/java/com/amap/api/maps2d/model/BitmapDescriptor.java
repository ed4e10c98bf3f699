// Stand-in for AMap 2D map BitmapDescriptor: the resource id of a marker icon; written for this project.
package com.amap.api.maps2d.model;

public class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
