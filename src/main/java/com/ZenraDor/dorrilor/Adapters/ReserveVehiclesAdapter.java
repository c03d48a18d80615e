/*
 * Turns a grouped availability result into one flat, scrollable list of vehicles and opens a
 * reservation confirmation for the one tapped. The constructor walks every group once. It copies
 * the group's vehicle type id, standard and company hourly rates, and quote list onto each of the
 * group's vehicles. It then appends each vehicle, with its group's type image, to two parallel
 * lists that share an index. Binding reads only those lists and the login preference. A row tap
 * packs the vehicle, one chosen quote, the result's location and the constructor's dates and times
 * into the intent, and saves the location's contact details to preferences.
 */
package com.ZenraDor.dorrilor.Adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZenraDor.dorrilor.Activities.ReserveConfirmationActivity;
import com.ZenraDor.dorrilor.Models.Responses.GetLocationsByAvailableVehicles.QuoteCalculate;
import com.ZenraDor.dorrilor.Models.Responses.GetLocationsByAvailableVehicles.Result;
import com.ZenraDor.dorrilor.Models.Responses.GetLocationsByAvailableVehicles.Vehicle;
import com.ZenraDor.dorrilor.Preferences.GetLocationDetailsPreference;
import com.ZenraDor.dorrilor.Preferences.LoginPreference;
import com.ZenraDor.dorrilor.R;
import com.ZenraDor.dorrilor.Utilities.Extensions;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ReserveVehiclesAdapter extends RecyclerView.Adapter<ReserveVehiclesAdapter.ReserveVehiclesViewHolder>
{
    /**
     * The whole response; only its location is read after construction, and that location is the
     * same for every row.
     */
    private Result availableVehiclesWithRateDto;
    private Context context;
    /**
     * Holds one entry per vehicle across all groups, in group order; its index is the adapter
     * position.
     */
    private ArrayList<Vehicle> vehicleList = new ArrayList<>();
    private ArrayList<QuoteCalculate> quoteCalculateList = new ArrayList<>();
    private ArrayList<QuoteCalculate> quoteCalculateListCompany = new ArrayList<>();
    /**
     * Kept in step with vehicleList, so index i holds the type image of the group that vehicle i
     * came from.
     */
    private ArrayList<String>	vehicleTypeImageList=new ArrayList<>();
    /**
     * Never read while binding; these values are only forwarded as extras when a row is tapped.
     */
    private String startDate,startTime,endDate,endTime;
    /**
     * Scratch values used only while the constructor runs; after it they hold whatever the last
     * group set.
     */
    private Double hourlyRate,hourlyRateCompany;
    private LoginPreference loginPreference;

    /**
     * Changes the Vehicle objects inside the given result through their setters, so the caller's
     * result holds the stamped rates afterwards. For example, a group with quotes [standard 10.0,
     * company 8.0] and two vehicles yields two list entries, each with hourlyRate 10.0 and
     * hourlyRateCompany 8.0.
     */
    public ReserveVehiclesAdapter(Result availableVehiclesWithRateDto, Context context,
								  String startDate, String startTime, String endDate, String endTime)
    {
        this.availableVehiclesWithRateDto=availableVehiclesWithRateDto;
        this.context=context;
        this.startDate=startDate;
        this.startTime=startTime;
        this.endDate=endDate;
        this.endTime=endTime;
        loginPreference= new LoginPreference(context);

        // hourlyRate and hourlyRateCompany are reset for each group, so a group with no matching
        // quote gets null (a company customer is then shown the standard rate). Within a group,
        // the last matching quote wins.
        for (int i=0;i<availableVehiclesWithRateDto.getAvailableVehiclesWithRateDto().size();i++)
        {
            hourlyRate=null;
            hourlyRateCompany=null;
            for (int j=0;j<availableVehiclesWithRateDto.getAvailableVehiclesWithRateDto().get(i).getQuoteCalculates().size();j++)
            {
                if (!availableVehiclesWithRateDto.getAvailableVehiclesWithRateDto().get(i).getQuoteCalculates().get(j).getCompanyRate())
                {
                    hourlyRate=availableVehiclesWithRateDto.getAvailableVehiclesWithRateDto().get(i).getQuoteCalculates().get(j).getHourlyRateWithTaxes();
                }
                else
                {
                    hourlyRateCompany=availableVehiclesWithRateDto.getAvailableVehiclesWithRateDto().get(i).getQuoteCalculates().get(j).getHourlyRateWithTaxes();
                }
            }

            for (int k=0;k<availableVehiclesWithRateDto.getAvailableVehiclesWithRateDto().get(i).getVehicles().size();k++)
            {
                // Copying the group's data onto each vehicle lets binding and the click handler
                // work from the vehicle alone.
                availableVehiclesWithRateDto.getAvailableVehiclesWithRateDto().get(i).getVehicles().get(k).setVehicleTypeID(availableVehiclesWithRateDto.getAvailableVehiclesWithRateDto().get(i).getVehicleType().getVehicleTypeId());
                availableVehiclesWithRateDto.getAvailableVehiclesWithRateDto().get(i).getVehicles().get(k).setHourlyRate(hourlyRate);
                availableVehiclesWithRateDto.getAvailableVehiclesWithRateDto().get(i).getVehicles().get(k).setHourlyRateCompany(hourlyRateCompany);
                // The click handler later searches this quote list to pick the quote it sends on.
                availableVehiclesWithRateDto.getAvailableVehiclesWithRateDto().get(i).getVehicles().get(k).setQuoteCalculates(availableVehiclesWithRateDto.getAvailableVehiclesWithRateDto().get(i).getQuoteCalculates());

                // These two adds must stay together so both lists keep the same length and index
                // order.
                vehicleList.add(availableVehiclesWithRateDto.getAvailableVehiclesWithRateDto().get(i).getVehicles().get(k));
                vehicleTypeImageList.add(availableVehiclesWithRateDto.getAvailableVehiclesWithRateDto().get(i).getVehicleType().getVehicleTypeImage());
            }
        }
    }

    @Override
    public ReserveVehiclesViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new ReserveVehiclesAdapter.ReserveVehiclesViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_reserve_vehicles,parent,false));
    }

    @Override
    public void onBindViewHolder(ReserveVehiclesViewHolder holder, int position)
    {
        // An empty image string falls back to the group's type image.
        if (!vehicleList.get(position).getVehicleImage().equals(""))
        {
            Picasso.get().load(vehicleList.get(position).getVehicleImage()).into(holder.vehicleImage);
        }
        else
        {
            Picasso.get().load(vehicleTypeImageList.get(position)).into(holder.vehicleImage);
        }

        holder.makeModel.setText(vehicleList.get(position).getMakeName()+" "+vehicleList.get(position).getModelName()+" "+vehicleList.get(position).getYearMade());

        // The company flag is read fresh on every bind, so a change to the login preference shows
        // on the next bind.
        if (!new LoginPreference(context).getIsCompany()){

            // The rate is concatenated as a Double, so with currency symbol S and rate 12.5 the
            // text is "S 12.5/hour".
            holder.feePerHour.setText(loginPreference.getCurrencySymbol()+" "+vehicleList.get(position).getHourlyRate()+"/hour");
        }
        else{
            // A company customer whose group had no company quote sees the standard rate instead.
            if (vehicleList.get(position).getHourlyRateCompany()!=null) {
                holder.feePerHour.setText(loginPreference.getCurrencySymbol()+" "+vehicleList.get(position).getHourlyRateCompany() + "/hour");
            }else{
                holder.feePerHour.setText(loginPreference.getCurrencySymbol()+" "+vehicleList.get(position).getHourlyRate()+"/hour");
            }
        }

        holder.gear.setText(vehicleList.get(position).getTransmission());
        // The calendar is a raw HTML string, loaded with an empty base URL and no history URL.
        holder.vehicleCalendar.loadDataWithBaseURL("",vehicleList.get(position).getVehicleCalendar(),"text/html","UTF-8","");

        // Holders are recycled, so the position is rewritten on every bind, and the click listener
        // reads this field when the tap happens.
        holder.position=position;
    }

    @Override
    public int getItemCount() {
        return vehicleList.size();
    }

    /**
     * An inner, non-static class, so its click listener can read the adapter's lists, context and
     * dates.
     */
    class ReserveVehiclesViewHolder extends RecyclerView.ViewHolder
    {
        ImageView vehicleImage;
        TextView makeModel,feePerHour,gear;
        int position;
        WebView vehicleCalendar;

        ReserveVehiclesViewHolder(View itemView)
        {
            super(itemView);

            vehicleImage=itemView.findViewById(R.id.ReserveVehicleImage);
            makeModel=itemView.findViewById(R.id.ReserveVehicleMakeModel);
            feePerHour=itemView.findViewById(R.id.ReserveVehicleFeePerHour);
            gear=itemView.findViewById(R.id.ReserveVehicleGear);
            vehicleCalendar=itemView.findViewById(R.id.VehicleCalendar);

            // Registered once per holder; the vehicle is looked up at tap time through the
            // holder's current position.
            itemView.setOnClickListener(view ->
            {
                Intent intent = new Intent(context, ReserveConfirmationActivity.class);
                intent.putExtra("LocationsByAvailableVehicle", vehicleList.get(position));
                // The standard quote is sent on (the confirmation takes the company quote for a
                // company customer); a group with no quote at all has no price to confirm.
                QuoteCalculate quote = null;
                // Takes the first quote, and replaces it only when the one held is a company quote
                // and the next is standard. So [company, standard] sends the standard one, while
                // [company, company] sends the first company one.
                for (QuoteCalculate q : vehicleList.get(position).getQuoteCalculates())
                    if (quote == null || quote.getCompanyRate() && !q.getCompanyRate()) quote = q;
                // An empty quote list shows a dialog and starts nothing, and the location
                // preferences are left unchanged.
                if (quote == null) { Extensions.Dialog(context, context.getString(R.string.invalid_response)); return; }
                intent.putExtra("quoteCalculateResponse", quote);
                intent.putExtra("Position", position);
                intent.putExtra("locationDTO", availableVehiclesWithRateDto.getLocationDto());
                intent.putExtra("StartDate",startDate);
                intent.putExtra("StartTime",startTime);
                intent.putExtra("EndDate",endDate);
                intent.putExtra("EndTime",endTime);
                // The picked vehicle's location is the one whose contact details are kept.
                GetLocationDetailsPreference getLocationDetailsPreference = new GetLocationDetailsPreference(context);
                // The preferences are written before the activity starts, so the confirmation
                // screen can read the new location's details.
                getLocationDetailsPreference.setEmail(availableVehiclesWithRateDto.getLocationDto().getLocationEmail());
                getLocationDetailsPreference.setCity(availableVehiclesWithRateDto.getLocationDto().getLocationCity());
                getLocationDetailsPreference.setCountry(availableVehiclesWithRateDto.getLocationDto().getLocationCountry());
                getLocationDetailsPreference.setLocationPhoneNumber(availableVehiclesWithRateDto.getLocationDto().getLocationPhone());
                context.startActivity(intent);
            });
        }
    }
}
