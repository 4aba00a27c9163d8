/*
 * Reacts to a tapped OneSignal push. When the payload's additional data carries a leadId, it
 * fetches that lead and opens its detail screen as the root of a fresh task.
 */
package com.daltelin.motordealer.handler;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.volley.Response;
import com.daltelin.motordealer.activities.LeadProspectDetailActivity;
import com.daltelin.motordealer.models.Lead;
import com.daltelin.motordealer.services.MotorLeadService;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.json.JSONObject;

public class OneSignalNotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {

    private Context context;

    private MotorLeadService motorLeadService;

    private static final String TAG = "OneSignalOpenedHandler";


    public OneSignalNotificationOpenedHandler(Context context) {
        this.context = context;
        motorLeadService = new MotorLeadService();
    }


    @Override
    public void notificationOpened(OSNotificationOpenResult result) {

        JSONObject data = result.notification.payload.additionalData;

        Log.d(TAG, "notificationOpened: data: " + data);

        if (data != null) {

            // The null fallback makes a missing key yield null instead of an empty string, so
            // pushes without a leadId stop here.
            String leadId = data.optString("leadId", null);

            if (leadId != null) {

                motorLeadService.getLeadById(new Response.Listener<Lead>() {
                    @Override
                    public void onResponse(Lead lead) {

                        // A null lead opens nothing, so the tap has no visible effect.
                        if (lead != null) {

                            Intent intent = new Intent(context, LeadProspectDetailActivity.class);
                            // NEW_TASK allows the start from a non-Activity context, and
                            // CLEAR_TASK together with it removes the task's existing activities,
                            // so the detail screen starts alone.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.putExtra("Lead", lead);
                            intent.putExtra("STARTED_IN_PUSH_NOTIFICATION", true);
                            context.startActivity(intent);

                        }
                    }
                }, leadId);
            }
        }
    }
}
