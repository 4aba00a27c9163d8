/*
 * Runs once at launch and then only decides which screen comes next. The pause runs on
 * BaseActivity's main-thread handler, and the choice depends on whether DealersApp holds a secure
 * URL once the stored country has been applied.
 */
package com.daltelin.motordealer.activities;

import android.content.Intent;
import android.os.Bundle;

import com.daltelin.motordealer.R;
import com.daltelin.motordealer.application.DealersApp;
import com.daltelin.motordealer.base.BaseActivity;
import com.daltelin.motordealer.utils.SharedPreferencesUtil;

/**
 * Launcher. After a short pause it restores the server URLs of the stored country and opens login,
 * or opens country selection when no usable country is stored.
 */
public class SplashScreenActivity extends BaseActivity {

    /**
     * One second, in milliseconds.
     */
    private static final long SPLASH_DURATION = 1000L;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        // handler is only created in BaseActivity.onCreate, so this post must follow
        // super.onCreate.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                navigate();
            }
        }, SPLASH_DURATION);
    }

    private void navigate() {
        // Back during the pause has already closed the app.
        if (isFinishing()) {
            return;
        }
        String country = SharedPreferencesUtil.obtainStringFromSharedPreferences(this, "userSelectedCountry");
        // With an empty stored string the properties are not consulted, and the next line sends
        // the user to country selection.
        if (!country.isEmpty()) {
            DealersApp.updateServerUrlsByProperties(getApplicationContext(), country);
        }
        // A country the properties do not know leaves the URLs unset, so it is chosen again.
        Class<?> next = country.isEmpty() || DealersApp.getServerSecureUrl() == null
                ? CountrySelectionActivity.class : LoginActivity.class;
        startActivity(new Intent(getApplicationContext(), next));
        // Finishing takes the splash off the back stack, so Back from the next screen does not
        // return here.
        finish();
    }
}
