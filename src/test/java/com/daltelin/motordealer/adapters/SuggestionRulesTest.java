/*
 * Tests ContainerAutoCompleteAdapter's filtering over a two-level brand and model tree, and
 * DateUtil's day bounds. Filter computes on a background thread and publishes on the main looper,
 * so the filter helper waits on a latch while idling that looper. The plain Application is used,
 * so DealersApp's startup is not run.
 */
package com.daltelin.motordealer.adapters;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.widget.Filter;

import com.daltelin.motordealer.R;
import com.daltelin.motordealer.models.GenericObjectModelWithName;
import com.daltelin.motordealer.utils.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The brand and model picker of the vehicle wizard, and the day bounds of the lead date filter. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SuggestionRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static GenericObjectModelWithName node(long id, String name, GenericObjectModelWithName... children) {
        // A leaf gets a null child list, not an empty one.
        return new GenericObjectModelWithName(id, name, children.length == 0 ? null : Arrays.asList(children));
    }

    private void filter(ContainerAutoCompleteAdapter adapter, String text) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        adapter.getFilter().filter(text, new Filter.FilterListener() {
            @Override
            public void onFilterComplete(int count) {
                done.countDown();
            }
        });
        // Up to 200 rounds of 10 ms, about two seconds. Each round waits for the background
        // filter, then runs the main looper, where Filter delivers its results and calls the
        // listener.
        for (int i = 0; i < 200 && done.getCount() > 0; i++) {
            done.await(10, TimeUnit.MILLISECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails if the listener never ran.
        assertEquals(0, done.getCount());
    }

    @Test
    public void eachBrandAndModelIsARowAndMissesOfferNotFoundRows() throws InterruptedException {
        ContainerAutoCompleteAdapter adapter = new ContainerAutoCompleteAdapter(context, 0, R.layout.row_autocomplete, null);
        adapter.setFailFindArticle("el");
        adapter.setFailFindExtraText("modelo");
        adapter.setMailToSugestion(true);
        adapter.setDataList(new ArrayList<>(Arrays.asList(
                node(7, "Toyota", node(70, "Corolla"), node(71, "Yaris")),
                node(8, "Škoda", node(80, "Octavia")))));

        // Both words match, the brand and the start of a model. The result is one brand row whose
        // first child is Corolla.
        filter(adapter, "toyota cor");
        assertEquals(1, adapter.getCount());
        assertEquals(Long.valueOf(7), adapter.getItem(0).getId());
        assertEquals(Long.valueOf(70), adapter.getItem(0).getChildList().get(0).getId());
        // A result converts to the brand and the model joined by " - ".
        assertEquals("Toyota - Corolla", adapter.getFilter().convertResultToString(adapter.getItem(0)));

        // Lowercase input without the accent still finds the accented brand, so the match ignores
        // diacritics.
        filter(adapter, "skoda");
        assertEquals("Škoda - Octavia", adapter.getFilter().convertResultToString(adapter.getItem(0)));

        // With the suggestion flag on, no match gives two rows. Row -1 holds the text built from
        // the article and the extra text, and row -2 follows it. Row -1 converts back to what was
        // typed.
        filter(adapter, "Lada");
        assertEquals(2, adapter.getCount());
        assertEquals(Long.valueOf(-1), adapter.getItem(0).getId());
        assertEquals("No encontramos el modelo", adapter.getItem(0).getName());
        assertEquals(Long.valueOf(-2), adapter.getItem(1).getId());
        assertEquals("Lada", adapter.getFilter().convertResultToString(adapter.getItem(0)));

        // With the flag off, only one row comes back for a miss.
        adapter.setMailToSugestion(false);
        filter(adapter, "Lada");
        assertEquals(1, adapter.getCount());
    }

    @Test
    public void leadRangesCoverWholeDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(2021, Calendar.MARCH, 15, 13, 45, 10);
        // A mid-afternoon time checks that both bounds ignore the time of day.
        Date end = DateUtil.atEndOfDay(calendar.getTime());
        // Going 42 days back from the 15th of March in a non-leap year lands on the 1st of
        // February, then moves to midnight.
        Date start = DateUtil.atStartOfDay(DateUtil.addDays(end, -42));

        calendar.setTime(end);
        assertEquals(15, calendar.get(Calendar.DAY_OF_MONTH));
        assertEquals(23, calendar.get(Calendar.HOUR_OF_DAY));
        assertEquals(999, calendar.get(Calendar.MILLISECOND));
        // One more millisecond rolls over to midnight of the next day, so the range leaves no
        // instant of the day out.
        calendar.add(Calendar.MILLISECOND, 1);
        assertEquals(16, calendar.get(Calendar.DAY_OF_MONTH));
        assertEquals(0, calendar.get(Calendar.HOUR_OF_DAY));

        calendar.setTime(start);
        assertEquals(Calendar.FEBRUARY, calendar.get(Calendar.MONTH));
        assertEquals(1, calendar.get(Calendar.DAY_OF_MONTH));
        // Summing the four fields checks that all of them are zero at once.
        assertEquals(0, calendar.get(Calendar.HOUR_OF_DAY) + calendar.get(Calendar.MINUTE) + calendar.get(Calendar.SECOND) + calendar.get(Calendar.MILLISECOND));
    }
}
