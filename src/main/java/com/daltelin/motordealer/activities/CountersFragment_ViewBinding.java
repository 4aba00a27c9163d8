/*
 * Assigns CountersFragment's bound view fields from a root view and clears them on unbind. Each of
 * the eight lookups finds its id under source and checks the view's type. It throws
 * IllegalStateException naming the field if the view is missing or of another type.
 */
package com.daltelin.motordealer.activities;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.daltelin.motordealer.R;

public class CountersFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  private CountersFragment target;

  public CountersFragment_ViewBinding(CountersFragment target, View source) {
    this.target = target;

    target.alertRL = Utils.findRequiredViewAsType(source, R.id.alertRL, "field 'alertRL'", RelativeLayout.class);
    target.alertTV = Utils.findRequiredViewAsType(source, R.id.alertTV, "field 'alertTV'", TextView.class);
    target.prospectsTotalTV = Utils.findRequiredViewAsType(source, R.id.prospectsTotalTV, "field 'prospectsTotalTV'", TextView.class);
    target.filterSpinner = Utils.findRequiredViewAsType(source, R.id.filterSpinner, "field 'filterSpinner'", Spinner.class);
    target.leadSDV = Utils.findRequiredViewAsType(source, R.id.leadSDV, "field 'leadSDV'", SimpleDraweeView.class);
    target.publicationsSDV = Utils.findRequiredViewAsType(source, R.id.publicationsSDV, "field 'publicationsSDV'", SimpleDraweeView.class);
    target.goToProspectsTV = Utils.findRequiredViewAsType(source, R.id.goToProspectsTV, "field 'goToProspectsTV'", TextView.class);
    target.goToPublicationsTV = Utils.findRequiredViewAsType(source, R.id.goToPublicationsTV, "field 'goToPublicationsTV'", TextView.class);
  }

  @Override
  public void unbind() {
    CountersFragment target = this.target;
    // A second unbind throws. Because there is no base binding, nulling the eight fields is the
    // whole release.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.alertRL = null;
    target.alertTV = null;
    target.prospectsTotalTV = null;
    target.filterSpinner = null;
    target.leadSDV = null;
    target.publicationsSDV = null;
    target.goToProspectsTV = null;
    target.goToPublicationsTV = null;
  }
}
