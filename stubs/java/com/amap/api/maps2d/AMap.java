// Stand-in for AMap 2D map AMap: keeps the markers it is given (each shown in the MapView as a label that, when
// clicked, asks the marker listener and then shows the info window from the adapter: com.amap.api.maps.MarkerLabels),
// the camera position, and activates the location source when my-location is enabled; written for this project.
package com.amap.api.maps2d;

import android.location.Location;

import com.amap.api.maps.MarkerLabels;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public interface InfoWindowAdapter extends MarkerLabels.InfoWindows<Marker> {
    }

    public interface OnInfoWindowClickListener extends MarkerLabels.OnInfoWindowClick<Marker> {
    }

    public interface OnMarkerClickListener extends MarkerLabels.OnMarkerClick<Marker> {
    }

    private final MarkerLabels<Marker> labels;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<Marker>();
    private LocationSource locationSource;
    private LatLng cameraTarget;
    private Location myLocation;

    AMap(MapView mapView) {
        labels = new MarkerLabels<Marker>(mapView);
    }

    public void setMyLocationStyle(MyLocationStyle style) {
    }

    public void setLocationSource(LocationSource source) {
        locationSource = source;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (locationSource == null) {
            return;
        }
        if (enabled) {
            locationSource.activate(new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                    myLocation = location;
                }
            });
        } else {
            locationSource.deactivate();
        }
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        labels.markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        labels.infoWindowClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        labels.infoWindowAdapter = adapter;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        labels.add(marker, marker.getTitle());
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        cameraTarget = update.target;
    }
}
