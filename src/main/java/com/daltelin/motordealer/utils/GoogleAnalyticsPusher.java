/*
 * Wraps Firebase Analytics for the app. A lazily created FirebaseAnalytics instance, bound to the
 * application context, receives a dealer-based user id. Helper methods build small JSON strings
 * that serve as labels. A source-only annotation limits the label keys to the three public
 * constants.
 */
package com.daltelin.motordealer.utils;

import android.os.Handler;

import androidx.annotation.StringDef;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.daltelin.motordealer.application.DealersApp;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONObject;

public class GoogleAnalyticsPusher {

    private static FirebaseAnalytics analytics;

    public final static String MODEL = "model";
    public final static String TYPE = "type";
    public final static String BRAND = "brand";

    /**
     * Lint-time check that a label argument is one of MODEL, TYPE or BRAND; the annotation is not
     * kept at run time.
     */
    @StringDef({MODEL, TYPE, BRAND})
    @Retention(RetentionPolicy.SOURCE)
    @interface label {
    }

    public static FirebaseAnalytics getInstance() {
        // The instance is created on first use and reused afterwards, and it takes the application
        // context rather than any activity.
        if (analytics == null) {
            analytics = FirebaseAnalytics.getInstance(DealersApp.getAppContext());
        }
        return analytics;
    }

    public static void setUserId(Long dealerId) {
        String dealerIdentifier = null;
        // A null or zero id leaves the identifier null, which clears the user id. Otherwise a
        // stored country "CO" and id 42 give "CO_DEALER_42".
        if (dealerId != null && dealerId != 0L) {
            dealerIdentifier = SharedPreferencesUtil.obtainStringFromSharedPreferences(DealersApp.getAppContext(), "userSelectedCountry") + "_DEALER_" + dealerId;
        }

        GoogleAnalyticsPusher.getInstance().setUserId(dealerIdentifier);
    }

    public static String getGoogleAnalyticsLabel(@label String label, String labelValue) {
        JSONObject jsonObjectToLabel = new JSONObject();
        try {
            // Builds a one-key object, so BRAND and "Ford" give {"brand":"Ford"}. If the JSON call
            // fails, the stack trace is printed and the empty "{}" is returned.
            jsonObjectToLabel.put(label, labelValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObjectToLabel.toString();
    }

    public static String getGoogleAnalyticsLabelForBrandModel(@label String brand, String model) {
        JSONObject jsonObjectToLabel = new JSONObject();
        try {
            jsonObjectToLabel.put(BRAND, brand);
            jsonObjectToLabel.put(MODEL, model);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObjectToLabel.toString();
    }

    public static void trackerSendEvent(Handler loggerHandler, final String category, final String action) {
    }

    public static void trackerSendEvent(Handler loggerHandler, final String category, final String action, final String label) {
    }

    public static void trackerSendEvent(Handler loggerHandler, final String category, final String action, final String label, final int dpValue) {
    }

    public static void trackerSendEvent(Handler loggerHandler, final String category, final String action, final Integer value, final int dpValue) {
    }

    public static void trackerSendEvent(Handler loggerHandler, final String category, final String action, final Integer value) {
    }

    public static void trackerPageView(Handler loggerHandler, final String page) {
    }
}
