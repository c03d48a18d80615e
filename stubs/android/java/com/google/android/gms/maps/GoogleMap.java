// Stand-in for play-services-maps' GoogleMap: keeps markers and camera target, lists marker titles as text.
package com.google.android.gms.maps;

import android.text.TextUtils;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private LatLng cameraTarget;
    private boolean myLocationEnabled;
    TextView view;

    public void clear() {
        markers.clear();
        show();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        show();
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        // Only the target is kept and the zoom is dropped, unlike play-services-maps, which also
        // applies the zoom.
        if (update.target != null) cameraTarget = update.target;
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /** Not in the real API: where the camera points, for tests. */
    public LatLng getCameraTarget() {
        return cameraTarget;
    }

    public void setMyLocationEnabled(boolean enabled) {
        // Only the flag is stored, with no permission check; play-services-maps throws
        // SecurityException without location permission.
        myLocationEnabled = enabled;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    void show() {
        if (view == null) return;
        List<String> titles = new ArrayList<>();
        for (Marker marker : markers) if (marker.getTitle() != null) titles.add(marker.getTitle());
        view.setText(TextUtils.join("\n", titles));
    }
}
