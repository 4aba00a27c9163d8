/*
 * Binds the toolbar and the four option rows of SignUpConfigActivity to views looked up by id, and
 * clears them on unbind. The one-argument constructor uses the window's decor view as the root,
 * and each lookup throws if the id is missing or the view has the wrong type. Unbind nulls target
 * first, so a second call throws, then releases this class's fields before calling super.unbind.
 */
package com.daltelin.motordealer.activities;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.Utils;

import com.daltelin.motordealer.R;
import com.daltelin.motordealer.base.BaseActivity_ViewBinding;

public class SignUpConfigActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SignUpConfigActivity target;

  public SignUpConfigActivity_ViewBinding(SignUpConfigActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SignUpConfigActivity_ViewBinding(SignUpConfigActivity target, View source) {
    // The superclass binds the fields it owns first; this class then binds its five fields.
    super(target, source);

    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.billingInfoRL = Utils.findRequiredViewAsType(source, R.id.billingInfoRL, "field 'billingInfoRL'", RelativeLayout.class);
    target.plansRL = Utils.findRequiredViewAsType(source, R.id.plansRL, "field 'plansRL'", RelativeLayout.class);
    target.paymentTypeRL = Utils.findRequiredViewAsType(source, R.id.paymentTypeRL, "field 'paymentTypeRL'", RelativeLayout.class);
    target.cancelPlanRL = Utils.findRequiredViewAsType(source, R.id.cancelPlanRL, "field 'cancelPlanRL'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SignUpConfigActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.billingInfoRL = null;
    target.plansRL = null;
    target.paymentTypeRL = null;
    target.cancelPlanRL = null;

    super.unbind();
  }
}
