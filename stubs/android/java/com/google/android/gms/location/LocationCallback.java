// Stand-in for play-services-location's LocationCallback (parameter unannotated, as in releases before 21).
package com.google.android.gms.location;

import android.location.LocationListener;

public abstract class LocationCallback {
    LocationListener listener;

    public void onLocationResult(LocationResult result) {
    }
}
