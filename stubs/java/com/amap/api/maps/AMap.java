// Stand-in for the AMap 3D map controller: keeps the markers it is given, each shown in the MapView as a label that,
// when clicked, asks the marker listener and then shows the info window from the adapter (MarkerLabels). Written for
// this project.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public interface InfoWindowAdapter extends MarkerLabels.InfoWindows<Marker> {
    }

    public interface OnMarkerClickListener extends MarkerLabels.OnMarkerClick<Marker> {
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnInfoWindowClickListener extends MarkerLabels.OnInfoWindowClick<Marker> {
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final List<Marker> markers = new ArrayList<Marker>();
    private final UiSettings uiSettings = new UiSettings();
    private final MarkerLabels<Marker> labels;

    AMap(MapView mapView) {
        labels = new MarkerLabels<Marker>(mapView);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        labels.markerClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        labels.infoWindowAdapter = adapter;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        labels.infoWindowClickListener = listener;
    }

    public void clear() {
        markers.clear();
        labels.clear();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        labels.add(marker, marker.getTitle());
        return marker;
    }

    public ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> options, boolean moveToCenter) {
        ArrayList<Marker> added = new ArrayList<Marker>();
        for (MarkerOptions o : options)
            added.add(addMarker(o));
        return added;
    }

    /** The markers on the map, in the order they were added. */
    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<Marker>(markers);
    }

    public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
        if (callback != null)
            callback.onFinish();
    }
}
