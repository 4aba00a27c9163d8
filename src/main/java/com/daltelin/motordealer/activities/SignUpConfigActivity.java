/*
 * Shows the configuration menu for a logged-in dealer. It finishes at once when the stored
 * loggedDealerId is 0; otherwise it loads the associated dealers asynchronously and only then sets
 * up the toolbar and the rows. The billing, plan and payment rows each log an analytics event and
 * open their sign-up screen with started_in_config_page set to true. The cancel-plan row opens
 * SignUpCancelPlanActivity without that extra. The cancel-plan row is hidden when there is no
 * active dealer or expiration date, or when the stored subscription status is missing or CANCELED.
 * Neither check sets it back to VISIBLE, so once hidden it stays hidden for the life of this
 * activity.
 */
package com.daltelin.motordealer.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltelin.motordealer.R;
import com.daltelin.motordealer.base.SignUpBaseActivity;
import com.daltelin.motordealer.enums.DealerSubscriptionStatusEnum;
import com.daltelin.motordealer.handler.DealerHandler;
import com.daltelin.motordealer.implementations.UriAndBodyUserImpl;
import com.daltelin.motordealer.interfaces.HandlerCallback;
import com.daltelin.motordealer.models.Dealer;
import com.daltelin.motordealer.utils.GoogleAnalyticsPusher;
import com.daltelin.motordealer.utils.SharedPreferencesUtil;

public class SignUpConfigActivity extends SignUpBaseActivity {

    private static final String TAG = "SignUpConfigActivity";
    @BindView(R.id.toolbar)
    protected Toolbar toolbar;

    @BindView(R.id.billingInfoRL)
    protected RelativeLayout billingInfoRL;
    @BindView(R.id.plansRL)
    protected RelativeLayout plansRL;
    @BindView(R.id.paymentTypeRL)
    protected RelativeLayout paymentTypeRL;
    @BindView(R.id.cancelPlanRL)
    protected RelativeLayout cancelPlanRL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_config);
        ButterKnife.bind(this);

        // A stored id of 0 is taken to mean no dealer is logged in, and the activity closes
        // without loading anything.
        if (SharedPreferencesUtil.obtainLongFromSharedPreferences(getApplicationContext(), "loggedDealerId").longValue() == 0L) {
            Log.e(TAG, "onCreate: " + getString(R.string.required_fields_are_missing));
            finish();
        }
        else {
            DealerHandler dealerHandler = new DealerHandler(getApplicationContext());
            // The toolbar and row listeners are set only when the associated dealers load with
            // operation OK. Any other result leaves the screen without them.
            dealerHandler.getAssociatedDealers(new HandlerCallback.listener() {
                @Override
                public void onResponse(int operation) {
                    if (operation == HandlerCallback.OK) {
                        initializeToolbar();
                        initializeComponents();
                        // status 5: the dealer may not access the configuration
                        if (SharedPreferencesUtil.obtainLongFromSharedPreferences(getApplicationContext(), "dealer_status_id").longValue() == 5L)
                            checkPublish(R.string.cant_access);
                    }
                }
            }, new UriAndBodyUserImpl());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one, which comes before the associated dealers
        // have loaded. The stored status is checked again whenever the user comes back from
        // another screen.
        Long dealerSubscriptionStatus = SharedPreferencesUtil.obtainLongFromSharedPreferences(getApplicationContext(), "dealer_plan_subscription_status");
        // A missing value is handled before unboxing; both a missing status and CANCELED hide the
        // row.
        if (dealerSubscriptionStatus == null || dealerSubscriptionStatus.longValue() == DealerSubscriptionStatusEnum.CANCELED.getValue())
            cancelPlanRL.setVisibility(View.GONE);
    }

    @Override
    protected void initializeToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.configuration));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A back arrow rather than the close icon the cancel screen uses; onOptionsItemSelected
        // finishes for any menu item, including this one.
        toolbar.setNavigationIcon(R.drawable.left_arrow_icon_wraped);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        finish();
        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    private void initializeComponents() {
        billingInfoRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalyticsPusher.trackerSendEvent(handler,getString(R.string.configuration), getString(R.string.button_click), getString(R.string.sign_up_billing_info));
                Intent i = new Intent(getApplicationContext(), SignUpBillingInfoActivity.class);
                // The flag tells the opened screen it was launched from configuration rather than
                // from the sign-up flow; the two other rows pass the same flag.
                i.putExtra("started_in_config_page", true);
                startActivity(i);
            }
        });
        plansRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalyticsPusher.trackerSendEvent(handler,getString(R.string.configuration), getString(R.string.button_click), getString(R.string.sign_up_selected_plan));
                Intent i = new Intent(getApplicationContext(), SignUpSelectedPlanActivity.class);
                i.putExtra("started_in_config_page", true);
                startActivity(i);
            }
        });
        paymentTypeRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalyticsPusher.trackerSendEvent(handler,getString(R.string.configuration), getString(R.string.button_click), getString(R.string.sign_up_payment_method));
                Intent i = new Intent(getApplicationContext(), SignUpPaymentActivity.class);
                i.putExtra("started_in_config_page", true);
                startActivity(i);
            }
        });
        Dealer dealer = new DealerHandler(this).getActiveDealer();
        // The row is hidden for the same missing data that makes SignUpCancelPlanActivity close
        // itself in onCreate.
        if (dealer == null || dealer.getPlanExpirationDate() == null)
            cancelPlanRL.setVisibility(View.GONE);
        // The listener is attached even when the row is GONE, but a GONE view receives no clicks.
        cancelPlanRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalyticsPusher.trackerSendEvent(handler,getString(R.string.configuration), getString(R.string.button_click), getString(R.string.sign_up_cancel_plan));
                // No started_in_config_page extra here; the cancel screen loads the active dealer
                // again and checks its own preconditions.
                Intent i = new Intent(getApplicationContext(), SignUpCancelPlanActivity.class);
                startActivity(i);
            }
        });
    }

}
