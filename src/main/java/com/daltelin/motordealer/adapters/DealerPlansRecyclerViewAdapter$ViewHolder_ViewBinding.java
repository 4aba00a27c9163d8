/*
 * Looks up each view of one dealer-plan row by id and stores it in the matching field of the
 * adapter's ViewHolder, then clears those same fields when unbind is called. The constructor runs
 * once per inflated row, before the holder is bound. unbind may follow at most once: a second call
 * finds the target already cleared and throws.
 */
package com.daltelin.motordealer.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltelin.motordealer.R;

public class DealerPlansRecyclerViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DealerPlansRecyclerViewAdapter.ViewHolder target;

  /**
   * Each lookup is required: if source has no view with that id, or the view is of another type,
   * Utils throws with the quoted field name in the message. A layout that drops one of these ids
   * therefore fails when the holder is created, not later when it is bound.
   */
  public DealerPlansRecyclerViewAdapter$ViewHolder_ViewBinding(
      DealerPlansRecyclerViewAdapter.ViewHolder target, View source) {
    this.target = target;

    target.cardLL = Utils.findRequiredViewAsType(source, R.id.cardLL, "field 'cardLL'", CardView.class);
    target.topBorderV = Utils.findRequiredView(source, R.id.topBorderV, "field 'topBorderV'");
    target.planIconIV = Utils.findRequiredViewAsType(source, R.id.planIconIV, "field 'planIconIV'", ImageView.class);
    target.nameTV = Utils.findRequiredViewAsType(source, R.id.nameTV, "field 'nameTV'", TextView.class);
    target.priceTV = Utils.findRequiredViewAsType(source, R.id.priceTV, "field 'priceTV'", TextView.class);
    target.priceCurrencySymbolTV = Utils.findRequiredViewAsType(source, R.id.priceCurrencySymbolTV, "field 'priceCurrencySymbolTV'", TextView.class);
    target.maxCarsTV = Utils.findRequiredViewAsType(source, R.id.maxCarsTV, "field 'maxCarsTV'", TextView.class);
    target.maxHighlightedTV = Utils.findRequiredViewAsType(source, R.id.maxHighlightedTV, "field 'maxHighlightedTV'", TextView.class);
    target.whatsappTV = Utils.findRequiredViewAsType(source, R.id.whatsappTV, "field 'whatsappTV'", TextView.class);
    target.planRadioButtonLL = Utils.findRequiredViewAsType(source, R.id.planRadioButtonLL, "field 'planRadioButtonLL'", LinearLayout.class);
    target.planRB = Utils.findRequiredViewAsType(source, R.id.planRB, "field 'planRB'", RadioButton.class);
  }

  @Override
  public void unbind() {
    DealerPlansRecyclerViewAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind reach the exception above. The
    // field nulls then drop the holder's references to the row's views.
    this.target = null;

    target.cardLL = null;
    target.topBorderV = null;
    target.planIconIV = null;
    target.nameTV = null;
    target.priceTV = null;
    target.priceCurrencySymbolTV = null;
    target.maxCarsTV = null;
    target.maxHighlightedTV = null;
    target.whatsappTV = null;
    target.planRadioButtonLL = null;
    target.planRB = null;
  }
}
