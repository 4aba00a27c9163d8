/*
 * Starts the app as a fresh install and chooses a country at the splash screen to reach the login.
 * It then checks what logging in writes to shared preferences and where each account is routed.
 * Other tests drive the form, a vehicle broadcast or a stopped server, and read toasts, field
 * errors or the snackbar. The login screen's app token is stored under accessToken with its issue
 * time under accessTokenDate, and the expiry checks vary only those two values.
 */
package com.daltelin.motordealer.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.daltelin.motordealer.AppTestBase;
import com.daltelin.motordealer.R;
import com.daltelin.motordealer.activities.CompleteVehicleActivity;
import com.daltelin.motordealer.activities.CountrySelectionActivity;
import com.daltelin.motordealer.activities.LoginActivity;
import com.daltelin.motordealer.activities.SignUpPaymentTypeActivity;
import com.daltelin.motordealer.activities.SplashScreenActivity;
import com.daltelin.motordealer.activities.TabbedDashboardActivity;
import com.daltelin.motordealer.handler.DealerHandler;
import com.daltelin.motordealer.services.UserService;
import com.daltelin.motordealer.services.VehicleReceiver;
import com.daltelin.motordealer.utils.SharedPreferencesUtil;
import com.daltelin.standin.StandInServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

public class LogInTest extends AppTestBase {

    /**
     * 90 × 60 × 60 × 1000 = 324,000,000 ms, the lifetime that the token checks below bracket.
     */
    private static final long NINETY_HOURS = 90L * 60 * 60 * 1000;

    private final Context app = RuntimeEnvironment.getApplication();

    /** From the launcher of a fresh install, chooses Mexico and opens the login. */
    private static LoginActivity openLogin() {
        // setup creates, starts and resumes the splash, which then starts the country screen.
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        click(next(CountrySelectionActivity.class), R.id.layout_mexico);
        return next(LoginActivity.class);
    }

    /** Like openLogin, and waits for the login's app token. */
    static LoginActivity loginScreen() {
        LoginActivity login = openLogin();
        // The login screen fetches the app token by itself; until it is stored, a sign-in would
        // have none.
        await(() -> !pref("accessToken").isEmpty());
        return login;
    }

    @Test
    public void theLoginScreenStoresAnAppTokenThatLastsNinetyHours() {
        long before = System.currentTimeMillis();
        loginScreen();
        long issued = Long.parseLong(pref("accessTokenDate"));
        // The stored issue time falls between the moments before and after the fetch.
        assertTrue(issued >= before && issued <= System.currentTimeMillis());
        UserService tokens = new UserService(app);
        assertTrue(tokens.isTokenActive());

        long now = System.currentTimeMillis();
        // One minute short of ninety hours old is still active and one minute past is not, so the
        // limit lies between the two.
        SharedPreferencesUtil.saveStringInSharedPreferences(app, "accessTokenDate", String.valueOf(now - NINETY_HOURS + 60000));
        assertTrue(tokens.isTokenActive());
        SharedPreferencesUtil.saveStringInSharedPreferences(app, "accessTokenDate", String.valueOf(now - NINETY_HOURS - 60000));
        assertFalse(tokens.isTokenActive());
        // A fresh date with an empty token still counts as inactive: both values are needed.
        SharedPreferencesUtil.saveStringInSharedPreferences(app, "accessTokenDate", String.valueOf(now));
        SharedPreferencesUtil.saveStringInSharedPreferences(app, "accessToken", "");
        assertFalse(tokens.isTokenActive());
    }

    @Test
    public void aCompleteDealerLogsInToTheDashboard() {
        assertEquals(TabbedDashboardActivity.class, logIn("carla@standin.test", "Prueba123").getClass());
        assertEquals(1L, prefLong("loggedUserId"));
        assertEquals(10L, prefLong("loggedDealerId"));
        assertEquals("carla@standin.test", pref("loggedUserEmail"));
        assertFalse(pref("loggedUserToken").isEmpty());
        assertEquals(2, new DealerHandler(app).countDealersByDealerAdministrator());
    }

    @Test
    public void anUnfinishedSignUpResumesAtTheStepAfterThePlan() {
        assertEquals(SignUpPaymentTypeActivity.class, logIn("luis@standin.test", "Prueba123").getClass());
        // The plan price is kept as the string "499.00".
        assertEquals("499.00", pref("dealer_plan_selected_price"));
        assertTrue(SharedPreferencesUtil.obtainBooleanFromSharedPreferences(app, "sign_up_wizard_is_incomplete"));
    }

    /** A vehicle broadcast with no session goes through the login, which opens it only for the user's dealer. */
    @Test
    public void aRequestedVehicleOpensAfterLoginOnlyForTheUsersDealer() {
        loginScreen();
        // Dealer 11 belongs to this user, so the session switches to it and the vehicle screen
        // opens with finish set.
        Intent opened = loginForVehicle(507L, 11L);
        assertEquals(CompleteVehicleActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(507L, opened.getLongExtra("vehicle_id", 0));
        assertTrue(opened.getBooleanExtra("finish", false));
        assertEquals(11L, prefLong("loggedDealerId"));

        new DealerHandler(app).logOut();
        // Drains the start that logout makes, so the next nextStarted sees only the login's own.
        nextStarted(); // the country screen that log out opens
        // Dealer 12 is not among the user's: nothing opens and a bad_user toast shows.
        assertNull(loginForVehicle(503L, 12L));
        assertEquals(app.getString(R.string.bad_user), ShadowToast.getTextOfLatestToast());
    }

    /** Logs in as Carla where the broadcast leads: what that login starts, or null if it just closes. */
    private Intent loginForVehicle(long vehicleId, long dealerId) {
        // Calls the receiver directly with the vehicle, dealer and site extras, as a broadcast
        // would deliver them.
        new VehicleReceiver().onReceive(app, new Intent().putExtra("vehicle_id", vehicleId)
                .putExtra("loggedDealerId", dealerId).putExtra("site", "seminuevos.com"));
        LoginActivity login = next(LoginActivity.class);
        type(login, R.id.emailET, "carla@standin.test");
        type(login, R.id.passwordET, "Prueba123");
        click(login, R.id.singInBT);
        // A one-slot array lets the lambda record what was started.
        Intent[] started = new Intent[1];
        // Stops at the first start, or when the login finishes without one, which leaves null.
        await(() -> (started[0] = nextStarted()) != null || login.isFinishing());
        return started[0];
    }

    @Test
    public void theFormRefusesEmptyFieldsAndAWrongPasswordIsCleared() {
        LoginActivity login = loginScreen();
        EditText email = login.findViewById(R.id.emailET), password = login.findViewById(R.id.passwordET);
        // With both fields empty, only the email is flagged; the password error appears on the
        // next try.
        click(login, R.id.singInBT);
        assertEquals(login.getString(R.string.field_required), email.getError().toString());
        type(login, R.id.emailET, "carla@standin.test");
        click(login, R.id.singInBT);
        assertEquals(login.getString(R.string.field_required), password.getError().toString());
        // The progress bar never showed, so no request went out for the incomplete form.
        assertEquals(View.INVISIBLE, login.findViewById(R.id.loginProgressBarLayout).getVisibility());

        type(login, R.id.passwordET, "Otra456");
        click(login, R.id.singInBT);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(login.getString(R.string.user_or_password_incorrect), ShadowToast.getTextOfLatestToast());
        // A wrong password clears only the password; the email stays and no screen starts.
        assertEquals("", password.getText().toString());
        assertEquals("carla@standin.test", email.getText().toString());
        assertNull(nextStarted());
    }

    @Test
    public void withNoTokenTheSnackbarRetriesAndLogsIn() throws IOException {
        // Stopping the server before the login opens makes the app token fetch fail, so
        // accessToken stays empty.
        server.stop();
        LoginActivity login = openLogin();
        type(login, R.id.emailET, "carla@standin.test");
        type(login, R.id.passwordET, "Prueba123");
        click(login, R.id.singInBT);
        View[] retry = new View[1];
        // Polls until the snackbar's retry action appears.
        await(() -> (retry[0] = login.findViewById(com.google.android.material.R.id.snackbar_action)) != null);
        assertEquals(login.getString(R.string.network_error), text(login, com.google.android.material.R.id.snackbar_text));
        assertEquals("", pref("accessToken"));

        // The new server replaces the stopped one in server, so the retry can reach it.
        server = StandInServer.start(18080);
        retry[0].performClick();
        // The retry both fetches the token and logs in, landing straight on the dashboard.
        assertEquals(TabbedDashboardActivity.class, startNext().getClass());
        assertFalse(pref("accessToken").isEmpty());
    }
}
