/*
 * Keeps the full row list apart from the ArrayAdapter's shown items. setRows replaces the full
 * list, the filter scans it off the main thread, and publishResults copies the matches into the
 * adapter. Subclasses supply textOf, and may change what is offered when nothing matches and what
 * a pick writes into the field. typed is written during filtering and read by subclasses
 * afterwards.
 */
package com.daltelin.motordealer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.daltelin.motordealer.R;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Suggestions for an AutoCompleteTextView: the rows whose text holds every typed word, ignoring
 * case and accents, so "toyota cor" finds "Toyota - Corolla". The layout given to super is not
 * used; each row is inflated from rowLayout and shows its text in autocompleteTV.
 */
abstract class SuggestionAdapter<T> extends ArrayAdapter<T> {

    private final int rowLayout;
    /**
     * The full list the filter scans; the ArrayAdapter's own items hold only the current matches.
     */
    private List<T> rows = new ArrayList<>();
    /**
     * The text the last filtering ran on.
     */
    protected String typed = "";

    SuggestionAdapter(Context context, int layout, int rowLayout) {
        super(context, layout);
        this.rowLayout = rowLayout;
    }

    abstract String textOf(T row);

    /**
     * Rows offered when nothing matches; none by default.
     */
    List<T> whenNoneMatch() {
        return new ArrayList<>();
    }

    /**
     * The text put in the field when the row is picked.
     */
    String selectionOf(T row) {
        return textOf(row);
    }

    void setRows(List<T> rows) {
        this.rows = rows;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row view is reused; rowLayout is inflated only when none is given.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(rowLayout, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.autocompleteTV)).setText(textOf(getItem(position)));
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    private static String fold(String text) {
        // NFD splits an accented letter into its base letter and combining marks, which \p{M}
        // removes, so "Peñalolén" becomes "penalolen". Locale.ROOT keeps lowercasing the same on
        // every device locale.
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }

    private final Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<T> matches = new ArrayList<>();
            // A null constraint gives an empty result, without the no-match rows, and leaves typed
            // unchanged.
            if (constraint != null) {
                typed = constraint.toString();
                // "Toyota  cor " gives the words "toyota" and "cor". Blank input splits into one
                // empty word, which every text contains, so all rows are shown.
                String[] words = fold(typed).trim().split("\\s+");
                for (T row : rows) {
                    String text = fold(textOf(row));
                    boolean all = true;
                    for (String word : words) {
                        // A word may match anywhere, even mid-word: "rol" matches "Corolla".
                        all &= text.contains(word);
                    }
                    if (all) {
                        matches.add(row);
                    }
                }
                // The no-match rows are added only when the scan found nothing.
                if (matches.isEmpty()) {
                    matches.addAll(whenNoneMatch());
                }
            }
            FilterResults results = new FilterResults();
            results.values = matches;
            results.count = matches.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Turning notification off lets clear and addAll change the list without notifying, so
            // the one notifyDataSetChanged below redraws it once.
            setNotifyOnChange(false);
            clear();
            addAll((List<T>) results.values);
            notifyDataSetChanged();
        }

        @Override
        @SuppressWarnings("unchecked")
        public CharSequence convertResultToString(Object resultValue) {
            // The field calls this with the picked row to get the text it should show.
            return selectionOf((T) resultValue);
        }
    };
}
