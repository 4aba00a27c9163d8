/*
 * Fills the dialog's four text-view fields from the inflated layout and clears them again on
 * unbind. The constructor looks each view up by id and expected type and fails if one is missing
 * or of another type. unbind may run only once, since a second call finds target null and throws.
 */
package com.daltelin.motordealer.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltelin.motordealer.R;

public class PhoneActionsBottomSheetDialog_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run, which is how a repeated unbind is detected.
   */
  private PhoneActionsBottomSheetDialog target;

  public PhoneActionsBottomSheetDialog_ViewBinding(PhoneActionsBottomSheetDialog target, View source) {
    this.target = target;

    target.nameTV = Utils.findRequiredViewAsType(source, R.id.nameTV, "field 'nameTV'", TextView.class);
    target.phoneTV = Utils.findRequiredViewAsType(source, R.id.phoneTV, "field 'phoneTV'", TextView.class);
    target.callTV = Utils.findRequiredViewAsType(source, R.id.callTV, "field 'callTV'", TextView.class);
    target.smsTV = Utils.findRequiredViewAsType(source, R.id.smsTV, "field 'smsTV'", TextView.class);
  }

  @Override
  public void unbind() {
    PhoneActionsBottomSheetDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTV = null;
    target.phoneTV = null;
    target.callTV = null;
    target.smsTV = null;
  }
}
