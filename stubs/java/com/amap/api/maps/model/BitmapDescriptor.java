// Stand-in for the AMap 3D map's BitmapDescriptor: the drawable resource of a marker icon. Written for this project.
package com.amap.api.maps.model;

public class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
