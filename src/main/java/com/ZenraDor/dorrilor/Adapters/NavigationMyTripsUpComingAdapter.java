/*
 * Lists upcoming reservations from a GetReservationsResponse as card_my_trips rows and opens
 * MyTripsDetailsActivity with the Reservation that was tapped. Binding takes the reservation at
 * the row's position and fills the text views. Its pickup and drop-off dates are rewritten through
 * Extensions.FormatDateTimeToEU inside the shared response. Each holder keeps the Reservation it
 * last bound, so its click listener, set once at creation, sends the right one.
 */
package com.ZenraDor.dorrilor.Adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZenraDor.dorrilor.Activities.MyTripsDetailsActivity;
import com.ZenraDor.dorrilor.Models.Responses.GetReservationsResponse;
import com.ZenraDor.dorrilor.Models.Responses.Reservation;
import com.ZenraDor.dorrilor.R;
import com.ZenraDor.dorrilor.Utilities.Extensions;
import com.squareup.picasso.Picasso;

public class NavigationMyTripsUpComingAdapter extends RecyclerView.Adapter<NavigationMyTripsUpComingAdapter.MyTripsUpComingViewHolder>
{
    /**
     * The caller's response is held by reference and changed during binding, because the converted
     * dates are written back into its reservations.
     */
    private GetReservationsResponse response;
    /**
     * Used to build and start the details intent when a row is tapped.
     */
    private Context context;

    public NavigationMyTripsUpComingAdapter(GetReservationsResponse response, Context context) {
        this.response = response;
        this.context = context;
    }

    @NonNull
    @Override
    public MyTripsUpComingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyTripsUpComingViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_my_trips, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyTripsUpComingViewHolder holder, int position) {
        
        holder.number.setText("Reservation #" + response.getReservations().get(position).getReservationNumber());

        // Picasso is called only for a non-empty URL. getVehicleImage must not return null,
        // because equals is called on its result.
        if(!response.getReservations().get(position).getVehicle().getVehicleImage().equals(""))
        {
            Picasso.get()
                    .load(response.getReservations().get(position).getVehicle().getVehicleImage()) //server
                    .into(holder.vehicleImage);
        }

        // The drop-off value is read with getDropOffDate and written with setDroppffDate. The next
        // line reads both dates back through their getters, so the row shows the converted
        // strings.
        response.getReservations().get(position).setPickupDate(Extensions.FormatDateTimeToEU(response.getReservations().get(position).getPickupDate()));
        response.getReservations().get(position).setDroppffDate(Extensions.FormatDateTimeToEU(response.getReservations().get(position).getDropOffDate()));
        holder.dateTime.setText(response.getReservations().get(position).getPickupDate() + " - " + response.getReservations().get(position).getDropOffDate());
        holder.makeModel.setText(response.getReservations().get(position).getVehicle().getMakeName() + " " + response.getReservations().get(position).getVehicle().getModelName());
        holder.pickupLocation.setText(response.getReservations().get(position).getPickUpLocation().getLocationName());
        holder.dropoffLocation.setText(response.getReservations().get(position).getDropOffLocation().getLocationName());
        // The total is turned to text with toString, so getTotalAmount must not return null. A
        // code "EUR" and an amount of 80 show as "EUR 80".
        holder.cost.setText(response.getReservations().get(position).getCurrencyCode() + " " + response.getReservations().get(position).getTotalAmount().toString());

        // Kept for the click listener, so a recycled holder always sends the reservation it
        // currently shows.
        holder.reservationDetailsInfo = response.getReservations().get(position);
    }

    @Override
    public int getItemCount() {
        // getReservations must not return null. Its size is the row count.
        return response.getReservations().size();
    }

    class MyTripsUpComingViewHolder extends RecyclerView.ViewHolder {

        TextView number;
        ImageView vehicleImage;
        TextView dateTime;
        TextView makeModel;
        TextView pickupLocation;
        TextView dropoffLocation;
        TextView cost;
        Reservation reservationDetailsInfo;

        MyTripsUpComingViewHolder(@NonNull View itemView) {
            super(itemView);

            number = itemView.findViewById(R.id.MyTripsNumber);
            vehicleImage = itemView.findViewById(R.id.MyTripsVehicleImage);
            dateTime = itemView.findViewById(R.id.MyTripsDateTime);
            makeModel = itemView.findViewById(R.id.MyTripsMakeModelYear);
            pickupLocation = itemView.findViewById(R.id.MyTripsPickUpLocation);
            dropoffLocation = itemView.findViewById(R.id.MyTripsDropOffLocation);
            cost = itemView.findViewById(R.id.MyTripsCost);

            itemView.setOnClickListener(view -> {
                Intent intent = new Intent(context, MyTripsDetailsActivity.class);
                // The reservation goes under ReservationDetailsInfo, while completed trips use
                // AgreementDetailsInfo for the same activity.
                intent.putExtra("ReservationDetailsInfo", reservationDetailsInfo);
                context.startActivity(intent);
            });
        }
    }
}
