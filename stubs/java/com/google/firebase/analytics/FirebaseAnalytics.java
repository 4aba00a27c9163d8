// Stand-in for Firebase Analytics, which can't start here without a Google project's config.
// It sends nothing anywhere.
package com.google.firebase.analytics;

import android.content.Context;

public class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    public static FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * Drops the ID, which Firebase Analytics would attach to later events as the user ID.
     */
    public void setUserId(String id) {
    }
}
