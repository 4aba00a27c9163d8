/*
 * Builds, on the first request, the single Retrofit instance that the lead API calls go through,
 * and returns that same instance on every later call.
 */
package com.daltelin.motordealer.services;

import com.daltelin.motordealer.application.DealersApp;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds one lazily built Retrofit for the lead API. It shares the sign-up client's Gson and
 * OkHttp client; only the base URL differs.
 */
public class MotorLeadApiClient {

    /**
     * Null until the first getRetrofitInstance call; the base URL is read from DealersApp only
     * while building, so later changes to it are not picked up.
     */
    private static Retrofit retrofit;

    private MotorLeadApiClient() {
    }

    public static Retrofit getRetrofitInstance() {
        if (retrofit == null) {
            // The prefix ends with a slash, as Retrofit requires of a base URL.
            retrofit = new Retrofit.Builder()
                    .baseUrl(DealersApp.getMotorleadServerUrl() + DealersApp.getMotorleadServerPrefix())
                    .addConverterFactory(GsonConverterFactory.create(SignUpApiClient.gsonConfig))
                    .client(SignUpApiClient.provideOkHttpClient())
                    .build();
        }
        return retrofit;
    }
}
