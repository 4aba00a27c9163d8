/*
 * Binds ListingActivity's snackbar container, view pager, tabs and floating action button from the
 * layout, after the base binding handles its own views, and clears them on unbind before the base
 * class clears its own.
 */
package com.daltelin.motordealer.activities;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.daltelin.motordealer.R;
import com.daltelin.motordealer.base.BaseActivity_ViewBinding;

public class ListingActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ListingActivity target;

  public ListingActivity_ViewBinding(ListingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ListingActivity_ViewBinding(ListingActivity target, View source) {
    super(target, source);

    this.target = target;

    target.snackBarCL = Utils.findRequiredViewAsType(source, R.id.snackbarCL, "field 'snackBarCL'", CoordinatorLayout.class);
    // The pager is looked up by the container id from the material library's R class, not the
    // app's own R.
    target.viewPager = Utils.findRequiredViewAsType(source, com.google.android.material.R.id.container, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    ListingActivity target = this.target;
    // Guards against a second unbind after the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.snackBarCL = null;
    target.viewPager = null;
    target.tabLayout = null;
    target.fab = null;

    super.unbind();
  }
}
