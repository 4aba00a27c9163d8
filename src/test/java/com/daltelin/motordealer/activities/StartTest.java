package com.daltelin.motordealer.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.daltelin.motordealer.AppTestBase;
import com.daltelin.motordealer.R;
import com.daltelin.motordealer.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The start: the launcher on a fresh install asks for the country, then opens the login. */
public class StartTest extends AppTestBase {

    @Test
    public void freshInstallAsksForTheCountryThenLogsIn() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(SplashScreenActivity.class.getName(), launch.getComponent().getClassName());
        Robolectric.buildActivity(SplashScreenActivity.class, launch).setup();

        CountrySelectionActivity countries = next(CountrySelectionActivity.class);
        click(countries, R.id.layout_peru);
        assertEquals("peru.todoautos.com.pe",
                SharedPreferencesUtil.obtainStringFromSharedPreferences(countries, "userSelectedCountry"));
        next(LoginActivity.class);

        // Once chosen, the country is kept: the next start goes straight to the login.
        Robolectric.buildActivity(SplashScreenActivity.class, launch).setup();
        next(LoginActivity.class);
    }
}
