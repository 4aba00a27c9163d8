/*
 * Connects SignUpCustomPlanSelectedActivity's loader, toolbar, mail and call text views and home
 * button to its layout. The constructor lets the base binding run first, then assigns each view
 * found by id in the source view. unbind clears them in turn and then calls the base unbind. A
 * second unbind throws IllegalStateException.
 */
package com.daltelin.motordealer.activities;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.Utils;

import com.daltelin.motordealer.R;
import com.daltelin.motordealer.base.BaseActivity_ViewBinding;

public class SignUpCustomPlanSelectedActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SignUpCustomPlanSelectedActivity target;

  public SignUpCustomPlanSelectedActivity_ViewBinding(SignUpCustomPlanSelectedActivity target) {
    // The decor view as source covers the whole window content, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public SignUpCustomPlanSelectedActivity_ViewBinding(SignUpCustomPlanSelectedActivity target,
      View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the view is missing or has the wrong type; the quoted text names the
    // field.
    target.progressBarRL = Utils.findRequiredViewAsType(source, R.id.progressBarRL, "field 'progressBarRL'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mailTV = Utils.findRequiredViewAsType(source, R.id.mailTV, "field 'mailTV'", TextView.class);
    target.callTV = Utils.findRequiredViewAsType(source, R.id.callTV, "field 'callTV'", TextView.class);
    target.goHomeBT = Utils.findRequiredViewAsType(source, R.id.goHomeBT, "field 'goHomeBT'", Button.class);
  }

  @Override
  public void unbind() {
    SignUpCustomPlanSelectedActivity target = this.target;
    // The cleared target acts as the guard against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBarRL = null;
    target.toolbar = null;
    target.mailTV = null;
    target.callTV = null;
    target.goHomeBT = null;

    super.unbind();
  }
}
