/*
 * Binds the seven @BindView fields of SignUpCancelPlanActivity to views looked up by id under a
 * root view, and clears them again on unbind. The base class binds and releases its own fields
 * first through super. Utils.findRequiredViewAsType throws if a view is missing or has the wrong
 * type, so the layout must contain every id listed here.
 */
package com.daltelin.motordealer.activities;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.internal.Utils;

import com.daltelin.motordealer.R;
import com.daltelin.motordealer.base.BaseActivity_ViewBinding;

public class SignUpCancelPlanActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Doubles as the bound flag: it is set to null in unbind, which makes a second unbind throw.
   */
  private SignUpCancelPlanActivity target;

  public SignUpCancelPlanActivity_ViewBinding(SignUpCancelPlanActivity target) {
    // With no root view given, lookups start from the window's decor view, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public SignUpCancelPlanActivity_ViewBinding(SignUpCancelPlanActivity target, View source) {
    // The superclass binds the fields it owns before this class binds its own.
    super(target, source);

    this.target = target;

    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.progressBarRL = Utils.findRequiredViewAsType(source, R.id.progressBarRL, "field 'progressBarRL'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.cancelDescriptionTV = Utils.findRequiredViewAsType(source, R.id.cancelDescriptionTV, "field 'cancelDescriptionTV'", TextView.class);
    target.backBT = Utils.findRequiredViewAsType(source, R.id.backBT, "field 'backBT'", Button.class);
    target.cancelPlanBT = Utils.findRequiredViewAsType(source, R.id.cancelPlanBT, "field 'cancelPlanBT'", Button.class);
  }

  @Override
  public void unbind() {
    SignUpCancelPlanActivity target = this.target;
    // Unbinding twice is treated as an error, not ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coordinatorLayout = null;
    target.progressBarRL = null;
    target.toolbar = null;
    target.scrollView = null;
    target.cancelDescriptionTV = null;
    target.backBT = null;
    target.cancelPlanBT = null;

    // The subclass releases its fields before the superclass releases its own, the reverse of the
    // binding order.
    super.unbind();
  }
}
