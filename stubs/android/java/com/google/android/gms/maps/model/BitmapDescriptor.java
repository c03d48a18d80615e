// Stand-in for play-services-maps' BitmapDescriptor (marker icons are not drawn).
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
