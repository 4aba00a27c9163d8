/*
 * Robolectric tests that drive the lead list and lead detail screens end to end against the test
 * server held by the base class. Each test logs in, reaches the list, and uses the helpers here to
 * wait for the RecyclerView to settle, read or tap a card, and move the list's date range through
 * its pickers. Assertions then read back what the server recorded (lead views, zips sent), or the
 * intents the screens start. Order matters: a dialog must be shown before its buttons are pressed,
 * and each expected intent is read with awaitStarted right after the click that starts it.
 */
package com.daltelin.motordealer.dashboard;

import static com.daltelin.motordealer.dashboard.DashboardTest.CARLA;
import static com.daltelin.motordealer.dashboard.DashboardTest.PASSWORD;
import static com.daltelin.motordealer.dashboard.DashboardTest.select;
import static com.daltelin.motordealer.dashboard.DashboardTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.daltelin.motordealer.AppTestBase;
import com.daltelin.motordealer.R;
import com.daltelin.motordealer.activities.CompleteVehicleActivity;
import com.daltelin.motordealer.activities.LeadProspectDetailActivity;
import com.daltelin.motordealer.activities.LeadProspectsActivity;
import com.daltelin.motordealer.enums.ProspectTypeEnum;
import com.daltelin.motordealer.models.Lead;
import com.daltelin.motordealer.utils.DateUtil;
import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class LeadsTest extends AppTestBase {
    /**
     * Logs in with the shared account from the dashboard tests and taps through to the prospects
     * screen, returning the LeadProspectsActivity that next brings up.
     */
    private static LeadProspectsActivity leadList() {
        click(logIn(CARLA, PASSWORD), R.id.goToProspectsTV);
        return next(LeadProspectsActivity.class);
    }

    private static RecyclerView awaitCards(Activity leads, int count) {
        RecyclerView list = leads.findViewById(R.id.recyclerView);
        // Waits until the adapter exists, reports exactly count items and has laid out at least
        // one child. Checking only the count could let card() run before layout, when
        // findViewHolderForAdapterPosition still returns null.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count && list.getChildCount() > 0);
        return list;
    }

    private static String card(RecyclerView list, int position, int id) {
        // Reads a TextView of the card bound at position. The card must already be laid out, or
        // the view holder is null and this throws.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private static void openCard(RecyclerView list, int position) {
        // A card off screen has no view holder, so scroll first and let layout bind it before the
        // click.
        list.scrollToPosition(position);
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.cardLL).performClick();
    }

    /** Opens a date picker of the list, checks its limits and picks the day the given days ago. */
    private static void pick(Activity leads, int pickerId, long min, long max, int daysAgo) {
        click(leads, pickerId);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The lower limit must match exactly. The upper limit allows one minute of slack, since
        // the screen and the caller each read the clock at slightly different moments.
        assertEquals(min, picker.getDatePicker().getMinDate());
        assertEquals(max, picker.getDatePicker().getMaxDate(), 60000);
        // The day is counted back from the device clock when the test runs. Calendar.add rolls
        // over month and year boundaries, so 60 days back may land in an earlier year.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Only confirms that the positive button dismissed the dialog. Callers then wait on the
        // list itself for the new range to apply.
        await(() -> !picker.isShowing());
    }

    @Test
    public void theLeadListFiltersByDatesAndTypeWithinItsLimits() {
        LeadProspectsActivity leads = leadList();
        // Six leads fall in the default range. The vehicle line joins brand, model, year and ID,
        // and the type label starts with a separator.
        RecyclerView list = awaitCards(leads, 6);
        assertEquals("Total: 6", text(leads, R.id.filteredCountTV));
        assertEquals("Ana Torres", card(list, 0, R.id.userTV));
        assertEquals("Toyota Corolla - 2019 - ID:501", card(list, 0, R.id.vehicleTV));
        assertEquals(" · whatsapp", card(list, 0, R.id.leadTypeTV));

        // WhatsApp keeps two of the six, and ALL brings all six back.
        select(leads, R.id.prospectTypefilterSpinner, ProspectTypeEnum.WHATSAPP);
        awaitCards(leads, 2);
        select(leads, R.id.prospectTypefilterSpinner, ProspectTypeEnum.ALL);
        awaitCards(leads, 6);

        // The start picker is bounded below by the leads release date string, parsed as epoch
        // milliseconds, and above by the end of today. Moving the start back 60 days brings in a
        // seventh lead.
        long endOfToday = DateUtil.atEndOfDay(new Date()).getTime();
        pick(leads, R.id.startDateRL, Long.parseLong(leads.getString(R.string.leads_release_date)), endOfToday, 60);
        awaitCards(leads, 7);
        // The end picker's lower bound is now the chosen start, the start of the day 60 days ago,
        // and its upper bound is now. An end 40 days ago leaves one lead.
        long start = DateUtil.atStartOfDay(DateUtil.addDays(new Date(), -60)).getTime();
        pick(leads, R.id.endDateRL, start, System.currentTimeMillis(), 40);
        awaitCards(leads, 1);
        assertEquals("Raúl Gómez", card(list, 0, R.id.userTV));

        // WhatsApp on top of that range matches nothing. The filtered empty text shows, and the
        // list and download are hidden. The type spinner stays visible with its five options.
        select(leads, R.id.prospectTypefilterSpinner, ProspectTypeEnum.WHATSAPP);
        await(() -> text(leads, R.id.filteredCountTV).equals("Total: 0"));
        assertEquals(leads.getString(R.string.leads_filtered_empty_description), text(leads, R.id.emptyDescriptionTV));
        assertEquals(View.GONE, leads.findViewById(R.id.listLL).getVisibility());
        assertEquals(View.GONE, leads.findViewById(R.id.downloadTV).getVisibility());
        assertEquals(View.VISIBLE, leads.findViewById(R.id.prospectTypefilterSpinner).getVisibility());
        assertEquals(5, ((Spinner) leads.findViewById(R.id.prospectTypefilterSpinner)).getCount());
    }

    @Test
    public void aDealerWithoutLeadsSeesTheEmptyList() {
        // The activity is built directly instead of through the dashboard. With no leads at all,
        // the plain empty text is shown and the type spinner is hidden, unlike the filtered-empty
        // case above.
        logIn("luis@standin.test", PASSWORD);
        Activity leads = Robolectric.buildActivity(LeadProspectsActivity.class).setup().get();
        await(() -> leads.findViewById(R.id.emptyLL).getVisibility() == View.VISIBLE);
        assertEquals(leads.getString(R.string.leads_empty_description), text(leads, R.id.emptyDescriptionTV));
        assertEquals(View.GONE, leads.findViewById(R.id.prospectTypefilterSpinner).getVisibility());
    }

    @Test
    public void theLegendOfLeadTypesOpensAndCloses() {
        LeadProspectsActivity leads = leadList();
        // The legend is opened from the view with id btnCamera, and it is found as a dialog
        // fragment by its tag.
        click(leads, R.id.btnCamera);
        DialogFragment legend = shown(leads, "leadInfoTypesDialogFragment");
        assertTrue(legend.getDialog().isShowing());
        legend.getDialog().findViewById(R.id.closeIV).performClick();
        assertFalse(legend.getDialog().isShowing());
    }

    @Test
    public void aLeadsDetailIsRecordedAndReachesItsContactAndVehicle() {
        LeadProspectsActivity leads = leadList();
        RecyclerView list = awaitCards(leads, 6);
        openCard(list, 0);
        LeadProspectDetailActivity detail = next(LeadProspectDetailActivity.class);
        // Opening a detail posts one view record to the server, naming the lead id and the
        // viewer's name and email.
        await(() -> server.leadViews().size() == 1);
        Map<String, Object> view = server.leadViews().get(0);
        assertEquals(List.of("L-1"), view.get("leadIds"));
        assertEquals(Map.of("name", "Carla Méndez", "email", "carla@standin.test"), view.get("viewer"));
        // A lead with a known user hides the anonymous block.
        assertEquals(View.GONE, detail.findViewById(R.id.anonymousUserLL).getVisibility());

        // The phone row opens a bottom sheet. Its call action starts ACTION_DIAL with a tel: URI,
        // which only fills in the dialer.
        click(detail, R.id.phoneLL);
        DialogFragment phone = shown(detail, "phone_actions_bottom_sheet_dialog_fragment");
        phone.getDialog().findViewById(R.id.callTV).performClick();
        Intent dial = awaitStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:5511112222"), dial.getData());

        // No app resolves the mailto intent yet, so a toast is shown. Registering a resolver for
        // that exact intent with the package manager shadow lets the second tap start it.
        click(detail, R.id.emailLL);
        assertEquals(detail.getString(R.string.no_mail_client_found), ShadowToast.getTextOfLatestToast());
        Intent mail = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:ana@correo.test"));
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "mail.app";
        mailApp.activityInfo.name = "Compose";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(mail, mailApp);
        click(detail, R.id.emailLL);
        assertEquals(mail.getData(), awaitStarted().getData());

        // Save contact starts the contacts insert intent, prefilled with the lead's name and
        // email.
        click(detail, R.id.saveContactLL);
        Intent contact = awaitStarted();
        assertEquals(ContactsContract.Intents.Insert.ACTION, contact.getAction());
        assertEquals("Ana Torres", contact.getStringExtra(ContactsContract.Intents.Insert.NAME));
        assertEquals("ana@correo.test", contact.getStringExtra(ContactsContract.Intents.Insert.EMAIL));

        // The vehicle screen gets the lead's vehicle id, 501, the same id shown on the first card.
        click(detail, R.id.goToVehicleLL);
        Intent vehicle = awaitStarted();
        assertEquals(CompleteVehicleActivity.class.getName(), vehicle.getComponent().getClassName());
        assertEquals(501L, vehicle.getLongExtra("vehicle_id", 0));

        // The list activity is still alive behind the detail, so its sixth card (position 5) can
        // be opened. That lead has no user, so the detail shows the anonymous label and hides the
        // details block.
        openCard(list, 5);
        LeadProspectDetailActivity anonymous = next(LeadProspectDetailActivity.class);
        assertEquals(anonymous.getString(R.string.anonymous), text(anonymous, R.id.userTV));
        assertEquals(View.VISIBLE, anonymous.findViewById(R.id.anonymousUserLL).getVisibility());
        assertEquals(View.GONE, anonymous.findViewById(R.id.detailsLL).getVisibility());
    }

    @Test
    public void theLeadsAreSentByMailAsAZip() {
        LeadProspectsActivity leads = leadList();
        awaitCards(leads, 6);
        click(leads, R.id.downloadTV);
        DialogFragment download = shown(leads, "LeadDownloadDialogFragment");
        String description = ((TextView) download.getDialog().findViewById(R.id.descriptionTV)).getText().toString();
        // The dialog text ends with the list's current end date and the logged-in dealer's email,
        // so it follows the chosen range.
        assertTrue(description, description.endsWith(text(leads, R.id.endDateTV) + " al correo carla@standin.test."));
        // One send makes one zip request for that email, listing the six shown lead ids in order.
        download.getDialog().findViewById(R.id.sendTV).performClick();
        await(() -> leads.getString(R.string.download_send_ok).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.sentZips().size());
        assertEquals("carla@standin.test", server.sentZips().get(0).get("email"));
        assertEquals(List.of("L-1", "L-2", "L-3", "L-4", "L-5", "L-9"), server.sentZips().get(0).get("leadIds"));

        click(leads, R.id.downloadTV);
        DialogFragment again = shown(leads, "LeadDownloadDialogFragment");
        // The server is stopped before the second send, so that send must end in the error toast
        // instead of the success one.
        server.stop();
        again.getDialog().findViewById(R.id.sendTV).performClick();
        await(() -> leads.getString(R.string.download_send_error).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anOpenedNotificationOpensItsLeadAndBackTheList() throws Exception {
        logIn(CARLA, PASSWORD);
        // Opening a notification that carries a leadId starts the detail directly, with
        // FLAG_ACTIVITY_CLEAR_TASK so no list sits under it.
        OneSignal.deliverOpened(new JSONObject().put("leadId", "L-3"));
        Intent opened = awaitStarted();
        assertEquals(LeadProspectDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // The detail is built from that intent, which carries the Lead as a parcelable under the
        // key Lead. Its id matches the notification's.
        LeadProspectDetailActivity detail = Robolectric.buildActivity(LeadProspectDetailActivity.class, opened).setup().get();
        assertEquals("María López", text(detail, R.id.userTV));
        assertEquals("Quiero agendar una prueba de manejo.", text(detail, R.id.messageTV));
        assertEquals("L-3", ((Lead) opened.getParcelableExtra("Lead")).getIdLead());
        // Because the task was cleared, back starts the lead list instead of just returning, and
        // the detail finishes.
        detail.onBackPressed();
        assertEquals(LeadProspectsActivity.class.getName(), awaitStarted().getComponent().getClassName());
        assertTrue(detail.isFinishing());
    }
}
