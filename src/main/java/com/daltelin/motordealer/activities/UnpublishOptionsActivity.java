/*
 * Offers three ways to unpublish a vehicle whose ID and price arrive as intent extras. The two
 * "sold" rows pass the vehicle ID, a reason code (1 or 2) and the price on to
 * InsertSoldPriceActivity. The "regretted" row unpublishes directly through VehicleHandler with
 * reason 3. On success the app restarts at the listing screen in a fresh task, on failure a toast
 * is shown, and back or any toolbar item simply closes the screen.
 */
package com.daltelin.motordealer.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltelin.motordealer.R;
import com.daltelin.motordealer.base.BaseActivity;
import com.daltelin.motordealer.handler.VehicleHandler;
import com.daltelin.motordealer.interfaces.HandlerCallback;

public class UnpublishOptionsActivity extends BaseActivity {

    /**
     * Both values are read once in onCreate from the intent extras and passed on unchanged to the
     * next step.
     */
    private long vehicleId;
    private long price;

    @BindView(R.id.soldInTV)
    protected TextView soldInTV;

    @BindView(R.id.soldInRL)
    protected RelativeLayout soldInRL;

    @BindView(R.id.soldOutRL)
    protected RelativeLayout soldOutRL;

    @BindView(R.id.regrettedRL)
    protected RelativeLayout regrettedRL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.animateActivityVertical = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_un_publish_options);
        ButterKnife.bind(this);
        // A missing extra reads as 0, which counts as no vehicle and finishes the activity.
        vehicleId = getIntent().getLongExtra("vehicle_id", 0);
        price = getIntent().getLongExtra("price", 0);
        if (vehicleId == 0) {
            this.finish();
        }
        // For example, the label reads "Sold in", then a space, then the country brand name.
        soldInTV.setText(getString(R.string.sold_in).concat(" ").concat(getCountryBrandName()));
        setComponentActions();
    }

    @Override
    protected void onStart() {
        // The toolbar comes from BaseActivity and is configured before super.onStart runs.
        this.toolbar.setTitle(getString(R.string.un_publish_vehicle));
        this.toolbar.setNavigationIcon(R.drawable.close_icon);
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        super.onStart();
    }

    private void setComponentActions() {
        this.soldInRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This row sends reason 1 and the sold-out row below sends 2. The price goes along
                // so the next screen has it.
                Intent intent = new Intent(getApplicationContext(), InsertSoldPriceActivity.class);
                intent.putExtra("vehicle_id", vehicleId);
                intent.putExtra("un_publishReason", 1);
                intent.putExtra("price", price);
                startActivity(intent);
            }
        });
        this.soldOutRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), InsertSoldPriceActivity.class);
                intent.putExtra("vehicle_id", vehicleId);
                intent.putExtra("un_publishReason", 2);
                intent.putExtra("price", price);
                startActivity(intent);
            }
        });
        this.regrettedRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reason 3: the dealer regretted publishing
                VehicleHandler vehicleHandler = new VehicleHandler(getApplicationContext());
                // The callback built by unPublish decides where the user goes once the handler
                // reports back.
                vehicleHandler.unpublished(vehicleId, unPublish(), 3, 0);
            }
        });
    }

    private HandlerCallback.listener unPublish() {
        return new HandlerCallback.listener() {
            @Override
            public void onResponse(int result) {
                // Only OK counts as success. Any other value leaves the user here with an error
                // toast.
                if (result == HandlerCallback.OK) {
                    Intent intent = new Intent(getApplicationContext(), ListingActivity.class);
                    // NEW_TASK together with CLEAR_TASK discards the back stack. The listing
                    // becomes the only activity, so back cannot return to this screen.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }else{
                    Toast.makeText(getApplicationContext(),
                            R.string.republish_error_text, Toast.LENGTH_LONG).show();
                }
            }
        };
    }

    @Override
    public void onBackPressed() {
        // Back only finishes this activity and does not call super.onBackPressed.
        this.finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the close icon, closes the screen.
        this.finish();
        return true;
    }
}
