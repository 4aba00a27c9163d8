/*
 * Opens the listing from the dashboard's highlighted footer and walks one tab through several
 * steps: its default order, two menu orders, a row's options menu and the type picker. At each
 * step it checks the row order, the type label with its count and the action bar subtitle. All
 * reading and scrolling goes through ListingTestBase's helpers, so each check sees only rows that
 * were laid out on the tall test screen.
 */
package com.daltelin.motordealer.listing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.daltelin.motordealer.R;
import com.daltelin.motordealer.activities.ListingActivity;

import org.junit.Test;

import java.util.Arrays;

public class ListingTest extends ListingTestBase {

    /**
     * Passes only when the view is shown and lies wholly inside the tab's width; the failure
     * message carries its x and width, so a menu pushed past the right edge shows by how much.
     */
    private static void assertOnScreen(View tab, int menuId) {
        await(() -> true);
        View menu = tab.findViewById(menuId);
        assertTrue(menu.isShown());
        assertTrue(menu.getX() + " + " + menu.getWidth(), menu.getX() >= 0 && menu.getX() + menu.getWidth() <= tab.getWidth());
    }

    @Test
    public void footerOpensTheListingInItsOrderWithTypesPagesAndMenuOrders() {
        ListingActivity listing = openListing(R.id.highlightedFooter);
        // Four published cars come in two pages of three, the highlighted one first.
        assertEquals(Arrays.asList("501", "508", "502", "503"), rows(listing));
        assertEquals("Autos (4)", text(listing.getCurrentListingFragment().getView(), R.id.typeTV));
        assertEquals("Ordenado por destacados", listing.getSupportActionBar().getSubtitle().toString());
        // At the last page, scrolling on asks for no more.
        awaitRows(listing);
        // awaitRows scrolls to the end again here; the count staying at 4 shows that no further
        // page was loaded.
        assertEquals(4, rows(listing).size());

        // A menu order reloads from the first page, whatever page was reached.
        shadowOf(listing).clickMenuItem(R.id.action_date);
        awaitRows(listing);
        assertEquals(Arrays.asList("508", "502", "501", "503"), rows(listing));
        shadowOf(listing).clickMenuItem(R.id.action_verified);
        awaitRows(listing);
        assertEquals(Arrays.asList("502", "508", "503", "501"), rows(listing));
        assertEquals("Ordenado por verificados", listing.getSupportActionBar().getSubtitle().toString());

        // A row's menu opens on the screen the first time, and closes.
        View tab = listing.getCurrentListingFragment().getView();
        row(listing, "501").findViewById(R.id.optionsLL).performClick();
        assertOnScreen(tab, R.id.listingRowOptionsLL);
        // A second click on the same options control closes the menu it opened.
        row(listing, "501").findViewById(R.id.optionsLL).performClick();
        assertEquals(View.GONE, tab.findViewById(R.id.listingRowOptionsLL).getVisibility());

        // The other type of the tab, with its count, from a picker on the screen.
        tab.findViewById(R.id.typeTV).performClick();
        assertOnScreen(tab, R.id.listingTypeOptionsLL);
        ListView types = tab.findViewById(R.id.typesListLV);
        await(() -> types.getChildCount() == 2);
        // Position 1 is the second entry, the tab's other type, once the picker holds exactly two.
        types.performItemClick(types.getChildAt(1), 1, 1);
        // The rows for the chosen type arrive after the click, so this waits rather than reading
        // at once.
        await(() -> rows(listing).equals(Arrays.asList("504")));
        assertEquals("Motos (1)", text(tab, R.id.typeTV));
    }
}
