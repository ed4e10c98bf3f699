// Shared by the stand-ins for the AMap 3D (com.amap.api.maps) and 2D (com.amap.api.maps2d) maps: shows each marker in
// the MapView as a label; a click on one asks the marker listener, then shows the info window from the adapter; a
// click on that window calls the info-window listener. Written for this project.
package com.amap.api.maps;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class MarkerLabels<M> {
    public interface OnMarkerClick<M> {
        boolean onMarkerClick(M marker);
    }

    public interface InfoWindows<M> {
        View getInfoWindow(M marker);

        View getInfoContents(M marker);
    }

    public interface OnInfoWindowClick<M> {
        void onInfoWindowClick(M marker);
    }

    private final ViewGroup mapView;
    public OnMarkerClick<M> markerClickListener;
    public InfoWindows<M> infoWindowAdapter;
    public OnInfoWindowClick<M> infoWindowClickListener;
    private View infoWindow;

    public MarkerLabels(ViewGroup mapView) {
        this.mapView = mapView;
    }

    public void add(final M marker, String title) {
        TextView label = new TextView(mapView.getContext());
        label.setText(title);
        label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (markerClickListener == null || !markerClickListener.onMarkerClick(marker))
                    showInfoWindow(marker);
            }
        });
        mapView.addView(label);
    }

    public void clear() {
        mapView.removeAllViews();
        infoWindow = null;
    }

    private void showInfoWindow(final M marker) {
        if (infoWindow != null)
            mapView.removeView(infoWindow);
        infoWindow = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoWindow(marker);
        if (infoWindow == null && infoWindowAdapter != null)
            infoWindow = infoWindowAdapter.getInfoContents(marker);
        if (infoWindow != null) {
            infoWindow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (infoWindowClickListener != null)
                        infoWindowClickListener.onInfoWindowClick(marker);
                }
            });
            mapView.addView(infoWindow);
        }
    }
}
