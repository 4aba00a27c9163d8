/*
 * Logs in through the real screens against the StandInServer and checks the dashboard. The tests
 * cover the slot gauges and the preferences they save, the status dialogs and the publish gate, an
 * unfinished sign-up, the lead counters and charts, the alert banner, the country-specific buttons
 * and the drawer. Dealer data is changed with setDealerField before a new dashboard is built,
 * because each new activity fetches it again. Robolectric only records the screens the app starts,
 * so the tests read those intents with awaitStarted or launch them with next.
 */
package com.daltelin.motordealer.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.daltelin.motordealer.AppTestBase;
import com.daltelin.motordealer.R;
import com.daltelin.motordealer.activities.CountrySelectionActivity;
import com.daltelin.motordealer.activities.LeadProspectsActivity;
import com.daltelin.motordealer.activities.ListingActivity;
import com.daltelin.motordealer.activities.SignUpConfigActivity;
import com.daltelin.motordealer.activities.SignUpPaymentActivity;
import com.daltelin.motordealer.activities.SignUpPaymentTypeActivity;
import com.daltelin.motordealer.activities.SignUpSelectPlanActivity;
import com.daltelin.motordealer.activities.TabbedDashboardActivity;
import com.daltelin.motordealer.activities.WizardStep1Activity;
import com.daltelin.motordealer.application.DealersApp;
import com.daltelin.motordealer.enums.ProspectTypeEnum;
import com.daltelin.motordealer.services.SignUpApiClient;
import com.daltelin.motordealer.utils.SharedPreferencesUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.OkHttpClient;

public class DashboardTest extends AppTestBase {
    /**
     * The login the server accepts; its first dealer is id 10, the one setDealerField changes.
     */
    static final String CARLA = "carla@standin.test", PASSWORD = "Prueba123";

    private final Context app = RuntimeEnvironment.getApplication();

    private boolean canPublish() {
        // Reads the publish flag that DealersApp holds in memory.
        return ((DealersApp) app).isCanPublish();
    }

    private static Activity dashboard() {
        // A new dashboard without extras, built after setDealerField so that it fetches the
        // changed data.
        return Robolectric.buildActivity(TabbedDashboardActivity.class).setup().get();
    }

    /** The status dialog the dashboard shows, once its data has arrived. */
    private static AlertDialog statusDialog() {
        AlertDialog[] found = new AlertDialog[1];
        await(() -> {
            // The last AlertDialog still showing wins, because dialogs from earlier dashboards
            // stay in ShadowDialog's list.
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof AlertDialog && d.isShowing()) found[0] = (AlertDialog) d;
            return found[0] != null;
        });
        return found[0];
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    static void select(Activity activity, int spinnerId, ProspectTypeEnum type) {
        Spinner spinner = activity.findViewById(spinnerId);
        // Compares by identity, which holds here because the spinner's items are the enum
        // constants themselves.
        for (int i = 0; i < spinner.getCount(); i++) if (spinner.getItemAtPosition(i) == type) spinner.setSelection(i);
    }

    static DialogFragment shown(Activity activity, String tag) {
        // A condition that is already true still idles the looper once for 50 ms, letting pending
        // fragment transactions commit before the lookup.
        await(() -> true);
        // Null when no fragment with that tag was added.
        return (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void slotGaugesShowTheUseOfThePlanAndKeepWhatTheAppReadsLater() {
        Activity dashboard = logIn(CARLA, PASSWORD);
        // 5 of 30 published, then 1 of 30 verified and 1 of 3 highlighted.
        await(() -> text(dashboard, R.id.publishedText).equals("5/30"));
        assertEquals("1/30", text(dashboard, R.id.verifiedText));
        assertEquals("1/3", text(dashboard, R.id.highlightedText));
        await(() -> text(dashboard, R.id.highlightedPercentage).equals("33%"));
        // The expected percentages are truncated: 5/30 is 16.7 and 1/30 is 3.3, shown as 16% and
        // 3%.
        assertEquals("16%", text(dashboard, R.id.publishedPercentage));
        assertEquals("3%", text(dashboard, R.id.verifiedPercentage));
        // The 2 remaining highlights are the 3 allowed minus the 1 used.
        assertEquals(2L, (long) SharedPreferencesUtil.obtainLongFromSharedPreferences(app, "loggedDealerHighlightsRemaining"));
        assertEquals("true", SharedPreferencesUtil.obtainStringFromSharedPreferences(app, "autopublish"));
        assertEquals(23L, (long) SharedPreferencesUtil.obtainLongFromSharedPreferences(app, "dealer_plan_selected_id"));
        assertEquals(1L, (long) SharedPreferencesUtil.obtainLongFromSharedPreferences(app, "dealer_status_id"));
        assertTrue(canPublish());

        click(dashboard, R.id.highlightedFooter);
        Intent listing = awaitStarted();
        assertEquals(ListingActivity.class.getName(), listing.getComponent().getClassName());
        // The footer opens the listing with an order extra for highlighted ads.
        assertEquals("&order_by=HIGHLIGHTED", listing.getStringExtra("order_required"));
    }

    @Test
    public void statusDialogsByStatusAndThePublishingGate() {
        // status_id 3 with money owed gives a dialog with the amount. Its positive button opens
        // the payment screen flagged as started from the config page, and publishing is blocked.
        server.setDealerField(10, "status_id", 3L);
        server.setDealerField(10, "owed_money", "800.00");
        Activity dashboard = logIn(CARLA, PASSWORD);
        AlertDialog dialog = statusDialog();
        assertEquals("Tienes un saldo pendiente de $800.00.", message(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent payment = awaitStarted();
        assertEquals(SignUpPaymentActivity.class.getName(), payment.getComponent().getClassName());
        assertTrue(payment.getBooleanExtra("started_in_config_page", false));
        assertFalse(canPublish());

        click(dashboard, R.id.publishButton);
        // The wizard still opens and then shows the gate dialog; confirming it finishes the
        // wizard.
        WizardStep1Activity wizard = next(WizardStep1Activity.class);
        AlertDialog gate = statusDialog();
        assertEquals(app.getString(R.string.cant_publish__vehicles_message), message(gate));
        gate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(wizard::isFinishing);

        // subscription_status 2 gives the canceled-plan dialog, with a visible negative button,
        // and stores the canceled flag. Its positive button opens plan selection.
        server.setDealerField(10, "subscription_status", "2");
        dashboard();
        dialog = statusDialog();
        assertEquals("Tu plan está cancelado. Elige un plan para seguir publicando.", message(dialog));
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertTrue(SharedPreferencesUtil.obtainBooleanFromSharedPreferences(app, "dealer_plan_subscription_canceled"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(SignUpSelectPlanActivity.class.getName(), awaitStarted().getComponent().getClassName());

        // A server message with no action only gives its text.
        server.setDealerField(10, "status_msg", Map.of("message", "Tu cuenta está en revisión."));
        dashboard();
        dialog = statusDialog();
        assertEquals("Tu cuenta está en revisión.", message(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNull(nextStarted());

        // A dealer outside the app's sign-up gets the app's own text for its status.
        server.setDealerField(10, "dealer_source", "ROOT_ADMIN");
        // Status 2 from this source still allows publishing; only the start and the end of its
        // message are checked.
        server.setDealerField(10, "status_id", 2L);
        dashboard();
        dialog = statusDialog();
        assertTrue(message(dialog), message(dialog).startsWith("Tu cuenta caducará en 20 días."));
        assertTrue(message(dialog), message(dialog).endsWith("El saldo pendiente es de $ 800.00"));
        assertTrue(canPublish());
        dialog.dismiss();

        // Status 5 blocks publishing again; the check needs a word in its message and the
        // message's ending.
        server.setDealerField(10, "status_id", 5L);
        dashboard();
        dialog = statusDialog();
        assertTrue(message(dialog), message(dialog).contains("suspendida") && message(dialog).endsWith("800 000 0000"));
        assertFalse(canPublish());
        dialog.dismiss();

        server.setDealerField(10, "status_id", 7L);
        dashboard();
        dialog = statusDialog();
        assertTrue(message(dialog), message(dialog).startsWith("Tu cuenta está en proceso de configuración."));
        dialog.dismiss();

        // Status 1 brings up no dialog and allows publishing.
        server.setDealerField(10, "status_id", 1L);
        Activity active = dashboard();
        await(() -> text(active, R.id.publishedText).equals("5/30"));
        // Checks every dialog recorded in the test, so every dialog from the earlier dashboards
        // must have been dismissed or clicked.
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d instanceof AlertDialog && d.isShowing());
        assertTrue(canPublish());
    }

    @Test
    public void anUnfinishedSignUpIsSentToItsStep() {
        // This account's sign-up is not finished.
        logIn("luis@standin.test", PASSWORD);
        // Drains every recorded start, so awaitStarted then sees only what the new dashboard
        // starts.
        while (nextStarted() != null) { }
        dashboard();
        assertEquals(SignUpPaymentTypeActivity.class.getName(), awaitStarted().getComponent().getClassName());
        assertEquals("499.00", SharedPreferencesUtil.obtainStringFromSharedPreferences(app, "dealer_plan_selected_price"));

        // The user leaves while the plans are asked for: their reply opens nothing.
        ActivityController<TabbedDashboardActivity> left = Robolectric.buildActivity(TabbedDashboardActivity.class);
        // Clearing the key first makes the dashboard's next write of it a real change.
        // SharedPreferences reports only changed values to listeners.
        SharedPreferencesUtil.saveStringInSharedPreferences(app, "sign_up_dealer", "");
        SharedPreferences.OnSharedPreferenceChangeListener leave = (prefs, key) -> {
            // The activity is torn down from inside that write, while its plans request is still
            // in flight.
            if ("sign_up_dealer".equals(key)) left.pause().stop().destroy();
        };
        // The preferences file is named by the packageName string resource.
        app.getSharedPreferences(app.getString(R.string.packageName), Context.MODE_PRIVATE).registerOnSharedPreferenceChangeListener(leave);
        left.setup();
        // The sign-up OkHttp client is read by reflection so the test can see when its calls have
        // finished.
        OkHttpClient signUpClient = ReflectionHelpers.getStaticField(SignUpApiClient.class, "okHttpClient");
        // Waits until the activity is destroyed and no request is running, so the reply has
        // arrived.
        await(() -> left.get().isDestroyed() && signUpClient.dispatcher().runningCallsCount() == 0);
        // Runs whatever the reply posted before checking that nothing was opened.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(nextStarted());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes the charts
    public void countersShowLeadsChartsOnboardingAndLinks() {
        Activity dashboard = logIn(CARLA, PASSWORD);
        // 6 leads in all; the WhatsApp filter leaves 2 and Facebook leaves 0.
        await(() -> text(dashboard, R.id.prospectsTotalTV).equals("6"));
        select(dashboard, R.id.filterSpinner, ProspectTypeEnum.WHATSAPP);
        await(() -> text(dashboard, R.id.prospectsTotalTV).equals("2"));
        select(dashboard, R.id.filterSpinner, ProspectTypeEnum.FACEBOOK);
        await(() -> text(dashboard, R.id.prospectsTotalTV).equals("0"));

        SimpleDraweeView leads = dashboard.findViewById(R.id.leadSDV), publications = dashboard.findViewById(R.id.publicationsSDV);
        // hasImage turns true once both chart images are set in their views.
        await(() -> leads.getHierarchy().hasImage() && publications.getHierarchy().hasImage());

        DialogFragment onboarding = shown(dashboard, "OnboardingDialogFragment");
        assertNotNull(onboarding);
        // After onboarding is confirmed, a later dashboard no longer shows it.
        onboarding.getDialog().findViewById(R.id.understoodBT).performClick();
        assertNull(shown(dashboard(), "OnboardingDialogFragment"));

        click(dashboard, R.id.goToPublicationsTV);
        assertEquals(ListingActivity.class.getName(), awaitStarted().getComponent().getClassName());
        click(dashboard, R.id.goToProspectsTV);
        assertEquals(LeadProspectsActivity.class.getName(), awaitStarted().getComponent().getClassName());
    }

    @Test
    public void theAlertBannerShowsTheDealersMessageAndOpensThePayment() {
        server.setDealerField(10, "owed_money", "350.00");
        Activity dashboard = logIn(CARLA, PASSWORD);
        await(() -> text(dashboard, R.id.publishedText).equals("5/30"));
        click(dashboard, R.id.goToProspectsTV);
        // Going back from the leads screen starts a new dashboard, which now shows the banner.
        next(LeadProspectsActivity.class).onBackPressed();
        Activity again = next(TabbedDashboardActivity.class);
        assertEquals(View.VISIBLE, again.findViewById(R.id.alertRL).getVisibility());
        assertEquals("Tienes un pago pendiente de $350.00.", text(again, R.id.alertTV));
        click(again, R.id.alertRL);
        Intent payment = awaitStarted();
        assertEquals(SignUpPaymentActivity.class.getName(), payment.getComponent().getClassName());
        assertTrue(payment.getBooleanExtra("started_in_config_page", false));

        // With nothing owed, the stored alert message is cleared. The first dashboard waits for
        // that, and a later one is checked for the hidden banner.
        server.setDealerField(10, "owed_money", "0");
        dashboard();
        await(() -> SharedPreferencesUtil.obtainStringFromSharedPreferences(app, "alert_app_dealer_msg").isEmpty());
        assertEquals(View.GONE, dashboard().findViewById(R.id.alertRL).getVisibility());
    }

    @Test
    public void publishConfigurationAndMexicanPromotions() {
        Activity dashboard = logIn(CARLA, PASSWORD);
        // This dashboard offers five lead types and shows the camera button.
        assertEquals(5, ((Spinner) dashboard.findViewById(R.id.filterSpinner)).getCount());
        click(dashboard, R.id.publishButton);
        assertEquals(WizardStep1Activity.class.getName(), awaitStarted().getComponent().getClassName());
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.btnCamera).getVisibility());
        click(dashboard, R.id.btnCamera);
        assertEquals(SignUpConfigActivity.class.getName(), awaitStarted().getComponent().getClassName());
        assertEquals(View.GONE, dashboard.findViewById(R.id.promosEcLL).getVisibility());
        click(dashboard, R.id.promosMxLL);
        // The tag is matched exactly as the app spells it.
        assertNotNull(shown(dashboard, "PromosInfoDialogFragmen"));
    }

    @Test
    public void elsewhereFacebookLeadsAreNotOfferedAndEcuadorHasTwoPromotions() {
        // With ROOT_ADMIN as dealer_source and Ecuador chosen, the camera button is hidden. Both
        // the dashboard and the leads screen then list four lead types without Facebook.
        server.setDealerField(10, "dealer_source", "ROOT_ADMIN");
        Activity dashboard = logIn(R.id.layout_ecuador, CARLA, PASSWORD);
        assertEquals(View.GONE, dashboard.findViewById(R.id.btnCamera).getVisibility());
        Spinner types = dashboard.findViewById(R.id.filterSpinner);
        assertEquals(4, types.getCount());
        for (int i = 0; i < types.getCount(); i++) assertTrue(types.getItemAtPosition(i) != ProspectTypeEnum.FACEBOOK);
        assertEquals(4, ((Spinner) Robolectric.buildActivity(LeadProspectsActivity.class).setup().get().findViewById(R.id.prospectTypefilterSpinner)).getCount());

        assertEquals(View.GONE, dashboard.findViewById(R.id.promosMxLL).getVisibility());
        click(dashboard, R.id.promosRL);
        assertNotNull(shown(dashboard, "PromosInfoDialogFragmen"));
        click(dashboard, R.id.promosForYouRL);
        assertNotNull(shown(dashboard, "PromosForYouInfoDialogF"));
    }

    /** Opens the drawer with the toolbar's icon; the frames of a display move it open. */
    private static NavigationView openDrawer(Activity dashboard) {
        ArrayList<View> icon = new ArrayList<>();
        // The drawer icon is found by its content description, the drawer_open string.
        dashboard.findViewById(R.id.toolbar).findViewsWithText(icon, dashboard.getString(R.string.drawer_open), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        icon.get(0).performClick();
        DrawerLayout drawer = dashboard.findViewById(R.id.drawer_layout);
        await(() -> {
            // computeScroll moves the drawer's settle animation one step per poll, as display
            // frames would.
            drawer.computeScroll();
            return drawer.isDrawerOpen(GravityCompat.START);
        });
        return dashboard.findViewById(R.id.nav_view);
    }

    /** Taps the drawer's row with this text, as a finger would. */
    private static void tap(NavigationView drawer, String title) {
        ArrayList<View> found = new ArrayList<>();
        await(() -> {
            // findViewsWithText adds to the list, so the poll stops once the row has been found.
            drawer.findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
        View row = found.get(0);
        while (!row.isClickable()) row = (View) row.getParent();
        row.performClick();
    }

    @Test
    public void theDrawerListsTheDealersChangesTheSessionsDealerAndLogsOut() {
        Activity dashboard = logIn(CARLA, PASSWORD);
        await(() -> text(dashboard, R.id.publishedText).equals("5/30"));
        NavigationView dealers = openDrawer(dashboard);
        Menu menu = dealers.getMenu();
        // The two dealers, then the log-out item; the session's dealer is checked.
        assertEquals(3, menu.size());
        assertEquals("Autos Méndez", menu.getItem(0).getTitle().toString());
        assertTrue(menu.getItem(0).isChecked());
        assertEquals("Méndez Seminuevos", menu.getItem(1).getTitle().toString());
        assertFalse(menu.getItem(1).isChecked());
        assertEquals(app.getString(R.string.log_out), menu.getItem(2).getTitle().toString());

        tap(dealers, "Méndez Seminuevos");
        Activity other = next(TabbedDashboardActivity.class);
        // Switching stores the other dealer's id, 11, and opens a new dashboard with that dealer's
        // figures.
        assertEquals(11L, prefLong("loggedDealerId"));
        await(() -> text(other, R.id.publishedText).equals("1/10") && text(other, R.id.prospectsTotalTV).equals("1"));

        NavigationView drawer = openDrawer(other);
        assertTrue(drawer.getMenu().getItem(1).isChecked());
        tap(drawer, app.getString(R.string.log_out));
        // Log-out returns to the country screen, finishes the dashboard and clears the token and
        // the dealer id.
        next(CountrySelectionActivity.class);
        assertTrue(other.isFinishing());
        assertEquals("", pref("loggedUserToken"));
        assertEquals(0L, prefLong("loggedDealerId"));
    }
}
