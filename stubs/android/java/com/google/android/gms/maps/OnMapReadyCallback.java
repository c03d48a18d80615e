// Stand-in for play-services-maps' OnMapReadyCallback (Google Play services maps; see README).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
