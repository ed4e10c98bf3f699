// Stand-in for the AMap 3D map's MarkerOptions: the position, texts and icon of a marker. Written for this project.
package com.amap.api.maps.model;

public class MarkerOptions {
    LatLng position;
    String title;
    String snippet;
    BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    /** No effect on a map that is not drawn. */
    public MarkerOptions perspective(boolean perspective) {
        return this;
    }

    /** No effect on a map that is not drawn. */
    public MarkerOptions setFlat(boolean flat) {
        return this;
    }
}
