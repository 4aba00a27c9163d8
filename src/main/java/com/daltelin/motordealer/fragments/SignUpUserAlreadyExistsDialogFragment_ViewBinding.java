/*
 * Binds the dialog fragment's close image and sign-in text view from the given root view, throwing
 * if either id is missing or has the wrong type, and sets both fields to null again on unbind.
 */
package com.daltelin.motordealer.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltelin.motordealer.R;

public class SignUpUserAlreadyExistsDialogFragment_ViewBinding implements Unbinder {
  private SignUpUserAlreadyExistsDialogFragment target;

  public SignUpUserAlreadyExistsDialogFragment_ViewBinding(
      SignUpUserAlreadyExistsDialogFragment target, View source) {
    this.target = target;

    target.closeIV = Utils.findRequiredViewAsType(source, R.id.closeIV, "field 'closeIV'", ImageView.class);
    target.singInBT = Utils.findRequiredViewAsType(source, R.id.singInBT, "field 'singInBT'", TextView.class);
  }

  @Override
  public void unbind() {
    SignUpUserAlreadyExistsDialogFragment target = this.target;
    // A second unbind call fails here, because the target reference is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closeIV = null;
    target.singInBT = null;
  }
}
