/*
 * Finds each bound TextView by id in the inflated view and assigns it to the fragment's fields,
 * then clears them in unbind.
 */
package com.daltelin.motordealer.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltelin.motordealer.R;

public class LeadDownloadDialogFragment_ViewBinding implements Unbinder {
  private LeadDownloadDialogFragment target;

  public LeadDownloadDialogFragment_ViewBinding(LeadDownloadDialogFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view is not a TextView, naming the
    // field in its message.
    target.descriptionTV = Utils.findRequiredViewAsType(source, R.id.descriptionTV, "field 'descriptionTV'", TextView.class);
    target.sendButton = Utils.findRequiredViewAsType(source, R.id.sendTV, "field 'sendButton'", TextView.class);
    target.cancelButton = Utils.findRequiredViewAsType(source, R.id.cancelTV, "field 'cancelButton'", TextView.class);
  }

  @Override
  public void unbind() {
    LeadDownloadDialogFragment target = this.target;
    // A second unbind throws, because the first call cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.descriptionTV = null;
    target.sendButton = null;
    target.cancelButton = null;
  }
}
