/*
 * Binds BubbleActivity's flow layout and commit button from its view hierarchy on top of the base
 * activity bindings, and clears them again on unbind.
 */
package com.daltelin.motordealer.activities;

import android.view.View;

import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.daltelin.motordealer.R;
import com.daltelin.motordealer.base.BaseActivity_ViewBinding;
import com.daltelin.motordealer.utils.FlowLayoutPT;

public class BubbleActivity_ViewBinding extends BaseActivity_ViewBinding {
  private BubbleActivity target;

  public BubbleActivity_ViewBinding(BubbleActivity target) {
    // Without an explicit root, views are looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public BubbleActivity_ViewBinding(BubbleActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws, naming the field, when the view is missing or of another type.
    target.optionsFL = Utils.findRequiredViewAsType(source, R.id.optionsFL, "field 'optionsFL'", FlowLayoutPT.class);
    target.commitFAB = Utils.findRequiredViewAsType(source, R.id.commitFAB, "field 'commitFAB'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    BubbleActivity target = this.target;
    // A second unbind throws; clearing target first means the binding no longer holds the
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.optionsFL = null;
    target.commitFAB = null;

    super.unbind();
  }
}
