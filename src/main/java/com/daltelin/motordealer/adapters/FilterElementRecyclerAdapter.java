/*
 * Lists filter values in a RecyclerView and forwards row clicks to one outside listener. Each row
 * shows either a GenericObjectModelWithName by its name or an Integer as decimal text, and carries
 * that text as its tag so the listener can tell which value was tapped. The list is held by
 * reference and changed in place by removeItem, addItem and moveItem. animateTo chains these to
 * turn the current list into a new one with per-item animations instead of a full refresh.
 */
package com.daltelin.motordealer.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daltelin.motordealer.R;
import com.daltelin.motordealer.models.GenericObjectModelWithName;

import java.util.ArrayList;

public class FilterElementRecyclerAdapter extends RecyclerView.Adapter<FilterElementRecyclerAdapter.ViewHolder> implements View.OnClickListener{

    private ArrayList filterElements;
    private View.OnClickListener listener;

    /**
     * Every row view uses this adapter as its click listener; clicks before setListener, or after
     * it is set to null, do nothing.
     */
    @Override
    public void onClick(View v) {
        if(listener != null) {
            listener.onClick(v);
        }
    }

    public void setListener(View.OnClickListener listener)
    {
        this.listener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView text;

        public ViewHolder(View v) {
            super(v);
            text = (TextView) v.findViewById(R.id.filterElementTV);
        }
    }

    public FilterElementRecyclerAdapter(ArrayList dataset) {
        filterElements = dataset;
    }

    @Override
    public FilterElementRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        v.setOnClickListener(this);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        GenericObjectModelWithName element;
        Integer number;

        // A null entry leaves the row untouched, so a recycled holder keeps the previous row's
        // text and tag. Any entry that is not a GenericObjectModelWithName is cast to Integer, and
        // other types throw ClassCastException.
        if (filterElements.get(position) != null) {

            if (filterElements.get(position) instanceof GenericObjectModelWithName) {
                element = (GenericObjectModelWithName) filterElements.get(position);
                holder.text.setText(element.getName());
                holder.itemView.setTag(element.getName());
            } else {
                number = (Integer) filterElements.get(position);
                holder.text.setText(number.toString());
                holder.itemView.setTag(number.toString());
            }
        }
    }

    @Override
    public int getItemCount() {
        return filterElements.size();
    }

    // Remove a RecyclerView item containing a specified Data object
    public Object removeItem(int position){
        Object model = filterElements.remove(position);
        notifyItemRemoved(position);
        return model;
    }

    // Add a RecyclerView item containing a specified Data object
    public void addItem(int position, Object model) {
        filterElements.add(position, model);
        notifyItemInserted(position);
    }

    // Move a RecyclerView item to a new position
    public void moveItem(int fromPosition, int toPosition) {
        Object model = filterElements.remove(fromPosition);
        filterElements.add(toPosition, model);
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Order matters: removals, then additions, then moves, with items matched by equals. E.g.
     * [A,B,C] to [C,A,D]: removing B gives [A,C], D is inserted at 2 giving [A,C,D], then the move
     * pass shifts A from 0 to 1, giving [C,A,D].
     */
    public void animateTo(ArrayList models) {
        applyAndAnimateRemovals(models);
        applyAndAnimateAdditions(models);
        applyAndAnimateMovedItems(models);
    }

    /**
     * Walks backwards so removing index i does not shift the indices still to be checked.
     */
    private void applyAndAnimateRemovals(ArrayList newModels) {
        for (int i = filterElements.size() - 1; i >= 0; i--) {
            final Object model = filterElements.get(i);
            if (!newModels.contains(model)) {
                removeItem(i);
            }
        }
    }

    /**
     * Each missing item is inserted at its index in newModels; any item left out of order is put
     * right by the move pass.
     */
    private void applyAndAnimateAdditions(ArrayList newModels) {
        for (int i = 0, count = newModels.size(); i < count; i++) {
            final Object model = newModels.get(i);
            if (!filterElements.contains(model)) {
                addItem(i, model);
            }
        }
    }

    /**
     * Scans from the end, moving each item from wherever indexOf finds it to its index in
     * newModels; items not present (indexOf -1) or already in place are skipped.
     */
    private void applyAndAnimateMovedItems(ArrayList newModels) {
        for (int toPosition = newModels.size() - 1; toPosition >= 0; toPosition--) {
            final Object model = newModels.get(toPosition);
            final int fromPosition = filterElements.indexOf(model);
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition);
            }
        }
    }
}
