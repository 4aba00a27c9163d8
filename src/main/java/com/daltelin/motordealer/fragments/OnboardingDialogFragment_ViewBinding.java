/*
 * Finds the required understoodBT in the fragment's view and clears it on unbind. Unlike the
 * activity bindings, it extends no shared binding.
 */
package com.daltelin.motordealer.fragments;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltelin.motordealer.R;

public class OnboardingDialogFragment_ViewBinding implements Unbinder {
  private OnboardingDialogFragment target;

  public OnboardingDialogFragment_ViewBinding(OnboardingDialogFragment target, View source) {
    this.target = target;

    // Required: a layout without understoodBT throws here instead of leaving the field null.
    target.understoodBT = Utils.findRequiredViewAsType(source, R.id.understoodBT, "field 'understoodBT'", Button.class);
  }

  @Override
  public void unbind() {
    OnboardingDialogFragment target = this.target;
    // A second unbind throws, because target is cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.understoodBT = null;
  }
}
