/*
 * Routes a broadcast that names a vehicle, a dealer and a site either straight to the vehicle
 * completion screen or to the login screen. onReceive first checks the extras and compares the
 * site with the country stored in shared preferences. It then searches the saved administrator's
 * dealers: a match stores that dealer id and opens CompleteVehicleActivity. In every other case
 * sendToLogin chooses between login and a rejection toast, depending on whether the previously
 * stored dealer belongs to that administrator.
 */
package com.daltelin.motordealer.services;

import static com.daltelin.motordealer.utils.Constants.FINISH;
import static com.daltelin.motordealer.utils.Constants.LOGGED_DEALER;
import static com.daltelin.motordealer.utils.Constants.LOGGED_DEALER_ID;
import static com.daltelin.motordealer.utils.Constants.SITE;
import static com.daltelin.motordealer.utils.Constants.USER_SELECTED_COUNTRY;
import static com.daltelin.motordealer.utils.Constants.VEHICLE_ID;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.daltelin.motordealer.R;
import com.daltelin.motordealer.application.DealersApp;
import com.daltelin.motordealer.models.Dealer;
import com.daltelin.motordealer.models.DealerAdministrator;
import com.daltelin.motordealer.utils.SharedPreferencesUtil;

public class VehicleReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, final Intent intent) {
        // getLongExtra returns the default 0 when the extra is absent, so 0 means "missing" for
        // both ids; the values are boxed into Long, which is why the test below uses equals(0L).
        Long vehicle_id = intent.getLongExtra(VEHICLE_ID, 0);
        Long dealer_id = intent.getLongExtra(LOGGED_DEALER_ID, 0);
        String site = intent.getStringExtra(SITE);

        Log.e(this.toString(), "veh:" + vehicle_id + "dea:" + dealer_id + "ser:" + site);

        DealersApp.checkforRecoverUrl(context);

        String siteUser = SharedPreferencesUtil.obtainStringFromSharedPreferences(context, USER_SELECTED_COUNTRY);

        // All three extras must be present and the site non-empty; otherwise nothing is stored and
        // the user only sees the bad_user toast.
        if (!vehicle_id.equals(0L) && !dealer_id.equals(0L) && site != null && !site.equals("")) {

            DealerAdministrator loggedDealer = SharedPreferencesUtil.obtainDealerFromSharedPreferences(context, LOGGED_DEALER);
            long currentDealer = SharedPreferencesUtil.obtainLongFromSharedPreferences(context, LOGGED_DEALER_ID);
            boolean isDealerFound = false;

            if (loggedDealer != null && loggedDealer.getDealers() != null) {

                /** CHECK TO PREVENT CROSS USER NOTIFICATION */
                if (!siteUser.toLowerCase().equals(site.toLowerCase())) {
                    // Both sites are lowercased before comparing, so only a real site mismatch
                    // lands here; it toasts and returns without reaching the login route.
                    Toast.makeText(context, context.getString(R.string.bad_user), Toast.LENGTH_LONG).show();
                    return;
                }

                // isDealerFound records whether the dealer id already stored belongs to this
                // administrator; it only matters if no dealer matches dealer_id below, and then it
                // blocks the login route.
                for (Dealer dealer : loggedDealer.getDealers()) {
                    if (dealer.getId().equals(currentDealer)) {
                        isDealerFound = true;
                    }
                }

                for (Dealer dealer : loggedDealer.getDealers()) {
                    if (dealer.getId().equals(dealer_id)) {
                        // Storing the target dealer id before the launch makes it the active
                        // dealer for the screen being opened.
                        SharedPreferencesUtil.saveLongInSharedPreferences(context, LOGGED_DEALER_ID, dealer_id);

                        Intent completeVehicleActivity = new Intent();
                        completeVehicleActivity.setClassName("com.daltelin.motordealer", "com.daltelin.motordealer.activities.CompleteVehicleActivity");
                        // NEW_TASK is needed because a receiver's context is not an activity;
                        // SINGLE_TOP reuses an instance already on top.
                        completeVehicleActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        completeVehicleActivity.putExtra(VEHICLE_ID, vehicle_id);
                        completeVehicleActivity.putExtra(FINISH, true);
                        context.startActivity(completeVehicleActivity);
                        return;
                    }
                }
            }
            // Reached when no administrator is saved, it has no dealer list, or none of its
            // dealers has dealer_id.
            sendToLogin(context, site, vehicle_id, isDealerFound, dealer_id);
        } else {
            Toast.makeText(context, context.getString(R.string.bad_user), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens login only when the stored dealer was not among the administrator's dealers; this
     * always holds when no administrator was saved. Otherwise the target dealer belongs to a
     * different account, and the user gets the bad_user toast instead.
     */
    private void sendToLogin(Context context, String site, Long vehicle_id, Boolean isDealerFound, Long dealerId) {
        if (!isDealerFound) {
            // Runs before the login intent is built, so the server URLs already follow the
            // broadcast's site when login starts.
            DealersApp.updateServerUrlsByProperties(context, site);
            Intent loginActivity = new Intent();
            loginActivity.setClassName("com.daltelin.motordealer", "com.daltelin.motordealer.activities.LoginActivity");
            loginActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            loginActivity.putExtra(VEHICLE_ID, vehicle_id);
            loginActivity.putExtra(LOGGED_DEALER_ID, dealerId);
            loginActivity.putExtra(FINISH, true);
            context.startActivity(loginActivity);
        } else {
            Toast.makeText(context, context.getString(R.string.bad_user), Toast.LENGTH_LONG).show();
        }
    }
}
