// Stand-in for the AMap 3D map's Marker: a marker on the map, made from its options. Written for this project.
package com.amap.api.maps.model;

public class Marker {
    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public String getTitle() {
        return options.title;
    }

    public String getSnippet() {
        return options.snippet;
    }

    /** The stand-in leaves a shown info window until another marker's window replaces it. */
    public void hideInfoWindow() {
    }
}
