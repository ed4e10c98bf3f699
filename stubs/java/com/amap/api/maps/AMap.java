// Stand-in for the AMap 3D map controller: keeps the markers it is given, so a caller can read them
// back; nothing is drawn. Written for this project.
package com.amap.api.maps;

import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final List<Marker> markers = new ArrayList<Marker>();
    private final UiSettings uiSettings = new UiSettings();

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
    }

    public void clear() {
        markers.clear();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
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
