// Stand-in for play-services-maps' CameraUpdate: the target a camera move goes to (null keeps it).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;

    CameraUpdate(LatLng target) {
        this.target = target;
    }
}
