/*
 * Both tests share one pattern. reused creates a single holder, binds a full entry into it and
 * then a sparse one. The assertions then require the sparse entry's missing fields to show blank
 * or GONE, not values left over from the first bind.
 */
package com.daltelin.motordealer.adapters;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.ContextThemeWrapper;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daltelin.motordealer.R;
import com.daltelin.motordealer.models.Lead;
import com.daltelin.motordealer.models.signUp.DealerPlan;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** A list reuses a row for another entry: the row then shows only that entry's own data. */
@RunWith(RobolectricTestRunner.class)
public class RecycledRowsTest {

    /**
     * The app theme lets the row layouts resolve theme attributes when they are inflated.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
    private final Gson gson = new Gson();

    /** Binds the first entry, then the second into the same row, as a scrolling list does. */
    private <H extends RecyclerView.ViewHolder> View reused(RecyclerView.Adapter<H> adapter) {
        // The FrameLayout only serves as the parent for inflation; view type 0 is passed.
        H holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        return holder.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aPlanRowShowsNoPriceOrLimitsOfThePlanBefore() {
        // Parsing the JSON with Gson sets the fields as a server reply would. The second plan
        // carries only an id and a name.
        DealerPlan complete = gson.fromJson("{\"id\":23,\"name\":\"Completo\",\"price\":\"899.00\",\"max_cars\":30,\"max_featured_ads_used\":3}", DealerPlan.class);
        DealerPlan trial = gson.fromJson("{\"id\":30,\"name\":\"Prueba\"}", DealerPlan.class);
        // 23L equals the first plan's id; the arguments are passed to the adapter as they stand.
        View row = reused(new DealerPlansRecyclerViewAdapter(context, Arrays.asList(complete, trial), false, 23L));
        assertEquals("Prueba", text(row, R.id.nameTV));
        // The price must be emptied, not left at the first plan's price.
        assertEquals("", text(row, R.id.priceTV));
        assertEquals(View.GONE, row.findViewById(R.id.priceCurrencySymbolTV).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.maxCarsTV).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.maxHighlightedTV).getVisibility());
    }

    @Test
    public void aLeadRowShowsNoContactOrTypeOfTheLeadBefore() {
        Lead called = gson.fromJson("{\"idLead\":\"L-1\",\"contactPhone\":\"5512345678\",\"contactEmail\":\"ana@correo.test\","
                + "\"leadType\":\"CALL\",\"vehicleBrand\":\"Kia\",\"vehiclePhoto\":\"http://h/1.jpg\"}", Lead.class);
        // The second lead has no phone, email or lead type, so each of these views must be cleared
        // from the first bind.
        Lead anonymous = gson.fromJson("{\"idLead\":\"L-2\",\"vehicleBrand\":\"Kia\",\"vehiclePhoto\":\"http://h/2.jpg\"}", Lead.class);
        View row = reused(new LeadProspectsRecyclerViewAdapter(context, Arrays.asList(called, anonymous), false));
        assertEquals(View.GONE, row.findViewById(R.id.contactLL).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.phoneTV).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.emailTV).getVisibility());
        assertEquals("", text(row, R.id.leadTypeTV));
    }
}
