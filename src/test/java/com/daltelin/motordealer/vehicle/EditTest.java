/*
 * Exercises the vehicle edit screen: reading a vehicle's fields, changing text fields, catalogue
 * spinners and equipment bubbles, saving and checking the stored vehicle, confirming unsaved
 * changes, and the verify, highlight, unpublish and republish actions. The helpers here read the
 * screen's table of catalogue rows and its bubble flows, and turn a stored vehicle's JSON
 * attributes into id lists to compare with what was chosen. Screen access, typing and server's
 * stored vehicles come through the base class.
 */
package com.daltelin.motordealer.vehicle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.daltelin.motordealer.R;
import com.daltelin.motordealer.activities.BubbleActivity;
import com.daltelin.motordealer.activities.CompleteVehicleActivity;
import com.daltelin.motordealer.activities.ListingActivity;
import com.daltelin.motordealer.activities.UnpublishOptionsActivity;
import com.daltelin.motordealer.utils.SharedPreferencesUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class EditTest extends VehicleTestBase {

    /** The catalogue spinner of the row with this label. */
    private static Spinner row(Activity edit, String label) {
        // Scans the table for a row whose first child is a text view with exactly this label and
        // returns the row's second child; a missing label fails the test.
        TableLayout table = edit.findViewById(R.id.containerTL);
        for (int i = 0; i < table.getChildCount(); i++) {
            View child = table.getChildAt(i);
            if (child instanceof TableRow && ((TableRow) child).getChildAt(0) instanceof TextView
                    && label.equals(((TextView) ((TableRow) child).getChildAt(0)).getText().toString())) {
                return (Spinner) ((TableRow) child).getChildAt(1);
            }
        }
        throw new AssertionError("no row " + label);
    }

    /** The texts of a flow of bubbles, those shown only. */
    private static List<String> bubbles(ViewGroup flow) {
        // Hidden bubbles are skipped, so a filtered flow lists only its matches; each bubble's
        // text is read from its child with id 0.
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < flow.getChildCount(); i++) {
            View bubble = flow.getChildAt(i);
            if (bubble.getVisibility() == View.VISIBLE) texts.add(((TextView) bubble.findViewById(0)).getText().toString());
        }
        return texts;
    }

    /**
     * Returns the first bubble with this text, hidden or not, so a bubble that is filtered out can
     * still be tapped; no match fails the test.
     */
    private static View bubble(ViewGroup flow, String text) {
        for (int i = 0; i < flow.getChildCount(); i++) {
            if (text.equals(((TextView) flow.getChildAt(i).findViewById(0)).getText().toString())) return flow.getChildAt(i);
        }
        throw new AssertionError("no bubble " + text);
    }

    /**
     * Collects, in order, the value ids of every attribute of this type; an absent type gives an
     * empty list, and a vehicle without an attributes array throws.
     */
    private static List<Long> ids(JSONObject vehicle, String attribute) throws Exception {
        JSONArray attributes = vehicle.getJSONArray("attributes");
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < attributes.length(); i++) {
            if (!attribute.equals(attributes.getJSONObject(i).getString("attribute_type"))) continue;
            JSONArray values = attributes.getJSONObject(i).getJSONArray("value");
            for (int j = 0; j < values.length(); j++) ids.add(values.getJSONObject(j).getLong("id"));
        }
        return ids;
    }

    @Test
    public void fieldsCataloguesAndBubblesChangeAndAreSaved() throws Exception {
        logIn(CARLA, PASSWORD);
        CompleteVehicleActivity edit = edit(501);
        assertEquals("Toyota - Corolla", text(edit, R.id.brandModelACTV));
        assertEquals("2019", text(edit, R.id.yearET));
        assertEquals("42000", text(edit, R.id.mileageET));
        assertEquals("245000", text(edit, R.id.priceET));
        // The transmission spinner starts on Automática, read from its selected catalogue item.
        assertEquals("Automática", ((com.daltelin.motordealer.models.GenericObjectWithValue) row(edit, "Transmisión").getSelectedItem()).getValue());
        assertEquals(List.of("Bolsas de aire", "Frenos ABS"), bubbles(edit.findViewById(R.id.equipmentFL)));

        type(edit, R.id.yearET, "2020");
        type(edit, R.id.mileageET, "40000");
        choose(row(edit, "Color"), "Negro");
        choose(row(edit, "Climatización"), "Climatizador");
        click(edit, R.id.equipmentLL);
        // The bubble picker is opened for a result, and the equipment flow is updated when the
        // picker commits.
        forResult(edit, BubbleActivity.class, picker -> {
            ViewGroup options = picker.findViewById(R.id.optionsFL);
            Toolbar toolbar = picker.findViewById(R.id.toolbar);
            await(() -> toolbar.getMenu().findItem(R.id.action_search) != null);
            SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
            // The search shows only the reverse camera bubble, and tapping it adds it; after the
            // search is cleared, tapping Frenos ABS removes that one.
            search.setQuery("cámara", false);
            assertEquals(List.of("Cámara de reversa"), bubbles(options));
            bubble(options, "Cámara de reversa").performClick();
            search.setQuery("", false);
            bubble(options, "Frenos ABS").performClick();
            click(picker, R.id.commitFAB);
        });
        assertEquals(List.of("Bolsas de aire", "Cámara de reversa"), bubbles(edit.findViewById(R.id.equipmentFL)));
        click(edit, R.id.saveFAB);
        // The save has ended once the button is enabled again and the progress bar is no longer
        // visible.
        await(() -> edit.findViewById(R.id.saveFAB).isEnabled() && edit.findViewById(R.id.contentPB).getVisibility() != View.VISIBLE);

        // Stored values are checked as attribute ids: year 2020, mileage 40000, colour and climate
        // option 2, transmission unchanged at 2, and equipment ids 1 and 3.
        JSONObject saved = vehicle(501);
        assertEquals(List.of(2020L), ids(saved, "YEAR"));
        assertEquals(List.of(40000L), ids(saved, "MILEAGE"));
        assertEquals(List.of(2L), ids(saved, "COLOR"));
        assertEquals(List.of(2L), ids(saved, "HEATING_SYSTEM"));
        assertEquals(List.of(2L), ids(saved, "TRANSMISSION"));
        assertEquals(List.of(1L, 3L), ids(saved, "EQUIPMENT"));

        // A change not saved is confirmed before it is dropped.
        type(edit, R.id.priceET, "239000");
        edit.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(edit.getString(R.string.complete_vehicle_unsaved_changes), ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // Declining keeps the screen open; confirming on the second back closes it.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await(() -> true);
        assertFalse(edit.isFinishing());
        edit.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(edit::isFinishing);
        // The stored price is still 245000, so the typed 239000 was dropped.
        assertEquals(List.of(245000L), ids(vehicle(501), "PRICE"));
    }

    @Test
    public void verifyHighlightUnpublishAndRepublishWorkFromTheEditScreen() throws Exception {
        logIn(CARLA, PASSWORD);
        // The dashboard stores the highlights left: 3 in the plan, 1 used.
        await(() -> SharedPreferencesUtil.obtainLongFromSharedPreferences(RuntimeEnvironment.getApplication(), "loggedDealerHighlightsRemaining") == 2L);
        CompleteVehicleActivity edit = edit(502);
        // A published vehicle shows no publish card.
        assertEquals(View.GONE, edit.findViewById(R.id.publishCV).getVisibility());
        // Verifying changes the card's text to the verified state and sets is_verified on the
        // stored vehicle.
        click(edit, R.id.verifyCV);
        await(() -> edit.getString(R.string.default_verified_state).equals(text(edit, R.id.verifyTV)));
        assertTrue(vehicle(502).getBoolean("is_verified"));

        Switch highlight = edit.findViewById(R.id.outstandSW);
        assertFalse(highlight.isChecked());
        // Each switch change is awaited until the switch is enabled again. Turning it on makes the
        // plan GOLD and drops the highlights left from 2 to 1; turning it off makes it STANDAR and
        // restores 2.
        highlight.setChecked(true);
        await(highlight::isEnabled);
        assertEquals("GOLD", vehicle(502).getString("plan"));
        assertEquals(1L, (long) SharedPreferencesUtil.obtainLongFromSharedPreferences(edit, "loggedDealerHighlightsRemaining"));
        highlight.setChecked(false);
        await(highlight::isEnabled);
        assertEquals("STANDAR", vehicle(502).getString("plan"));
        assertEquals(2L, (long) SharedPreferencesUtil.obtainLongFromSharedPreferences(edit, "loggedDealerHighlightsRemaining"));

        click(edit, R.id.unpublishCV);
        UnpublishOptionsActivity options = next(UnpublishOptionsActivity.class);
        assertEquals(502L, options.getIntent().getLongExtra("vehicle_id", 0));
        // Choosing this unpublish option opens the listing and stores status 2.
        click(options, R.id.regrettedRL);
        Intent[] listing = new Intent[1];
        // The intent is kept in an array because the lambda can't assign a local variable.
        await(() -> (listing[0] = nextStarted()) != null);
        assertEquals(ListingActivity.class.getName(), listing[0].getComponent().getClassName());
        assertEquals(2, vehicle(502).getInt("status"));

        // Reopened while unpublished, the screen hides verify; publishing shows verify again,
        // hides publish and stores status 1.
        CompleteVehicleActivity unpublished = edit(502);
        assertEquals(View.GONE, unpublished.findViewById(R.id.verifyCV).getVisibility());
        click(unpublished, R.id.publishCV);
        await(() -> unpublished.findViewById(R.id.verifyCV).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, unpublished.findViewById(R.id.publishCV).getVisibility());
        assertEquals(1, vehicle(502).getInt("status"));
    }
}
