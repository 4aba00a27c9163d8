/*
 * Assigns ListingFragment's twelve view fields from the inflated layout by id and sets all of them
 * back to null in unbind. Most lookups also check a concrete type, but the two option containers
 * are taken as plain View. A missing id or wrong type makes the constructor fail with a message
 * naming the field.
 */
package com.daltelin.motordealer.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltelin.motordealer.R;

public class ListingFragment_ViewBinding implements Unbinder {
  private ListingFragment target;

  public ListingFragment_ViewBinding(ListingFragment target, View source) {
    this.target = target;

    // Some field names differ from their ids: noContent uses no_content, rowOptionsLL uses
    // listingRowOptionsLL and typeOptionsLL uses listingTypeOptionsLL, so renaming a layout id
    // means changing the matching line here.
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", LinearLayout.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", LinearLayout.class);
    target.noContent = Utils.findRequiredViewAsType(source, R.id.no_content, "field 'noContent'", LinearLayout.class);
    target.typeTV = Utils.findRequiredViewAsType(source, R.id.typeTV, "field 'typeTV'", TextView.class);
    target.listingsRecyclerView = Utils.findRequiredViewAsType(source, R.id.listingsRecyclerView, "field 'listingsRecyclerView'", RecyclerView.class);
    // findRequiredView does no type check, so any View fits this field.
    target.rowOptionsLL = Utils.findRequiredView(source, R.id.listingRowOptionsLL, "field 'rowOptionsLL'");
    target.editTV = Utils.findRequiredViewAsType(source, R.id.editTV, "field 'editTV'", TextView.class);
    target.highlightTV = Utils.findRequiredViewAsType(source, R.id.highlightTV, "field 'highlightTV'", TextView.class);
    target.typeOptionsLL = Utils.findRequiredView(source, R.id.listingTypeOptionsLL, "field 'typeOptionsLL'");
    target.typesListLV = Utils.findRequiredViewAsType(source, R.id.typesListLV, "field 'typesListLV'", ListView.class);
    target.noContentText = Utils.findRequiredViewAsType(source, R.id.noContentText, "field 'noContentText'", TextView.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", CardView.class);
  }

  @Override
  public void unbind() {
    ListingFragment target = this.target;
    // A second unbind throws, since the first call nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, so the fragment must not touch these
    // views after unbind.
    target.loading = null;
    target.content = null;
    target.noContent = null;
    target.typeTV = null;
    target.listingsRecyclerView = null;
    target.rowOptionsLL = null;
    target.editTV = null;
    target.highlightTV = null;
    target.typeOptionsLL = null;
    target.typesListLV = null;
    target.noContentText = null;
    target.header = null;
  }
}
