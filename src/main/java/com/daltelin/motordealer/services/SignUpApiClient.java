/*
 * Builds and caches one Retrofit instance and one OkHttpClient, from which the SignUpApi is
 * created. getRetrofitInstance builds the Retrofit on first use from the secure server URL, a Gson
 * converter limited to @Expose fields, and the shared client; later calls return the cached
 * instance. Every request first passes an interceptor that sets the JSON content type and the app
 * user agent, then a body logger that is active only in develop builds. Connect, read and write
 * timeouts are 30 seconds each, and develop builds add a Stetho network interceptor.
 */
package com.daltelin.motordealer.services;

import android.content.Context;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.daltelin.motordealer.application.DealersApp;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SignUpApiClient {

    private static Context context;

    static Gson gsonConfig =
        new GsonBuilder()
            .excludeFieldsWithoutExposeAnnotation()
            .create();

    private static final String TAG = "SignUpApiClient";

    private static Retrofit retrofit;
    private static OkHttpClient okHttpClient;

    /**
     * Private so the class is used only through its static methods.
     */
    private SignUpApiClient() {
    }

    public static Retrofit getRetrofitInstance() {
        if (context == null) {
            context = DealersApp.getAppContext();
        }
        return provideRetrofit();
    }

    private static Retrofit provideRetrofit() {
        if (retrofit == null) {
            // Retrofit rejects a base URL that does not end in "/", hence the appended slash. The
            // URL is read only once, so a later change in DealersApp does not reach the cached
            // instance.
            retrofit = new Retrofit.Builder()
                    .baseUrl(DealersApp.getServerSecureUrl() + "/")
                    .addConverterFactory(GsonConverterFactory.create(gsonConfig))
                    .client(provideOkHttpClient())
                    .build();
        }
        return retrofit;
    }

    static OkHttpClient provideOkHttpClient() {
        if (okHttpClient == null) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            // BODY logs headers and full bodies; in other builds nothing is logged.
            loggingInterceptor.setLevel(DealersApp.isDevelop() ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

            // Application interceptors run in the order they are added, so the logger already sees
            // the common headers.
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Interceptor.Chain chain) throws IOException {
                            Request.Builder builder = chain.request().newBuilder();
                            setCommonHeaders(builder);
                            return chain.proceed(builder.build());
                        }
                    })
                    .addInterceptor(loggingInterceptor)
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS);

            if (DealersApp.isDevelop()) {
                // As a network interceptor, Stetho sees each request as it is actually sent.
                builder.addNetworkInterceptor(new StethoInterceptor());
            }
            okHttpClient = builder.build();
        }
        return okHttpClient;
    }

    /**
     * header() replaces any existing value of the same name instead of adding a second one.
     */
    private static void setCommonHeaders(Request.Builder builder) {
        builder.header("Content-Type", "application/json");
        builder.header("User-Agent", "motordealer-android");
    }

}
