/*
 * Creates the app's one shared Volley RequestQueue on first use and adds requests to it.
 */
package com.daltelin.motordealer.application;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley queue, bound to the application context so no screen is kept alive by it.
 */
public class AppSingletonQueue {

    private static AppSingletonQueue instance;

    private RequestQueue requestQueue;

    private AppSingletonQueue(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * synchronized keeps two threads from creating two queues. Only the first caller's context is
     * used; contexts passed later are ignored.
     */
    public static synchronized AppSingletonQueue getInstance(Context context) {
        if (instance == null) {
            instance = new AppSingletonQueue(context);
        }
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }
}
