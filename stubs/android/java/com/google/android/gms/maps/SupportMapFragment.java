// Stand-in for play-services-maps' SupportMapFragment: a support Fragment whose view lists the marker titles.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        map.view = new TextView(inflater.getContext());
        map.show();
        return map.view;
    }

    /**
     * Nothing enforces the main thread here, unlike play-services-maps, whose getMapAsync must be
     * called on it.
     */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (isAdded()) callback.onMapReady(map);
        });
    }
}
