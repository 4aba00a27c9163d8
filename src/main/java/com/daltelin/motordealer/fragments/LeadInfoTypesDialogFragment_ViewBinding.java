/*
 * Assigns the close ImageView, found by id in the inflated view, to the fragment's field and
 * clears it again in unbind.
 */
package com.daltelin.motordealer.fragments;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltelin.motordealer.R;

public class LeadInfoTypesDialogFragment_ViewBinding implements Unbinder {
  private LeadInfoTypesDialogFragment target;

  public LeadInfoTypesDialogFragment_ViewBinding(LeadInfoTypesDialogFragment target, View source) {
    this.target = target;

    target.closeIV = Utils.findRequiredViewAsType(source, R.id.closeIV, "field 'closeIV'", ImageView.class);
  }

  @Override
  public void unbind() {
    LeadInfoTypesDialogFragment target = this.target;
    // Unbinding twice throws, since the first call drops the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closeIV = null;
  }
}
