/*
 * Lists locations with available vehicles. Each row shows the location's address, name and
 * distance above a nested RecyclerView of its vehicles, built by ReserveVehiclesAdapter. The four
 * date and time strings given at construction pass unchanged to every nested adapter. Binding a
 * row that has vehicles also writes that location's email, city, country and phone into
 * GetLocationDetailsPreference.
 */
package com.ZenraDor.dorrilor.Adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ZenraDor.dorrilor.Models.Responses.GetLocationsByAvailableVehicles.GetLocationsByAvailableVehicles;
import com.ZenraDor.dorrilor.Models.Responses.GetLocationsByAvailableVehicles.Result;
import com.ZenraDor.dorrilor.Preferences.GetLocationDetailsPreference;
import com.ZenraDor.dorrilor.R;

public class ReserveLocationsAdapter extends RecyclerView.Adapter<ReserveLocationsAdapter.ReserveLocationsViewHolder>
{
    /**
     * Read on every bind and every getItemCount, so both the response and its getResult list must
     * be non-null.
     */
    private GetLocationsByAvailableVehicles response;
    private Context context;
    /**
     * The start and end strings are only passed on to each ReserveVehiclesAdapter; this class
     * never reads them itself.
     */
    private String startDate;
    private String startTime;
    private String endDate;
    private String endTime;

    public ReserveLocationsAdapter(GetLocationsByAvailableVehicles response, Context context,
                                   String startDate, String startTime, String endDate, String endTime) {

        this.response = response;
        this.context = context;
        this.startDate = startDate;
        this.startTime = startTime;
        this.endDate = endDate;
        this.endTime = endTime;
    }

    @NonNull
    @Override
    public ReserveLocationsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ReserveLocationsViewHolder(LayoutInflater.
                from(parent.getContext()).inflate(R.layout.card_reserve_locations, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ReserveLocationsViewHolder holder, int position) {


        // A location with no vehicle list is still counted by getItemCount. Its row shows the
        // location with no vehicles, so a recycled row keeps nothing of the previous location.
        holder.locationAddress.setText(response.getResult().get(position).getLocationDto().getLocationAddress());
        holder.locationName.setText(response.getResult().get(position).getLocationDto().getLocationName());
        // The distance is shown as given, followed by a space and KM, so a distance of 3.5 shows
        // "3.5 KM".
        holder.locationDistance.setText(response.getResult().get(position).getDistance() + " KM");

        if(response.getResult().get(position).getAvailableVehiclesWithRateDto() != null)
        {




            // With nested scrolling off, the inner list moves with the outer list instead of
            // scrolling on its own.
            holder.recyclerView.setNestedScrollingEnabled(false);
            // A new layout manager and adapter are set on every bind, so the inner list always
            // matches the location now bound.
            holder.recyclerView.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
            holder.recyclerView.setAdapter(new ReserveVehiclesAdapter(response.getResult().get(position),
                    context, startDate, startTime, endDate, endTime));

            //store this location's contact details
            GetLocationDetailsPreference getLocationDetailsPreference = new GetLocationDetailsPreference(context);
            // Each bind overwrites the stored contact details with whichever location was bound
            // last. Picking a vehicle stores its own location's details again (ReserveVehiclesAdapter).
            getLocationDetailsPreference.setEmail(response.getResult().get(position).getLocationDto().getLocationEmail());
            getLocationDetailsPreference.setCity(response.getResult().get(position).getLocationDto().getLocationCity());
            getLocationDetailsPreference.setCountry(response.getResult().get(position).getLocationDto().getLocationCountry());
            getLocationDetailsPreference.setLocationPhoneNumber(response.getResult().get(position).getLocationDto().getLocationPhone());
        }
        else
            holder.recyclerView.setAdapter(null);
    }

    @Override
    public int getItemCount() {
        return response.getResult().size();
    }

    class ReserveLocationsViewHolder extends RecyclerView.ViewHolder {

        TextView locationAddress;
        TextView locationName;
        TextView locationDistance;
        RecyclerView recyclerView;

        ReserveLocationsViewHolder(@NonNull View itemView) {

            super(itemView);

            locationAddress = itemView.findViewById(R.id.VehiclesLocationAddress);
            // These sizes are set in scaled pixels after inflation and replace any sizes given in
            // card_reserve_locations.
            locationAddress.setTextSize(14);
            locationName = itemView.findViewById(R.id.VehiclesLocationName);
            locationName.setTextSize(12);
            locationDistance = itemView.findViewById(R.id.VehiclesLocationDistance);
            locationDistance.setTextSize(10);
            recyclerView = itemView.findViewById(R.id.ReserveLocationsRecyclerView);
        }
    }
}
