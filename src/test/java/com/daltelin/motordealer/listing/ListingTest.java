package com.daltelin.motordealer.listing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.daltelin.motordealer.R;
import com.daltelin.motordealer.activities.ListingActivity;

import org.junit.Test;

import java.util.Arrays;

public class ListingTest extends ListingTestBase {

    @Test
    public void footerOpensTheListingInItsOrderWithTypesPagesAndMenuOrders() {
        ListingActivity listing = openListing(R.id.highlightedFooter);
        // Four published cars come in two pages of three, the highlighted one first.
        assertEquals(Arrays.asList("501", "508", "502", "503"), rows(listing));
        assertEquals("Autos (4)", text(listing.getCurrentListingFragment().getView(), R.id.typeTV));
        assertEquals("Ordenado por destacados", listing.getSupportActionBar().getSubtitle().toString());
        // At the last page, scrolling on asks for no more.
        awaitRows(listing);
        assertEquals(4, rows(listing).size());

        // A menu order reloads from the first page, whatever page was reached.
        shadowOf(listing).clickMenuItem(R.id.action_date);
        awaitRows(listing);
        assertEquals(Arrays.asList("508", "502", "501", "503"), rows(listing));
        shadowOf(listing).clickMenuItem(R.id.action_verified);
        awaitRows(listing);
        assertEquals(Arrays.asList("502", "508", "503", "501"), rows(listing));
        assertEquals("Ordenado por verificados", listing.getSupportActionBar().getSubtitle().toString());

        // The other type of the tab, with its count.
        View tab = listing.getCurrentListingFragment().getView();
        tab.findViewById(R.id.typeTV).performClick();
        ListView types = tab.findViewById(R.id.typesListLV);
        await(() -> types.getChildCount() == 2);
        types.performItemClick(types.getChildAt(1), 1, 1);
        await(() -> rows(listing).equals(Arrays.asList("504")));
        assertEquals("Motos (1)", text(tab, R.id.typeTV));
    }
}
