/*
 * Starts a StandInServer before each test and stops it after. The static helpers pump
 * Robolectric's main looper, collect the activities the app asks to start and launch them, log in
 * through the real screens, and read preferences and views. Because Robolectric only records
 * startActivity, tests move between screens with next or startNext. logIn chains the splash,
 * country and login screens that way.
 */
package com.daltelin.motordealer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.daltelin.motordealer.activities.CountrySelectionActivity;
import com.daltelin.motordealer.activities.LoginActivity;
import com.daltelin.motordealer.activities.SplashScreenActivity;
import com.daltelin.motordealer.utils.SharedPreferencesUtil;
import com.daltelin.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Runs the app in Robolectric, its host here, against a fresh stand-in server for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StandInServer server;

    @Before
    public void startServer() throws IOException {
        server = StandInServer.start(18080);
    }

    @After
    public void stopServer() {
        // Stopping after each test frees the fixed port for the next test's start.
        server.stop();
    }

    /** Runs the main looper, and its clock, until the condition holds or ten seconds pass. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // idleFor advances the paused looper's clock by 50 ms and runs whatever is due, so
            // delayed posts fire without real waiting. The condition is checked after each step.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return;
            // The deadline uses the wall clock, not the looper's, so it limits real time.
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                // A short real sleep gives background threads, such as network calls, time to post
                // their results.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The intent of the activity that the app started last, or null, without waiting. */
    public static Intent nextStarted() {
        // getNextStartedActivity removes the intent it returns, so each start is seen once; a
        // later call gives the next one or null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the app to start an activity and returns its intent. */
    public static Intent awaitStarted() {
        Intent[] intent = new Intent[1];
        // The one-element array carries the intent out of the lambda.
        await(() -> (intent[0] = nextStarted()) != null);
        return intent[0];
    }

    /** Waits for the app to start an activity, then starts it as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity startNext() {
        Intent intent = awaitStarted();
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // Rethrown as AssertionError so callers need no checked exception.
            throw new AssertionError(e);
        }
    }

    /** Like startNext, and checks that the app started the expected activity. */
    public static <T extends Activity> T next(Class<T> expected) {
        Activity activity = startNext();
        // Fails with both class names when the app opened a different screen.
        assertEquals(expected, activity.getClass());
        return expected.cast(activity);
    }

    /** From the launcher of a fresh install: chooses Mexico, logs in, and starts what login opens. */
    public static Activity logIn(String email, String password) {
        return logIn(R.id.layout_mexico, email, password);
    }

    /** Like logIn, choosing the country of the given card of the country screen. */
    public static Activity logIn(int countryCard, String email, String password) {
        // Relies on no country being stored yet, which holds at the start of each Robolectric test
        // because its preferences start empty.
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        click(next(CountrySelectionActivity.class), countryCard);
        return logIn(next(LoginActivity.class), email, password);
    }

    /** On the login screen: logs in and starts what login opens. */
    public static Activity logIn(LoginActivity login, String email, String password) {
        // As a user would, types once the screen has its app token.
        await(() -> !SharedPreferencesUtil.obtainStringFromSharedPreferences(login, "accessToken").isEmpty());
        // setText fills the fields directly, without key events.
        type(login, R.id.emailET, email);
        type(login, R.id.passwordET, password);
        click(login, R.id.singInBT);
        // The screen that login opens depends on the account, so it is returned as a plain
        // Activity.
        return startNext();
    }

    public static String pref(String key) {
        // Reads through the application context, so it still works after the screens are gone.
        return SharedPreferencesUtil.obtainStringFromSharedPreferences(RuntimeEnvironment.getApplication(), key);
    }

    public static long prefLong(String key) {
        return SharedPreferencesUtil.obtainLongFromSharedPreferences(RuntimeEnvironment.getApplication(), key);
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // A missing id fails here with an assertion instead of a NullPointerException on
        // performClick.
        assertNotNull(view);
        view.performClick();
    }
}
