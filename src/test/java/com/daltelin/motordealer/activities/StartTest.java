/*
 * Launches the manifest's launcher on a clean install and walks the country and login screens. It
 * checks the stored site for a country, the logo and whether sign-up shows. It then checks that
 * going back reopens the country choice and that a second launch skips it.
 */
package com.daltelin.motordealer.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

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
        // Confirms that the launcher is the splash, then starts it with that same intent.
        assertEquals(SplashScreenActivity.class.getName(), launch.getComponent().getClassName());
        Robolectric.buildActivity(SplashScreenActivity.class, launch).setup();

        CountrySelectionActivity countries = next(CountrySelectionActivity.class);
        click(countries, R.id.layout_peru);
        // Tapping a card stores that country's site under userSelectedCountry before the login
        // opens.
        assertEquals("peru.todoautos.com.pe",
                SharedPreferencesUtil.obtainStringFromSharedPreferences(countries, "userSelectedCountry"));
        LoginActivity login = next(LoginActivity.class);
        assertLoginFor(login, R.drawable.todo_autos_logo, View.GONE);

        // Back from the login chooses the country again; only Mexico's site offers sign-up.
        login.onBackPressed();
        click(next(CountrySelectionActivity.class), R.id.layout_mexico);
        assertLoginFor(next(LoginActivity.class), R.drawable.seminuevos_logo, View.VISIBLE);

        // Once chosen, the country is kept: the next start goes straight to the login.
        Robolectric.buildActivity(SplashScreenActivity.class, launch).setup();
        assertLoginFor(next(LoginActivity.class), R.drawable.seminuevos_logo, View.VISIBLE);
    }

    private static void assertLoginFor(LoginActivity login, int logo, int signUpVisibility) {
        // Robolectric's drawable shadow records the resource the drawable was created from, which
        // identifies the logo shown.
        assertEquals(logo, shadowOf(((ImageView) login.findViewById(R.id.mainLogo)).getDrawable()).getCreatedFromResId());
        assertEquals(signUpVisibility, login.findViewById(R.id.singUpBT).getVisibility());
    }
}
