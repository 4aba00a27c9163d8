package com.daltelin.motordealer.fragments;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltelin.motordealer.R;

public class SignUpOnboardingDialogFragment_ViewBinding implements Unbinder {
  private SignUpOnboardingDialogFragment target;

  public SignUpOnboardingDialogFragment_ViewBinding(SignUpOnboardingDialogFragment target, View source) {
    this.target = target;

    target.understoodBT = Utils.findRequiredViewAsType(source, R.id.understoodBT, "field 'understoodBT'", Button.class);
  }

  @Override
  public void unbind() {
    SignUpOnboardingDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.understoodBT = null;
  }
}
