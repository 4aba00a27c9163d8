/*
 * Links each view field of a LeadProspectsRecyclerViewAdapter.ViewHolder to its view in the row
 * layout by id, and unbind clears them again.
 */
package com.daltelin.motordealer.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.daltelin.motordealer.R;

public class LeadProspectsRecyclerViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LeadProspectsRecyclerViewAdapter.ViewHolder target;

  /**
   * Each lookup uses ButterKnife's findRequiredViewAsType, which fails with an exception naming
   * the field when the id is missing or the view has the wrong type. So the row layout must
   * contain all ten ids with matching view classes.
   */
  public LeadProspectsRecyclerViewAdapter$ViewHolder_ViewBinding(LeadProspectsRecyclerViewAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.cardLL = Utils.findRequiredViewAsType(source, R.id.cardLL, "field 'cardLL'", LinearLayout.class);
    target.dateTV = Utils.findRequiredViewAsType(source, R.id.dateTV, "field 'dateTV'", TextView.class);
    target.leadTypeTV = Utils.findRequiredViewAsType(source, R.id.leadTypeTV, "field 'leadTypeTV'", TextView.class);
    target.messageSDV = Utils.findRequiredViewAsType(source, R.id.messageSDV, "field 'messageSDV'", SimpleDraweeView.class);
    target.userTV = Utils.findRequiredViewAsType(source, R.id.userTV, "field 'userTV'", TextView.class);
    target.vehicleTV = Utils.findRequiredViewAsType(source, R.id.vehicleTV, "field 'vehicleTV'", TextView.class);
    target.photoSDW = Utils.findRequiredViewAsType(source, R.id.photoSDW, "field 'photoSDW'", SimpleDraweeView.class);
    target.contactLL = Utils.findRequiredViewAsType(source, R.id.contactLL, "field 'contactLL'", LinearLayout.class);
    target.phoneTV = Utils.findRequiredViewAsType(source, R.id.phoneTV, "field 'phoneTV'", TextView.class);
    target.emailTV = Utils.findRequiredViewAsType(source, R.id.emailTV, "field 'emailTV'", TextView.class);
  }

  /**
   * May run only once. A second call finds target already null and throws. The reference is
   * cleared before the fields, so the binding keeps no link to the holder.
   */
  @Override
  public void unbind() {
    LeadProspectsRecyclerViewAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardLL = null;
    target.dateTV = null;
    target.leadTypeTV = null;
    target.messageSDV = null;
    target.userTV = null;
    target.vehicleTV = null;
    target.photoSDW = null;
    target.contactLL = null;
    target.phoneTV = null;
    target.emailTV = null;
  }
}
