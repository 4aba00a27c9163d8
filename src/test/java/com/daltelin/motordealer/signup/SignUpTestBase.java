/*
 * Static helpers that walk the sign-up screens the way a user does, shared by the sign-up tests.
 * They build on the base class's click, next and await: each path taps a view, takes the activity
 * of the expected class that the tap opened, and waits on conditions that asynchronous loading
 * must meet. The field helpers reach the edit text inside a TextInputLayout, so every layout id
 * passed in must name one.
 */
package com.daltelin.motordealer.signup;

import android.app.Activity;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Filterable;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.daltelin.motordealer.AppTestBase;
import com.daltelin.motordealer.R;
import com.daltelin.motordealer.activities.CountrySelectionActivity;
import com.daltelin.motordealer.activities.LoginActivity;
import com.daltelin.motordealer.activities.SignUpCreateUserActivity;
import com.daltelin.motordealer.activities.SplashScreenActivity;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/** Ways through the sign-up screens as a user takes them. */
abstract class SignUpTestBase extends AppTestBase {

    /** From the launcher of a fresh install to the sign-up form of Mexico, the country that offers it. */
    static SignUpCreateUserActivity openSignUp() {
        // Builds the splash screen and runs it through setup, so its create, start and resume run
        // as they do at launch.
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        click(next(CountrySelectionActivity.class), R.id.layout_mexico);
        click(next(LoginActivity.class), R.id.singUpBT);
        return next(SignUpCreateUserActivity.class);
    }

    static void fill(Activity activity, int layoutId, String text) {
        ((TextInputLayout) activity.findViewById(layoutId)).getEditText().setText(text);
    }

    static String fieldText(Activity activity, int layoutId) {
        return ((TextInputLayout) activity.findViewById(layoutId)).getEditText().getText().toString();
    }

    /**
     * Null when the layout shows no error.
     */
    static String error(Activity activity, int layoutId) {
        CharSequence error = ((TextInputLayout) activity.findViewById(layoutId)).getError();
        return error == null ? null : error.toString();
    }

    /** Waits for the place list, types in the place field and taps the first suggestion it shows. */
    static void pickPlace(Activity activity, String typed) {
        AutoCompleteTextView place = activity.findViewById(R.id.placeACTV);
        await(() -> activity.findViewById(R.id.placePB).getVisibility() == View.GONE);
        // A one-element array, because the filter callback is a lambda and can't assign a local
        // variable; the callback marks it once the adapter's filter has run on the typed text.
        boolean[] filtered = {false};
        place.setText(typed);
        ((Filterable) place.getAdapter()).getFilter().filter(typed, count -> filtered[0] = true);
        // The drop-down is shown only after the filter has published, so it lists the filtered
        // rows.
        await(() -> filtered[0]);
        place.showDropDown();
        // The popup is a private field of the text view, read by reflection to reach its list of
        // rows.
        ListView rows = ReflectionHelpers.<ListPopupWindow>getField(place, "mPopup").getListView();
        // Clicks position 0 with a row view built from the list's adapter, which picks the first
        // suggestion.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
    }

    /** Waits for the list's rows and returns the card of one, laid out as on a phone. */
    static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        await(() -> list.getAdapter() != null);
        // Measures and lays out at a fixed 1080 by 2400 pixels, because the list binds view
        // holders only for rows it has laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2400);
        // A position outside the laid-out rows has no view holder, so the call then fails with a
        // NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String rowName(Activity activity, int position) {
        return ((TextView) row(activity, position).findViewById(R.id.nameTV)).getText().toString();
    }

    /** The text of the snackbar shown last in the activity, or null. */
    static String snackbar(Activity activity) {
        // Looks up the Material snackbar's text view id in the activity; null when no snackbar is
        // shown.
        View text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : ((TextView) text).getText().toString();
    }
}
