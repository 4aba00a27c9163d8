/*
 * Binds the sign-up plan screen's own views on top of the views every screen shares, and clears
 * them again on unbind. The constructor runs the base binding first, so the optional toolbar and
 * drawer fields are set before this class assigns its six required views. unbind clears its own
 * fields before handing over to the base.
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

public class SignUpSelectedPlanActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SignUpSelectedPlanActivity target;

  @UiThread
  public SignUpSelectedPlanActivity_ViewBinding(SignUpSelectedPlanActivity target) {
    // With only the activity, views are looked up in its whole window, from the decor view down.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignUpSelectedPlanActivity_ViewBinding(SignUpSelectedPlanActivity target, View source) {
    super(target, source);

    this.target = target;

    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.progressBarRL = Utils.findRequiredViewAsType(source, R.id.progressBarRL, "field 'progressBarRL'", RelativeLayout.class);
    // The base binding has already set toolbar as optional. Here it is looked up again as
    // required, so a layout without R.id.toolbar throws instead of leaving it null.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.changePlanBT = Utils.findRequiredViewAsType(source, R.id.changePlanBT, "field 'changePlanBT'", Button.class);
  }

  @Override
  public void unbind() {
    SignUpSelectedPlanActivity target = this.target;
    // target is cleared on the first unbind, so a second call on this binding throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coordinatorLayout = null;
    target.progressBarRL = null;
    target.toolbar = null;
    target.scrollView = null;
    target.recyclerView = null;
    target.changePlanBT = null;

    // The shared fields are cleared last, after this screen's own.
    super.unbind();
  }
}
