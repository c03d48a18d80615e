// Stand-in for the Places SDK's AutocompleteSupportFragment: the keyboard's search action looks the text up with android.location.Geocoder.
package com.google.android.libraries.places.widget;

import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.R;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;

import java.util.ArrayList;
import java.util.List;

public class AutocompleteSupportFragment extends Fragment {
    private List<Place.Field> placeFields = new ArrayList<>();
    private PlaceSelectionListener listener;

    public void setPlaceFields(List<Place.Field> placeFields) {
        this.placeFields = placeFields;
    }

    public void setOnPlaceSelectedListener(PlaceSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.places_autocomplete_fragment, container, false);
        EditText input = view.findViewById(R.id.places_autocomplete_search_input);
        input.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId != EditorInfo.IME_ACTION_SEARCH) return false;
            search(v.getText().toString());
            return true;
        });
        return view;
    }

    // The listener form of getFromLocationName (API 33) is the one Robolectric's ShadowGeocoder answers.
    private void search(final String text) {
        final Handler main = new Handler(Looper.getMainLooper());
        // Only the first geocoder match is used, with no list of predictions to choose from as the
        // Places SDK shows.
        new Geocoder(getContext()).getFromLocationName(text, 1, new Geocoder.GeocodeListener() {
            @Override
            public void onGeocode(List<Address> addresses) {
                main.post(() -> {
                    if (addresses.isEmpty()) {
                        listener.onError(new Status("No place found for " + text));
                        return;
                    }
                    Address address = addresses.get(0);
                    String name = address.getFeatureName() != null ? address.getFeatureName() : text;
                    LatLng latLng = new LatLng(address.getLatitude(), address.getLongitude());
                    // No ID is ever filled in, even when Place.Field.ID is requested, unlike the
                    // Places SDK.
                    listener.onPlaceSelected(new Place(placeFields.contains(Place.Field.NAME) ? name : null,
                            placeFields.contains(Place.Field.LAT_LNG) ? latLng : null));
                });
            }

            @Override
            public void onError(String errorMessage) {
                main.post(() -> listener.onError(new Status(errorMessage)));
            }
        });
    }
}
