/*
 * Shows a help menu for an active reservation with three choices: damage, dirty car and accident.
 * Each choice opens DamageDetailsActivity with its own header text and the same reservation, then
 * closes this screen. The back arrow only closes it. The reservation arrives as a parcelable extra
 * in onCreate and is kept only so it can be passed on.
 */
package com.ZenraDor.dorrilor.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ZenraDor.dorrilor.Models.Responses.GetActiveReservation.GetActiveReservationsResponse;
import com.ZenraDor.dorrilor.R;

public class DamageActivity extends AppCompatActivity implements View.OnClickListener
{

    ImageView back;
    LinearLayout damages, dirty, accident;
    /**
     * The reservation handed in by the caller, passed on unchanged to the details screen; it is
     * null when the extra is absent.
     */
    GetActiveReservationsResponse response;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        back = (ImageView) findViewById(R.id.Back);
        back.setOnClickListener(this);
        damages = (LinearLayout) findViewById(R.id.HelpDamages);
        damages.setOnClickListener(DamageActivity.this);

        dirty = (LinearLayout) findViewById(R.id.HelpDirty);
        dirty.setOnClickListener(DamageActivity.this);


        accident = (LinearLayout) findViewById(R.id.HelpAccident);
        accident.setOnClickListener(DamageActivity.this);


        // Read under the same key the details screen reads and writes, so the reservation carries
        // across the hop between the two screens in either direction.
        response = getIntent().getParcelableExtra("GetActiveReservationsResponse");


    }


    @Override
    public void onClick(View v)
    {

        switch (v.getId())
        {

            case R.id.Back:
                finish();
                break;
            case R.id.HelpDamages:
                Intent d = new Intent(DamageActivity.this, DamageDetailsActivity.class);
                d.putExtra("Header", getString(R.string.damage_label));
                d.putExtra("GetActiveReservationsResponse", response);
                startActivity(d);
                // Finishing here means the system back from the details screen does not return to
                // this menu; the details screen's own back arrow starts a fresh copy of it
                // instead.
                finish();
                break;
            case R.id.HelpDirty:
                Intent di = new Intent(DamageActivity.this, DamageDetailsActivity.class);
                di.putExtra("Header", getString(R.string.dirty_label));
                di.putExtra("GetActiveReservationsResponse", response);

                startActivity(di);
                finish();
                break;
            case R.id.HelpAccident:
                Intent ac = new Intent(DamageActivity.this, DamageDetailsActivity.class);
                ac.putExtra("Header", getString(R.string.accident_label));
                ac.putExtra("GetActiveReservationsResponse", response);

                startActivity(ac);
                finish();
                break;

        }
    }


}
