package com.daltelin.motordealer.fragments;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltelin.motordealer.R;

public class PromosForYouInfoDialogFragment_ViewBinding implements Unbinder {
  private PromosForYouInfoDialogFragment target;

  public PromosForYouInfoDialogFragment_ViewBinding(PromosForYouInfoDialogFragment target, View source) {
    this.target = target;

    target.closeIV = Utils.findRequiredViewAsType(source, R.id.closeIV, "field 'closeIV'", ImageView.class);
  }

  @Override
  public void unbind() {
    PromosForYouInfoDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closeIV = null;
  }
}
