/*
 * Robolectric tests of the listing filter flow. A ListingActivity tab opens FilterActivity, each
 * field there opens SearchFilterActivity to pick a value, and results travel back to the starting
 * screen through giveResult. The pickers' rows are read as text from their RecyclerView, so every
 * check waits for rows first. Filters are kept per tab. A type must be chosen before a brand or
 * year, and a brand before a model. Tests that stop the shared server or change the saved access
 * token restore them before ending.
 */
package com.daltelin.motordealer.listing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.daltelin.motordealer.R;
import com.daltelin.motordealer.activities.CompleteVehicleActivity;
import com.daltelin.motordealer.activities.FilterActivity;
import com.daltelin.motordealer.activities.ListingActivity;
import com.daltelin.motordealer.activities.SearchFilterActivity;
import com.daltelin.motordealer.fragments.ListingFragment;
import com.daltelin.motordealer.utils.SharedPreferencesUtil;
import com.daltelin.standin.StandInServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FilterTest extends ListingTestBase {

    @Test
    public void brandModelAndYearNarrowTheTabAndClearingRestoresIt() {
        ListingActivity listing = openListing(R.id.publishedFooter);
        FilterActivity filter = openFilters(listing);
        // Brand, model and year are picked in that order because each picker depends on the one
        // before. The year list runs from 2022 down to 2016.
        pick(filter, R.id.brandTV, Arrays.asList("Toyota", "Nissan"), "Toyota");
        pick(filter, R.id.modelTV, Arrays.asList("Corolla", "RAV4"), "Corolla");
        pick(filter, R.id.yearTV, Arrays.asList("2022", "2021", "2020", "2019", "2018", "2017", "2016"), "2019");
        // Applying the three filters leaves one row, vehicle 501, and a snackbar counting three
        // filters.
        click(filter, R.id.filterFAB);
        giveResult(filter, listing);
        awaitRows(listing);
        assertEquals(Arrays.asList("501"), rows(listing));
        assertEquals("Filtros aplicados: 3", ((TextView) listing.findViewById(R.id.snackbar_text)).getText().toString());

        // Each tab keeps its own filters, the menu's orders too.
        listing.getViewPager().setCurrentItem(2);
        awaitRows(listing);
        assertEquals(Arrays.asList("506"), rows(listing));
        // Changing the sort order on tab 2 keeps its single filtered row, 506.
        shadowOf(listing).clickMenuItem(R.id.action_date);
        awaitRows(listing);
        assertEquals(Arrays.asList("506"), rows(listing));

        // Back on tab 0 the earlier filters still apply, and reopening the screen shows its brand
        // prefilled.
        listing.getViewPager().setCurrentItem(0);
        awaitRows(listing);
        assertEquals(Arrays.asList("501"), rows(listing));
        filter = openFilters(listing);
        assertEquals("Toyota", ((TextView) filter.findViewById(R.id.brandTV)).getText().toString());
        // Trash clears the fields, and Up returns a result with no filters, bringing back all four
        // published rows in their order.
        click(filter, R.id.btnTrash);
        shadowOf(filter).clickMenuItem(android.R.id.home);
        giveResult(filter, listing);
        awaitRows(listing);
        assertEquals(Arrays.asList("508", "502", "501", "503"), rows(listing));
    }

    @Test
    public void aTypeComesBeforeABrandOrAYearAndABrandBeforeAModel() throws IOException {
        ListingActivity listing = openListing(R.id.publishedFooter);
        // With the server stopped, the type request fails. The snackbar is the sign that the
        // failure has been handled.
        server.stop();
        shadowOf(listing).clickMenuItem(R.id.action_filters);
        FilterActivity filter = next(FilterActivity.class);
        // The types could not load, so no type is chosen.
        await(() -> filter.findViewById(R.id.snackbar_text) != null);
        click(filter, R.id.brandTV);
        assertEquals("Primero elige un tipo de vehículo", ShadowToast.getTextOfLatestToast());
        click(filter, R.id.yearTV);
        assertEquals("Primero elige un tipo de vehículo", ShadowToast.getTextOfLatestToast());
        click(filter, R.id.modelTV);
        assertEquals("Primero elige una marca", ShadowToast.getTextOfLatestToast());
        // None of the refused taps started a picker.
        assertNull(nextStarted());
        // Restarted on port 18080 and stored back in the shared field, so later tests can reach
        // it.
        server = StandInServer.start(18080);
    }

    @Test
    public void pickerSearchNarrowsItsListAndUpFirstClosesTheSearch() {
        ListingActivity listing = openListing(R.id.publishedFooter);
        // None of the dealer's types is among the tab's: no type is chosen, and a brand asks for one first.
        Intent none = new Intent(listing, FilterActivity.class).putExtra("status", ListingFragment.PUBLISHED)
                .putStringArrayListExtra("available_filters", new ArrayList<>(Arrays.asList("Lanchas")));
        // The progress bar hiding means the type load has ended with no type chosen.
        FilterActivity noType = Robolectric.buildActivity(FilterActivity.class, none).setup().get();
        await(() -> noType.findViewById(R.id.vehicleTypePB).getVisibility() != View.VISIBLE);
        click(noType, R.id.brandTV);
        assertEquals("Primero elige un tipo de vehículo", ShadowToast.getTextOfLatestToast());

        FilterActivity filter = openFilters(listing);
        // The brands can't load at first: what is typed meanwhile narrows nothing.
        String appToken = pref("accessToken");
        // The real token is kept so it can be restored. The invalid one makes the brands request
        // fail and brings up a retry snackbar.
        SharedPreferencesUtil.saveStringInSharedPreferences(filter, "accessToken", "caducado");
        click(filter, R.id.brandTV);
        SearchFilterActivity brands = next(SearchFilterActivity.class);
        await(() -> brands.findViewById(R.id.snackbar_action) != null);
        Toolbar toolbar = brands.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        search.findViewById(R.id.search_button).performClick();
        // Opening the search turns the toolbar opaque white (0xffffffff).
        assertEquals(0xffffffff, ((ColorDrawable) toolbar.getBackground()).getColor());
        // The query is typed before the retry, then the real token is restored and retry pressed.
        // Both brands appear, so the pending "ni" did not narrow the loaded list.
        search.setQuery("ni", false);
        SharedPreferencesUtil.saveStringInSharedPreferences(filter, "accessToken", appToken);
        brands.findViewById(R.id.snackbar_action).performClick();
        await(() -> choices(brands).size() == 2);
        // Keeps the first row's view so it can be tapped after it has left the list.
        View toyota = list(brands).getChildAt(0);
        // Typing after the load narrows the list to one brand.
        search.setQuery("nis", false);
        await(() -> choices(brands).equals(Arrays.asList("Nissan")));

        // Up closes the search first, then leaves.
        shadowOf(brands).clickMenuItem(android.R.id.home);
        assertTrue(search.isIconified());
        assertFalse(brands.isFinishing());
        // A tap on a row that is leaving the list after a search that matched nothing picks nothing.
        search.setQuery("zz", false);
        toyota.performClick();
        assertTrue(brands.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(brands).getResultCode());
        assertFalse(shadowOf(brands).getResultIntent().hasExtra("object_returned"));
    }

    @Test
    public void aPickedPublicationOpensItsVehicle() {
        FilterActivity filter = openFilters(openListing(R.id.publishedFooter));
        AutoCompleteTextView search = filter.findViewById(R.id.searchPublicationACTV);
        // The field gets its adapter only once the publications have loaded.
        await(() -> search.getAdapter() != null);
        search.requestFocus();
        search.setText("versa");
        // "versa" matches exactly one publication.
        await(() -> search.getAdapter().getCount() == 1);
        // The list drops down as the field does once its window has the focus.
        search.showDropDown();
        await(search::isPopupShowing);
        // Selecting row 0 and completing it opens vehicle 502 through an intent.
        search.setListSelection(0);
        await(() -> search.getListSelection() == 0);
        search.performCompletion();
        Intent open = nextStarted();
        assertEquals(CompleteVehicleActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(502L, open.getLongExtra("vehicle_id", 0));
    }

    private static FilterActivity openFilters(ListingActivity listing) {
        shadowOf(listing).clickMenuItem(R.id.action_filters);
        FilterActivity filter = next(FilterActivity.class);
        // The type progress bar hides when the type load ends, whether or not it succeeded.
        await(() -> filter.findViewById(R.id.vehicleTypePB).getVisibility() != View.VISIBLE);
        return filter;
    }

    /** Opens the picker behind the field, checks what it offers and picks one. */
    private static void pick(FilterActivity filter, int field, List<String> offered, String choice) {
        click(filter, field);
        SearchFilterActivity picker = next(SearchFilterActivity.class);
        await(() -> !choices(picker).isEmpty());
        assertEquals(offered, choices(picker));
        RecyclerView list = list(picker);
        // The clicked row is found by the choice's index in offered. This works only because the
        // rows were just asserted equal to offered, in order.
        list.getChildAt(offered.indexOf(choice)).performClick();
        giveResult(picker, filter);
        // After the result is given, the field shows the picked text.
        assertEquals(choice, ((TextView) filter.findViewById(field)).getText().toString());
    }

    private static RecyclerView list(SearchFilterActivity picker) {
        return picker.findViewById(R.id.filterListRV);
    }

    private static List<String> choices(SearchFilterActivity picker) {
        List<String> out = new ArrayList<>();
        RecyclerView list = list(picker);
        // Only laid-out children are read, so rows that are not laid out are missing. An empty
        // result means the list has not loaded yet.
        for (int i = 0; i < list.getChildCount(); i++) out.add(((TextView) list.getChildAt(i).findViewById(R.id.filterElementTV)).getText().toString());
        return out;
    }
}
