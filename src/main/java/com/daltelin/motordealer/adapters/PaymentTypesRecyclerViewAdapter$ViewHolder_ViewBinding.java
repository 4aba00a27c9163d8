/*
 * Fills a PaymentTypesRecyclerViewAdapter.ViewHolder's three view fields from the row view, and
 * unbind later clears them. The constructor looks up each id in `source`. findRequiredViewAsType
 * throws if a view is missing or has a different type. unbind may be called once, and a second
 * call throws because the target has already been cleared.
 */
package com.daltelin.motordealer.adapters;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltelin.motordealer.R;

public class PaymentTypesRecyclerViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PaymentTypesRecyclerViewAdapter.ViewHolder target;

  public PaymentTypesRecyclerViewAdapter$ViewHolder_ViewBinding(
      PaymentTypesRecyclerViewAdapter.ViewHolder target, View source) {
    this.target = target;

    target.cardLL = Utils.findRequiredViewAsType(source, R.id.cardLL, "field 'cardLL'", CardView.class);
    target.nameTV = Utils.findRequiredViewAsType(source, R.id.nameTV, "field 'nameTV'", TextView.class);
    target.paymentTypeRB = Utils.findRequiredViewAsType(source, R.id.paymentTypeRB, "field 'paymentTypeRB'", RadioButton.class);
  }

  @Override
  public void unbind() {
    PaymentTypesRecyclerViewAdapter.ViewHolder target = this.target;
    // Clearing target first makes any repeated unbind fail here instead of touching the holder
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardLL = null;
    target.nameTV = null;
    target.paymentTypeRB = null;
  }
}
