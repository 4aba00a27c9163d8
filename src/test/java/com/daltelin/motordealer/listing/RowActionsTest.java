/*
 * Taps the buttons on listing rows and checks both what the row then shows and what the server in
 * server stored for that vehicle. Highlighting, verifying and republishing act on the row in
 * place. Unpublishing and selling pass through the options screens, which start a fresh
 * ListingActivity, so the helpers return that new screen and await its rows rather than reusing
 * the one they were given.
 */
package com.daltelin.motordealer.listing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.daltelin.motordealer.R;
import com.daltelin.motordealer.activities.InsertSoldPriceActivity;
import com.daltelin.motordealer.activities.ListingActivity;
import com.daltelin.motordealer.activities.UnpublishOptionsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class RowActionsTest extends ListingTestBase {

    @Test
    public void highlightsWithinTheRemainingOnesAndWithNoneLeftSendsNothing() {
        // The plan allows three highlights and one is in use.
        ListingActivity listing = openListing(R.id.publishedFooter);
        tap(listing, "502", R.id.highlightRL);
        await(() -> text(row(listing, "502"), R.id.highlightTV).equals("Quitar destacado"));
        assertEquals("GOLD", server.vehicle(502).get("plan"));
        // One more highlight out of three leaves one, which the snackbar reports.
        assertEquals("Te quedan 1 destacados", ((TextView) listing.findViewById(R.id.snackbar_text)).getText().toString());
        tap(listing, "508", R.id.highlightRL);
        // Waits on the server and the row together, as either may update first.
        await(() -> "GOLD".equals(server.vehicle(508).get("plan")) && text(row(listing, "508"), R.id.highlightTV).equals("Quitar destacado"));

        // Counting from here means exactly one new toast is expected from the refused tap.
        int toasts = ShadowToast.shownToastCount();
        tap(listing, "503", R.id.highlightRL);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("Ya no tienes destacados disponibles", ShadowToast.getTextOfLatestToast());
        // With no highlights left, the row keeps its label.
        assertEquals("Destacar", text(row(listing, "503"), R.id.highlightTV));

        // Taking one off gives it back.
        tap(listing, "501", R.id.highlightRL);
        await(() -> text(row(listing, "501"), R.id.highlightTV).equals("Destacar"));
        assertEquals("STANDAR", server.vehicle(501).get("plan"));
        // Taking 501's highlight off freed one, so 503 can now take it.
        tap(listing, "503", R.id.highlightRL);
        await(() -> text(row(listing, "503"), R.id.highlightTV).equals("Quitar destacado"));
        assertEquals("GOLD", server.vehicle(503).get("plan"));
    }

    @Test
    public void verifyingShowsTheRowVerified() {
        ListingActivity listing = openListing(R.id.publishedFooter);
        assertEquals("Sin verificar", text(row(listing, "502"), R.id.verifiedTV));
        tap(listing, "502", R.id.verifyTV);
        await(() -> text(row(listing, "502"), R.id.verifiedTV).equals("Verificado hoy"));
        assertEquals(View.GONE, row(listing, "502").findViewById(R.id.verifyTV).getVisibility());
        assertNotNull(server.vehicle(502).get("verified_at"));
    }

    @Test
    public void republishingMovesTheVehicleOutOfTheUnpublishedTab() {
        ListingActivity listing = openListing(R.id.publishedFooter);
        // Page 1 of the pager is the unpublished tab.
        listing.getViewPager().setCurrentItem(1);
        awaitRows(listing);
        assertEquals(Arrays.asList("505"), rows(listing));
        assertEquals("REPUBLICAR", text(row(listing, "505"), R.id.verifyTV));
        tap(listing, "505", R.id.verifyTV);
        // Waits for the empty-tab view, which shows once 505 has left the tab.
        await(() -> listing.getCurrentListingFragment().getView().findViewById(R.id.no_content).isShown());
        assertEquals(1L, server.vehicle(505).get("status"));

        listing.getViewPager().setCurrentItem(0);
        awaitRows(listing);
        // The republished vehicle heads the published tab, and the count rises to 5.
        assertEquals(Arrays.asList("505", "508", "502", "501", "503"), rows(listing));
        assertEquals("Autos (5)", text(listing.getCurrentListingFragment().getView(), R.id.typeTV));
    }

    @Test
    public void republishIsHiddenWhereThePublishingGateSaysNo() {
        // Set before opening, so the listing is built while dealer 10 has status 3.
        server.setDealerField(10, "status_id", 3L);
        ListingActivity listing = openListing(R.id.publishedFooter);
        listing.getViewPager().setCurrentItem(1);
        awaitRows(listing);
        assertEquals(View.GONE, row(listing, "505").findViewById(R.id.verifyTV).getVisibility());
    }

    @Test
    public void unpublishingSendsTheReasonAndPriceAndMovesTheVehicleToTheUnpublishedTab() {
        ListingActivity listing = openListing(R.id.goToPublicationsTV);
        tap(listing, "508", R.id.unpublishTV);
        click(next(UnpublishOptionsActivity.class), R.id.regrettedRL);
        // Sending the reason starts a fresh ListingActivity, which later steps must use.
        listing = next(ListingActivity.class);
        awaitRows(listing);
        assertEquals(Arrays.asList("502", "501", "503"), rows(listing));
        // The option chosen here is recorded as reason 3 with price 0.
        assertSold(508, 3, 0);
        listing.getViewPager().setCurrentItem(1);
        awaitRows(listing);
        assertEquals(Arrays.asList("508", "505"), rows(listing));

        // Sold: the typed price, the listing price when none is typed, or 0 for "not now".
        listing.getViewPager().setCurrentItem(0);
        listing = sell(listing, "502", R.id.soldInRL, "190000", R.id.sendButton);
        assertSold(502, 1, 190000);
        listing = sell(listing, "501", R.id.soldOutRL, "", R.id.sendButton);
        // A blank price sends 245000, the vehicle's listing price.
        assertSold(501, 2, 245000);
        sell(listing, "503", R.id.soldInRL, "", R.id.notNowButton);
        assertSold(503, 1, 0);
    }

    private static void tap(ListingActivity listing, String vehicle, int button) {
        row(listing, vehicle).findViewById(button).performClick();
    }

    /**
     * Unpublishes a vehicle through the given option, types the price and presses the given
     * button. It returns the fresh ListingActivity once that activity's rows are in and the
     * vehicle is gone, so callers can chain sales.
     */
    private static ListingActivity sell(ListingActivity listing, String vehicle, int option, String price, int button) {
        // The screen passed in may have just started, so its rows are awaited before tapping.
        awaitRows(listing);
        tap(listing, vehicle, R.id.unpublishTV);
        click(next(UnpublishOptionsActivity.class), option);
        InsertSoldPriceActivity sold = next(InsertSoldPriceActivity.class);
        type(sold, R.id.priceET, price);
        click(sold, button);
        ListingActivity next = next(ListingActivity.class);
        awaitRows(next);
        // Only the current, published tab is read, so this shows that the vehicle left it.
        assertTrue(!rows(next).contains(vehicle));
        return next;
    }

    /**
     * Status 2 is what every unpublishing here leaves on the vehicle, whatever the reason.
     */
    private void assertSold(long vehicle, long reason, long price) {
        assertEquals(2L, server.vehicle(vehicle).get("status"));
        assertEquals(reason, server.vehicle(vehicle).get("unpublish_reason"));
        assertEquals(price, server.vehicle(vehicle).get("sold_price"));
    }
}
