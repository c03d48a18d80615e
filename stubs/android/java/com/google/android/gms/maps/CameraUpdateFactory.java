// Stand-in for play-services-maps' CameraUpdateFactory (zoom levels are not kept).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {
    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng);
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(null);
    }
}
