// Stand-in for play-services-location's FusedLocationProviderClient, backed by android.location.LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.Task;

import java.util.Collections;

public class FusedLocationProviderClient {
    private final LocationManager manager;

    FusedLocationProviderClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public Task<Location> getLastLocation() {
        Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        return new Task<>(location);
    }

    /**
     * Unlike Play services, ignores priority and fastest interval, listens on LocationManager's
     * GPS and network providers, and returns no Task.
     */
    public void requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        callback.listener = location -> callback.onLocationResult(new LocationResult(Collections.singletonList(location)));
        manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getInterval(), 0, callback.listener, looper);
        manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, request.getInterval(), 0, callback.listener, looper);
    }

    public void removeLocationUpdates(LocationCallback callback) {
        if (callback.listener != null) manager.removeUpdates(callback.listener);
    }
}
