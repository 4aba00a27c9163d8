/*
 * Gives listing tests one way in and one way to read rows. openListing logs in, waits for the
 * dashboard and follows a link, and awaitRows keeps scrolling until every row is laid out. After
 * that, rows and row find vehicles by the id text in each row. list always reads the current tab's
 * RecyclerView, so after a tab switch callers must await rows again before reading.
 */
package com.daltelin.motordealer.listing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daltelin.motordealer.AppTestBase;
import com.daltelin.motordealer.R;
import com.daltelin.motordealer.activities.ListingActivity;

import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Reaches the listing the app's way and reads its rows; the tall screen lays out every row. */
@Config(qualifiers = "w360dp-h3000dp")
abstract class ListingTestBase extends AppTestBase {

    /** Logs in as the complete dealer, waits for the dashboard's data and taps the given link to the listing. */
    static ListingActivity openListing(int linkId) {
        Activity dashboard = logIn("carla@standin.test", "Prueba123");
        // The "/" appears only once the dashboard's count text is filled in; clicking earlier
        // could reach the listing before its data.
        await(() -> ((TextView) dashboard.findViewById(R.id.publishedText)).getText().toString().contains("/"));
        click(dashboard, linkId);
        ListingActivity listing = next(ListingActivity.class);
        awaitRows(listing);
        return listing;
    }

    static RecyclerView list(ListingActivity listing) {
        return listing.getCurrentListingFragment().getView().findViewById(R.id.listingsRecyclerView);
    }

    /** Scrolls the current tab to its end, as a user would, until its rows and the pages this loads have come in. */
    static void awaitRows(ListingActivity listing) {
        await(() -> {
            // Until the tab's fragment exists and its list is shown, this returns false so await
            // tries again instead of failing on a null view.
            if (listing.getCurrentListingFragment() == null || !list(listing).isShown()) return false;
            RecyclerView list = list(listing);
            // Math.max keeps an empty adapter at position 0 rather than -1.
            list.scrollToPosition(Math.max(0, list.getAdapter().getItemCount() - 1));
            // Done only when every adapter item has a child view, every child carries an id text,
            // and there is at least one; with 4 items and 4 laid-out rows it passes, but an empty
            // tab never does.
            return list.getChildCount() == list.getAdapter().getItemCount() && rows(listing).size() == list.getChildCount() && list.getChildCount() > 0;
        });
    }

    /** The vehicle ids of the current tab's rows, top to bottom. */
    static List<String> rows(ListingActivity listing) {
        List<String> ids = new ArrayList<>();
        RecyclerView list = list(listing);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView id = list.getChildAt(i).findViewById(R.id.colorMileageIdTV);
            // "ID: 501 ..." gives "501"; text not in that form is kept whole.
            if (id != null) ids.add(id.getText().toString().replaceAll("^ID: (\\d+).*", "$1"));
        }
        return ids;
    }

    /** The row of the given vehicle. */
    static View row(ListingActivity listing, String id) {
        RecyclerView list = list(listing);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.colorMileageIdTV);
            // The trailing space keeps vehicle "50" from matching a row reading "ID: 501 ...".
            if (text != null && text.getText().toString().startsWith("ID: " + id + " ")) return list.getChildAt(i);
        }
        throw new AssertionError("no row for vehicle " + id);
    }

    /** Hands a finished activity's result to the activity that started it, as the system does. */
    static void giveResult(Activity from, Activity to) {
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
