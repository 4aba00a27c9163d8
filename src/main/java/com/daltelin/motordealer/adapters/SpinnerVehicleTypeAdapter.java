/*
 * Backs a spinner with a list of vehicle types kept in its own field instead of the base adapter's
 * storage, so getCount and getItem are overridden to read that list. The closed view and the
 * dropdown rows are built the same way: a platform layout is inflated once and then reused, and
 * its text1 view gets the type's name in a fixed color.
 */
package com.daltelin.motordealer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.daltelin.motordealer.R;
import com.daltelin.motordealer.models.VehicleType;

import java.util.ArrayList;

public class SpinnerVehicleTypeAdapter extends ArrayAdapter<VehicleType> {

    // Your custom values for the spinner
    private ArrayList<VehicleType> typesList;

    /**
     * The resource id goes to the base class, but getView and getDropDownView inflate their own
     * platform layouts. A null list is replaced by an empty one, so the spinner shows zero rows
     * instead of failing.
     */
    public SpinnerVehicleTypeAdapter(@NonNull Context context, int resource, ArrayList<VehicleType> values) {
        super(context, resource);
        this.typesList = values == null ? new ArrayList<>() : values;
    }

    @Nullable
    @Override
    public VehicleType getItem(int position) {
        return this.typesList == null ? null : this.typesList.get(position);
    }

    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(android.R.layout.simple_spinner_item, parent, false);
        }

        // A recycled view already holds the inflated layout, so each call only resets the color
        // and text, which keeps reused rows from showing stale names.
        TextView label = (TextView) convertView.findViewById(android.R.id.text1);

        label.setTextColor(getContext().getResources().getColor(R.color.black_33));
        label.setText(this.typesList.get(position).getName());

        return convertView;
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
        }

        TextView label = (TextView) convertView.findViewById(android.R.id.text1);

        label.setTextColor(getContext().getResources().getColor(R.color.black_33));
        label.setText(this.typesList.get(position).getName());

        return convertView;
    }

    @Override
    public int getCount() {
        return this.typesList == null ? 0 : typesList.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }
}
