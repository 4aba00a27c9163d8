/*
 * Backs a spinner of ProspectTypeEnum options. The closed spinner shows a fixed prospect-type
 * title above the selected option's description, with a dot icon tinted in that option's colour.
 * The open list shows every option with a tinted dot, colouring all but the one held in selected
 * in red_disabled. The constructor marks the first option selected, and callers update it through
 * setSelected so getDropDownView knows which row to highlight.
 */
package com.daltelin.motordealer.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltelin.motordealer.R;
import com.daltelin.motordealer.enums.ProspectTypeEnum;

import java.util.List;

public class FilterLeadArrayAdapter extends ArrayAdapter<ProspectTypeEnum> {

    protected TextView filterSelectedTV;
    private LayoutInflater mInflater;
    private ProspectTypeEnum selected;

    /**
     * getItem(0) reads the first option, so options must not be empty. The resource passed to
     * ArrayAdapter is 0 because both view methods inflate their own layouts.
     */
    public FilterLeadArrayAdapter(Context context, List<ProspectTypeEnum> options) {
        super(context, 0, options);
        mInflater = LayoutInflater.from(context);
        setSelected(getItem(0));
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        final ViewHolder holder;
        final ProspectTypeEnum item = getItem(position);

        // With no view to recycle, the row is inflated and its holder stored as the tag; otherwise
        // the holder is taken back from the tag.
        if (view == null) {

            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.spinner_with_icon_and_title_container, parent, false);
            holder.titleFilterTV = (TextView) view.findViewById(R.id.titleFilterTV);
            holder.textFilterTV = (TextView) view.findViewById(R.id.filterSelectedTV);
            view.setTag(holder);

        } else {

            holder = (ViewHolder) view.getTag();
        }

        holder.titleFilterTV.setText(getContext().getString(R.string.prospect_type));
        holder.textFilterTV.setText(item.getDescription());
        // A drawable is fetched on every call and tinted from the option's colour string, then
        // placed to the left of the description.
        Drawable typeIcon = getContext().getResources().getDrawable(R.drawable.dot_icon);
        typeIcon.setColorFilter(Color.parseColor(item.getColor()), PorterDuff.Mode.SRC_ATOP);
        holder.textFilterTV.setCompoundDrawablesWithIntrinsicBounds(typeIcon, null, null, null);

        return view;
    }

    @Override
    public View getDropDownView(int position, View view, ViewGroup parent) {

        final ViewHolder holder;
        final ProspectTypeEnum item = getItem(position);

        if (view == null) {

            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.spinner_with_icon_item, parent, false);
            holder.textFilterTV = (TextView) view.findViewById(R.id.textFilterTV);
            holder.colorSelectedIV = (ImageView) view.findViewById(R.id.dotIconFilterIV);
            view.setTag(holder);

        } else {

            holder = (ViewHolder) view.getTag();
        }

        // Enum constants are compared by identity: the selected row is black_33, every other row
        // red_disabled.
        if (item != getSelected())
            holder.textFilterTV.setTextColor(getContext().getResources().getColor(R.color.red_disabled));
        else
            holder.textFilterTV.setTextColor(getContext().getResources().getColor(R.color.black_33));

        holder.colorSelectedIV.setColorFilter(Color.parseColor(item.getColor()), PorterDuff.Mode.SRC_ATOP);
        holder.textFilterTV.setText(item.getDescription());
        return view;
    }

    public ProspectTypeEnum getSelected() {
        return selected;
    }

    public void setSelected(ProspectTypeEnum selected) {
        this.selected = selected;
    }

    /**
     * One holder type serves both layouts: getView fills titleFilterTV and textFilterTV,
     * getDropDownView fills textFilterTV and colorSelectedIV, and the field each leaves unset
     * stays null.
     */
    public static class ViewHolder {
        TextView textFilterTV;
        TextView titleFilterTV;
        ImageView colorSelectedIV;
    }
}
