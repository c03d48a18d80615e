/*
 * Turns a location search result into one ViewPager page per location. Each page is rebuilt from a
 * Parcelable Result plus the searched start and end date and time. The parent
 * NavigationReserveFragment must host this fragment, because a page turn casts to it to move the
 * camera. The response field keeps the last result so that a page index can be mapped back to its
 * location. addLocation must run after onCreateView has created the adapter and the pager.
 */
package com.ZenraDor.dorrilor.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ZenraDor.dorrilor.Adapters.ReserveLocationsAdapter;
import com.ZenraDor.dorrilor.Adapters.ReserveLocationsPagerAdapter;
import com.ZenraDor.dorrilor.Models.Responses.GetLocationsByAvailableVehicles.GetLocationsByAvailableVehicles;
import com.ZenraDor.dorrilor.Models.Responses.GetLocationsByAvailableVehicles.LocationPoint;
import com.ZenraDor.dorrilor.Models.Responses.GetLocationsByAvailableVehicles.Result;
import com.ZenraDor.dorrilor.R;
import com.google.android.gms.maps.model.LatLng;

import java.util.Collections;

/**
 * Pages through the search result, one location per page; turning a page moves the map to it.
 */
public class ReserveLocationsFragment extends Fragment
{
    ViewPager viewPager;
    ReserveLocationsPagerAdapter adapter;
    GetLocationsByAvailableVehicles response;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_reserve_locations, container, false);

        // The child fragment manager is used because the pages are fragments nested inside this
        // one.
        adapter = new ReserveLocationsPagerAdapter(getChildFragmentManager());
        viewPager = view.findViewById(R.id.ReserveLocationsViewPager);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Page order matches response.getResult() because addLocation adds pages in list
                // order, so position 2 is the third result.
                LocationPoint point = response.getResult().get(position).getLocationDto().getLocationPoint();
                // If either coordinate is missing, the camera stays where it is.
                if (point.getLatitude() != null && point.getLongitude() != null)
                    ((NavigationReserveFragment) getParentFragment()).moveCameraToLocationPosition(new LatLng(point.getLatitude(), point.getLongitude()));
            }
        });
        return view;
    }

    public void addLocation(GetLocationsByAvailableVehicles response, String startDate, String startTime, String endDate, String endTime)
    {
        this.response = response;
        // Old pages are cleared first, so a new search replaces the previous pages instead of
        // adding to them.
        adapter.clearLocations();
        for (Result result : response.getResult())
        {
            Bundle arguments = new Bundle();
            // The arguments travel in a Bundle, so the page can be rebuilt from them if the system
            // recreates it.
            arguments.putParcelable("Result", result);
            arguments.putString("StartDate", startDate);
            arguments.putString("StartTime", startTime);
            arguments.putString("EndDate", endDate);
            arguments.putString("EndTime", endTime);
            LocationPage page = new LocationPage();
            page.setArguments(arguments);
            adapter.addLocationFragment(page);
        }
        adapter.notifyDataSetChanged();
        // Returns to the first page without animation. ViewPager reports onPageSelected only when
        // the index actually changes.
        viewPager.setCurrentItem(0, false);
    }

    /**
     * One page: the location card of ReserveLocationsAdapter with its vehicles.
     */
    public static class LocationPage extends Fragment
    {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            GetLocationsByAvailableVehicles location = new GetLocationsByAvailableVehicles();
            // The single Result is wrapped as a one-item response so that ReserveLocationsAdapter,
            // which takes a whole response, can show just this location.
            location.setResult(Collections.singletonList((Result) getArguments().getParcelable("Result")));

            RecyclerView recyclerView = new RecyclerView(getContext());
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(new ReserveLocationsAdapter(location, getContext(),
                    getArguments().getString("StartDate"), getArguments().getString("StartTime"),
                    getArguments().getString("EndDate"), getArguments().getString("EndTime")));
            return recyclerView;
        }
    }
}
