/*
 * Shows two lists for the logged-in customer: upcoming reservations and completed rentals. Each
 * resume starts both requests at once through their callback classes, which call back into
 * onGetReservationsCallBack and onGetRentalsCallBack. The two replies can arrive in either order,
 * and each one replaces only its own list's adapter. The customer ID from LoginPreference is the
 * only input.
 */
package com.ZenraDor.dorrilor.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ZenraDor.dorrilor.Adapters.NavigationMyTripsCompletedAdapter;
import com.ZenraDor.dorrilor.Adapters.NavigationMyTripsUpComingAdapter;
import com.ZenraDor.dorrilor.CallBacks.GetRentalsCallBack;
import com.ZenraDor.dorrilor.CallBacks.GetReservationsCallBack;
import com.ZenraDor.dorrilor.Models.Requests.GetRentalsRequest;
import com.ZenraDor.dorrilor.Models.Requests.GetReservationsRequest;
import com.ZenraDor.dorrilor.Models.Responses.GetRentalsResponse;
import com.ZenraDor.dorrilor.Models.Responses.GetReservationsResponse;
import com.ZenraDor.dorrilor.Preferences.LoginPreference;
import com.ZenraDor.dorrilor.R;

/**
 * My Trips tab: upcoming reservations and completed rentals, reloaded on every resume.
 */
public class NavigationMyTripsFragment extends Fragment {

    RecyclerView upComingRecyclerView, completedRecyclerView;
    LoginPreference loginPreference;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_navigation_my_trips, container, false);

        // This lets onCreateOptionsMenu run so it can empty the menu for this tab.
        setHasOptionsMenu(true);

        // It is created here because onResume reads it, and onResume runs after onCreateView.
        loginPreference = new LoginPreference(getContext());

        upComingRecyclerView = (RecyclerView) rootView.findViewById(R.id.MyTripsUpComingRecyclerView);
        upComingRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        upComingRecyclerView.setNestedScrollingEnabled(false);

        completedRecyclerView = (RecyclerView) rootView.findViewById(R.id.MyTripsCompletedRecyclerView);
        completedRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        completedRecyclerView.setNestedScrollingEnabled(false);

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads both lists, so a reservation edited or cancelled from the details shows its new state.
        int customerId = Integer.parseInt(loginPreference.getCustomerID());
        // The stored ID must be numeric, or parseInt throws before either request is sent.
        new GetReservationsCallBack(this, new GetReservationsRequest(customerId));
        new GetRentalsCallBack(this, new GetRentalsRequest(customerId));
    }

    public void onGetReservationsCallBack(GetReservationsResponse response) {
        // A new adapter is built for each reply instead of updating the old one, so the list shows
        // exactly the latest response.
        upComingRecyclerView.setAdapter(new NavigationMyTripsUpComingAdapter(response, getActivity()));
    }

    public void onGetRentalsCallBack(GetRentalsResponse response) {
        // Completed rentals work the same way, and the adapter receives the activity rather than
        // the fragment.
        completedRecyclerView.setAdapter(new NavigationMyTripsCompletedAdapter(response, getActivity()));
    }
}
