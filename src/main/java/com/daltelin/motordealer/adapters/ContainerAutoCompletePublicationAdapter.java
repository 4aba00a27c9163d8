/*
 * Feeds the dealer's publications to SuggestionAdapter unchanged. It offers nothing when no
 * publication matches, and picking one puts the shown text into the field.
 */
package com.daltelin.motordealer.adapters;

import android.content.Context;

import com.daltelin.motordealer.models.PublicationObject;

import java.util.ArrayList;

/**
 * Suggests the dealer's publications, shown and matched as "Brand Model Year".
 */
public class ContainerAutoCompletePublicationAdapter extends SuggestionAdapter<PublicationObject> {

    public ContainerAutoCompletePublicationAdapter(Context context, int layout, int rowLayout, ArrayList<PublicationObject> publications) {
        super(context, layout, rowLayout);
        setRows(publications);
    }

    @Override
    String textOf(PublicationObject row) {
        // Every typed word must occur in this text, so "corolla 2018" matches a 2018 Corolla of
        // any brand.
        return row.getBrand() + " " + row.getModel() + " " + row.getYear();
    }
}
