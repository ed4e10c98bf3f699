// Stand-in for AMap 2D map Marker: a marker added to the map from its options; written for this project.
package com.amap.api.maps2d.model;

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

    public int getPeriod() {
        return options.period;
    }
}
