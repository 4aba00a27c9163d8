/*
 * Screen shown after a sale that records the price a vehicle sold for while unpublishing it.
 * onCreate reads the listed price, vehicle id and unpublish reason from the launching intent,
 * binds the views, builds a VehicleHandler and then wires the two buttons. Both buttons call
 * VehicleHandler.unpublished with the same id and reason: send passes the entered or listed price,
 * and not now passes 0. The shared unPublish callback either restarts the task at ListingActivity
 * or shows an error toast.
 */
package com.daltelin.motordealer.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltelin.motordealer.R;
import com.daltelin.motordealer.base.BaseActivity;
import com.daltelin.motordealer.handler.VehicleHandler;
import com.daltelin.motordealer.interfaces.HandlerCallback;

public class InsertSoldPriceActivity  extends BaseActivity {


    @BindView(R.id.sendButton)
    protected TextView sendButton;

    @BindView(R.id.notNowButton)
    protected TextView notNowButton;

    @BindView(R.id.priceET)
    protected EditText priceET;

    private long price;
    private long vehicleId;
    private int reason;

    private VehicleHandler vehicleHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Each extra defaults to 0 when the launching intent lacks it, so a missing price shows
        // "0" as the hint and a missing id is sent as 0.
        price = getIntent().getLongExtra("price", 0);
        vehicleId = getIntent().getLongExtra("vehicle_id", 0);
        reason = getIntent().getIntExtra("un_publishReason", 0);
        setContentView(R.layout.activity_insert_sold_price);

        // ButterKnife.bind must follow setContentView, because it looks the views up in the layout
        // just set; setComponentActions needs these bound fields.
        ButterKnife.bind(this);
        vehicleHandler = new VehicleHandler(this);

        setComponentActions();
    }

    @Override
    protected void onStart() {
        // Runs before super.onStart on every start, so the colour, title and up arrow are
        // reapplied each time the screen becomes visible.
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.turquoise));
        toolbar.setTitle(getString(R.string.congrats_for_your_sale));
        toolbar.setNavigationIcon(R.drawable.left_arrow_icon);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        super.onStart();
    }

    @Override
    public void onBackPressed() {

        // Back only closes the screen; no unpublish request is sent.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the up arrow, finishes the screen and is reported as handled.
        finish();
        return true;
    }

    private void setComponentActions(){
        // The listed price is only a hint, so the field's text stays empty until the user types,
        // which is what the send button's fallback checks.
        priceET.setHint(Long.toString(price));

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field falls back to the listed price, e.g. hint "15000" and no input
                // sends 15000; other text goes through Long.valueOf, and a number it can't read
                // is refused on the field.
                Long sold_price;
                try {
                    sold_price = priceET.getText().toString().equals("")? price:Long.valueOf(priceET.getText().toString());
                } catch (NumberFormatException e) {
                    priceET.setError(getString(R.string.choose_price));
                    return;
                }
                vehicleHandler.unpublished(vehicleId,unPublish(),reason,sold_price);
            }
        });

        notNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Not now still unpublishes the vehicle, with 0 as the sold price.
                vehicleHandler.unpublished(vehicleId,unPublish(),reason, 0L);
            }
        });
    }

    /**
     * Builds a new listener for each request; its result code decides between leaving for the
     * listing and staying here.
     */
    private HandlerCallback.listener unPublish(){
        return new HandlerCallback.listener() {
            @Override
            public void onResponse(int response) {
                // On success, the flags clear the task so ListingActivity starts as its only
                // activity.
                if(response == HandlerCallback.OK) {
                    Intent ruta = new Intent(getApplicationContext(), ListingActivity.class);
                    ruta.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(ruta);
                }else{
                    // On failure the activity stays open, so either button can be pressed again.
                    Toast.makeText(getApplicationContext(), R.string.republish_error_text, Toast.LENGTH_LONG).show();
                }
            }
        };
    }
}
