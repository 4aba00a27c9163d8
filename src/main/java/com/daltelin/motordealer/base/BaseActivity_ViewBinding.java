/*
 * Sets BaseActivity's toolbar, drawer and right-button fields from a view tree, and nulls them on
 * unbind. Subclass bindings call this constructor first and this unbind last, so the shared fields
 * are set before theirs and cleared after.
 */
package com.daltelin.motordealer.base;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltelin.motordealer.R;

/**
 * Binds the views every screen may have. All are optional: a layout without one leaves the field
 * null. ButterKnife also uses this binding for subclasses that have none of their own.
 */
public class BaseActivity_ViewBinding implements Unbinder {
  private BaseActivity target;

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findOptionalViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.drawer = Utils.findOptionalViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
    // The field takes its view from the id btnCamera.
    target.toolbarRightBtn = Utils.findOptionalViewAsType(source, R.id.btnCamera, "field 'toolbarRightBtn'", ImageView.class);
  }

  @Override
  public void unbind() {
    BaseActivity target = this.target;
    // Each binding can be unbound only once; target is null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.drawer = null;
    target.toolbarRightBtn = null;
  }
}
