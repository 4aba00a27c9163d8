/*
 * Shows status entries as a simple list where each row's text is the entry's formatted
 * type-and-count string and only the first row is bold. The same list is given to the base adapter
 * and kept in a field that getItem and getView read.
 */
package com.daltelin.motordealer.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.daltelin.motordealer.R;
import com.daltelin.motordealer.models.StatusWithTypes;

import java.util.List;

public class StatusWithTypesAdapter extends ArrayAdapter<StatusWithTypes> {

    private List<StatusWithTypes> typesList;

    public StatusWithTypesAdapter(@NonNull Context context, @NonNull List objects) {
        // The -1 resource is never inflated by getView, which inflates its own row layout.
        super(context, -1, objects);
        this.typesList = objects;
    }

    @Nullable
    @Override
    public StatusWithTypes getItem(int position) {
        return this.typesList == null ? null : this.typesList.get(position);
    }

    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.row_simple, parent, false);
        }

        TextView textViewListItem = ((TextView) convertView.findViewById(R.id.text));

        textViewListItem.setText(this.typesList.get(position).getFormattedTypeWithCountString());
        // Views are recycled, so the typeface is set on every row; otherwise a reused first row
        // would stay bold at another position.
        textViewListItem.setTypeface(null, position == 0 ? Typeface.BOLD : Typeface.NORMAL);

        return convertView;
    }

}
