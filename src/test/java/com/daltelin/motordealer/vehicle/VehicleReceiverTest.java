/*
 * Sends explicit broadcasts to VehicleReceiver carrying a vehicle id, a dealer id and a site. It
 * checks that the logged-in dealer's vehicle opens in the edit screen and that a different site or
 * a different dealer gets the bad_user toast. Without a session, the receiver goes through login
 * first and then opens the vehicle.
 */
package com.daltelin.motordealer.vehicle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.daltelin.motordealer.R;
import com.daltelin.motordealer.activities.CompleteVehicleActivity;
import com.daltelin.motordealer.activities.LoginActivity;
import com.daltelin.motordealer.services.VehicleReceiver;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class VehicleReceiverTest extends VehicleTestBase {
    private final Context app = RuntimeEnvironment.getApplication();

    private void broadcast(long vehicleId, long dealerId, String site) {
        // Names the receiver's component directly, so delivery does not depend on any intent
        // filter.
        app.sendBroadcast(new Intent().setComponent(new ComponentName(app, VehicleReceiver.class))
                .putExtra("vehicle_id", vehicleId).putExtra("loggedDealerId", dealerId).putExtra("site", site));
        await(() -> true);
    }

    @Test
    public void theDealersVehicleOpensAndAnotherUsersIsRefused() {
        logIn(CARLA, PASSWORD);
        broadcast(503, 10, "seminuevos.com");
        CompleteVehicleActivity edit = next(CompleteVehicleActivity.class);
        assertEquals(503L, edit.getIntent().getLongExtra("vehicle_id", 0));
        await(() -> "Toyota - RAV4".equals(text(edit, R.id.brandModelACTV)));

        // Same vehicle and dealer but a different site is also refused.
        broadcast(503, 10, "peru.todoautos.com.pe");
        assertEquals(app.getString(R.string.bad_user), ShadowToast.getTextOfLatestToast());
        // Clears the toast, so the next check cannot pass on the earlier one.
        ShadowToast.reset();
        broadcast(901, 12, "seminuevos.com");
        assertEquals(app.getString(R.string.bad_user), ShadowToast.getTextOfLatestToast());
        // Neither refused broadcast may start an activity.
        assertNull(nextStarted());
    }

    @Test
    public void withoutASessionTheVehicleOpensAfterLogin() {
        broadcast(504, 10, "seminuevos.com");
        // The login screen must come first; after login the edit screen opens without another
        // broadcast.
        LoginActivity login = next(LoginActivity.class);
        type(login, R.id.emailET, CARLA);
        type(login, R.id.passwordET, PASSWORD);
        click(login, R.id.singInBT);
        CompleteVehicleActivity edit = next(CompleteVehicleActivity.class);
        assertEquals(504L, edit.getIntent().getLongExtra("vehicle_id", 0));
        await(() -> "Honda - CBR 500".equals(text(edit, R.id.brandModelACTV)));
    }
}
