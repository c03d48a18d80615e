/*
 * Lists completed rentals from a GetRentalsResponse as card_my_trips rows and opens
 * MyTripsDetailsActivity with the Rental that was tapped. Binding reads the rental at the row's
 * position and fills the text views. Its pickup and drop-off times are rewritten through
 * Extensions.FormatDateTimeToEU inside the shared response. Each holder keeps the Rental it last
 * bound, so its click listener, set once when the holder is created, sends the matching one.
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
import com.ZenraDor.dorrilor.Models.Responses.GetRentalsResponse;
import com.ZenraDor.dorrilor.Models.Responses.Rental;
import com.ZenraDor.dorrilor.R;
import com.ZenraDor.dorrilor.Utilities.Extensions;
import com.squareup.picasso.Picasso;

public class NavigationMyTripsCompletedAdapter extends RecyclerView.Adapter<NavigationMyTripsCompletedAdapter.MyTripsCompletedViewHolder>
{
    /**
     * The caller's response is held by reference and changed during binding, because the converted
     * date strings are stored back into its rentals.
     */
    private GetRentalsResponse response;
    /**
     * Used to build and start the details intent from the row click listener.
     */
    private Context context;

    public NavigationMyTripsCompletedAdapter(GetRentalsResponse response, Context context) {
        this.response = response;
        this.context = context;
    }

    @NonNull
    @Override
    public MyTripsCompletedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyTripsCompletedViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_my_trips, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyTripsCompletedViewHolder holder, int position)
    {
        holder.number.setText("Trip #" + response.getRentals().get(position).getRANumber());

        // The image is loaded only for a non-empty URL. getVehicleImage must not return null,
        // since equals is called on its result.
        if(!response.getRentals().get(position).getVehicle().getVehicleImage().equals(""))
        {
            Picasso.get()
                    .load(response.getRentals().get(position).getVehicle().getVehicleImage()) //server
                    .into(holder.vehicleImage);
        }

        // The converted value replaces the rental's own field. Both the text shown here and the
        // Rental passed on click therefore hold FormatDateTimeToEU's result, not the string that
        // came with the response.
        response.getRentals().get(position).setPickUpDateTime(Extensions.FormatDateTimeToEU(response.getRentals().get(position).getPickUpDateTime()));
        response.getRentals().get(position).setDropOffDateTime(Extensions.FormatDateTimeToEU(response.getRentals().get(position).getDropOffDateTime()));
        holder.dateTime.setText(response.getRentals().get(position).getPickUpDateTime() + " - " + response.getRentals().get(position).getDropOffDateTime());
        holder.makeModel.setText(response.getRentals().get(position).getVehicle().getMakeName() + " " + response.getRentals().get(position).getVehicle().getModelName());
        holder.pickupLocation.setText(response.getRentals().get(position).getPickUpLocation().getLocationName());
        holder.dropoffLocation.setText(response.getRentals().get(position).getDropOffLocation().getLocationName());
        // The currency code and amount are joined with one space, so a code "EUR" and an amount
        // 120 show as "EUR 120".
        holder.cost.setText(response.getRentals().get(position).getCurrencyCode() + " " + response.getRentals().get(position).getTotalAmount());

        // Remembered so the click listener sends this row's current rental, even after the holder
        // is recycled for another position.
        holder.agreementDetailsInfo = response.getRentals().get(position);
    }

    @Override
    public int getItemCount() {
        // getRentals must not return null. An empty list simply gives no rows.
        return response.getRentals().size();
    }

    class MyTripsCompletedViewHolder extends RecyclerView.ViewHolder {
        
        TextView number;
        ImageView vehicleImage;
        TextView dateTime;
        TextView makeModel;
        TextView pickupLocation;
        TextView dropoffLocation;
        TextView cost;
        Rental agreementDetailsInfo;
        
        MyTripsCompletedViewHolder(@NonNull View itemView) {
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
                // The rental goes under the key AgreementDetailsInfo. The upcoming-trips adapter
                // opens the same activity with ReservationDetailsInfo instead.
                intent.putExtra("AgreementDetailsInfo", agreementDetailsInfo);
                context.startActivity(intent);
            });
        }
    }
}
