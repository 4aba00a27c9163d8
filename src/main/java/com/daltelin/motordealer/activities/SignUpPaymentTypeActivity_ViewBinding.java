/*
 * Binds the payment type screen's views into a SignUpPaymentTypeActivity and clears them again.
 * The constructor lets the base class bind its fields, then finds each view by id under the source
 * view. unbind nulls the same fields and then calls the base unbind. A second unbind throws.
 */
package com.daltelin.motordealer.activities;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.daltelin.motordealer.R;
import com.daltelin.motordealer.base.BaseActivity_ViewBinding;

public class SignUpPaymentTypeActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SignUpPaymentTypeActivity target;

  @UiThread
  public SignUpPaymentTypeActivity_ViewBinding(SignUpPaymentTypeActivity target) {
    // The decor view as the source lets the lookups span the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignUpPaymentTypeActivity_ViewBinding(SignUpPaymentTypeActivity target, View source) {
    super(target, source);

    this.target = target;

    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.progressBarRL = Utils.findRequiredViewAsType(source, R.id.progressBarRL, "field 'progressBarRL'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    // Fails right away if the layout lacks this id or the view is not a RecyclerView, so a
    // mismatch shows up during binding and not at first use.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.selectPaymentTypeBT = Utils.findRequiredViewAsType(source, R.id.selectPaymentTypeBT, "field 'selectPaymentTypeBT'", Button.class);
  }

  @Override
  public void unbind() {
    SignUpPaymentTypeActivity target = this.target;
    // A null target means unbind has already run for this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coordinatorLayout = null;
    target.progressBarRL = null;
    target.toolbar = null;
    target.scrollView = null;
    target.recyclerView = null;
    target.selectPaymentTypeBT = null;

    super.unbind();
  }
}
