/*
 * Binds the plan selection screen's views into a SignUpSelectPlanActivity and later clears them.
 * After the base class binds its fields, each view of this screen is found by id under the source
 * view and stored. unbind nulls these fields before calling the base unbind, and a second call
 * throws.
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

public class SignUpSelectPlanActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SignUpSelectPlanActivity target;

  @UiThread
  public SignUpSelectPlanActivity_ViewBinding(SignUpSelectPlanActivity target) {
    // Uses the whole window's decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignUpSelectPlanActivity_ViewBinding(SignUpSelectPlanActivity target, View source) {
    super(target, source);

    this.target = target;

    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.progressBarRL = Utils.findRequiredViewAsType(source, R.id.progressBarRL, "field 'progressBarRL'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // Each required lookup stops binding with an error that names the field if the id is missing
    // or the view has another type.
    target.selectPlanBT = Utils.findRequiredViewAsType(source, R.id.selectPlanBT, "field 'selectPlanBT'", Button.class);
  }

  @Override
  public void unbind() {
    SignUpSelectPlanActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind call throw.
    this.target = null;

    target.coordinatorLayout = null;
    target.progressBarRL = null;
    target.toolbar = null;
    target.scrollView = null;
    target.recyclerView = null;
    target.selectPlanBT = null;

    super.unbind();
  }
}
