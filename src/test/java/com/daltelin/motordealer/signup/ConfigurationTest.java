/*
 * Drives the dealer configuration screen from a logged-in dashboard: reviewing and changing the
 * plan, replacing the card on file, cancelling the subscription, and being turned away when
 * suspended. Every test enters through openConfiguration, then moves from screen to screen with
 * the base class's click, next, fill and await helpers. Results are read from what each screen
 * shows, from the latest toast or dialog, and from the values left in preferences.
 */
package com.daltelin.motordealer.signup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.daltelin.motordealer.R;
import com.daltelin.motordealer.activities.SignUpCancelPlanActivity;
import com.daltelin.motordealer.activities.SignUpConfigActivity;
import com.daltelin.motordealer.activities.SignUpPaymentActivity;
import com.daltelin.motordealer.activities.SignUpSelectPlanActivity;
import com.daltelin.motordealer.activities.SignUpSelectedPlanActivity;
import com.daltelin.motordealer.activities.TabbedDashboardActivity;
import com.daltelin.motordealer.enums.DealerSubscriptionStatusEnum;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ConfigurationTest extends SignUpTestBase {

    /**
     * Application context used to resolve the string resources that assertions compare against.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** Logs in and opens the configuration with the dashboard's button, once the dashboard has loaded. */
    private static SignUpConfigActivity openConfiguration(String email) {
        TabbedDashboardActivity dashboard = (TabbedDashboardActivity) logIn(email, "Prueba123");
        // The dealer status preference stays 0 until the dashboard's load has stored it, so the
        // tap waits for a non-zero value.
        await(() -> prefLong("dealer_status_id") != 0);
        click(dashboard, R.id.btnCamera);
        return next(SignUpConfigActivity.class);
    }

    /**
     * Text of the dialog's standard message view, or null when the dialog has none, so await can
     * poll it before the text is set.
     */
    private static String message(Dialog dialog) {
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /**
     * The payment form's heading, which names the card on file once it has loaded.
     */
    private static String title(SignUpPaymentActivity pay) {
        return ((TextView) pay.findViewById(R.id.formTitleTV)).getText().toString();
    }

    @Test
    public void configuration() {
        SignUpConfigActivity config = openConfiguration("carla@standin.test");
        // Waits until the screen has set up its action bar before tapping its rows.
        await(() -> config.getSupportActionBar() != null);

        click(config, R.id.plansRL);
        SignUpSelectedPlanActivity selected = next(SignUpSelectedPlanActivity.class);
        assertEquals("Completo", rowName(selected, 0));
        // The current-plan list holds exactly one row, the plan in force.
        assertEquals(1, ((RecyclerView) selected.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        click(selected, R.id.changePlanBT);
        SignUpSelectPlanActivity plans = next(SignUpSelectPlanActivity.class);
        // The plan list learns through this extra that it was opened from configuration, and
        // pressing back finishes it.
        assertTrue(plans.getIntent().getBooleanExtra("started_in_config_page", false));
        plans.onBackPressed();
        assertTrue(plans.isFinishing());

        click(config, R.id.paymentTypeRL);
        SignUpPaymentActivity pay = next(SignUpPaymentActivity.class);
        // Before any change, the heading names the card already on file, ending in 4242.
        await(() -> title(pay).startsWith("Tu tarjeta actual es VISA terminada en 4242"));
        fill(pay, R.id.cardNumberTIL, "5555555555554444");
        fill(pay, R.id.cardHolderNameTIL, "Carla Méndez");
        fill(pay, R.id.cardExpirationDateTIL, "08/31");
        fill(pay, R.id.cardSecurityCodeTIL, "321");
        click(pay, R.id.saveBT);
        // The first save is declined and reported in a snackbar, and the form stays open.
        await(() -> "La tarjeta fue declinada.".equals(snackbar(pay)));
        // Once server accepts card payments, the same filled form saves, closes and shows the
        // saved toast.
        server.setCardPaymentsAccepted(true);
        click(pay, R.id.saveBT);
        await(pay::isFinishing);
        assertEquals(app.getString(R.string.data_saved_ok), ShadowToast.getTextOfLatestToast());
        click(config, R.id.paymentTypeRL);
        SignUpPaymentActivity updated = next(SignUpPaymentActivity.class);
        // Reopening the form shows the new card, ending in the last four digits typed, 4444.
        await(() -> title(updated).startsWith("Tu tarjeta actual es MASTERCARD terminada en 4444"));
        updated.finish();

        click(config, R.id.cancelPlanRL);
        SignUpCancelPlanActivity cancel = next(SignUpCancelPlanActivity.class);
        // Tapping cancel asks for confirmation, which is accepted with the dialog's positive
        // button.
        click(cancel, R.id.cancelPlanBT);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(cancel::isFinishing);
        assertEquals(app.getString(R.string.sign_up_cancel_plan_successfully), ShadowToast.getTextOfLatestToast());
        // The stored subscription status now holds the CANCELED value.
        assertEquals(DealerSubscriptionStatusEnum.CANCELED.getValue(), prefLong("dealer_plan_subscription_status"));
    }

    @Test
    public void aSuspendedDealerMayNotEnter() {
        SignUpConfigActivity config = openConfiguration("sofia@standin.test");
        // This account is suspended: configuration opens but shows the can't-access dialog, which
        // is polled until its message matches.
        await(() -> app.getString(R.string.cant_access).equals(message(ShadowDialog.getLatestDialog())));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the dialog closes configuration.
        await(config::isFinishing);
    }
}
