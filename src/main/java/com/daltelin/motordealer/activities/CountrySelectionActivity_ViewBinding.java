/*
 * Attaches the country picker's card views to their fields in the activity and clears them again
 * on unbind. The single-argument constructor searches the window's decor view; the parent binding
 * handles the fields declared in the base class.
 */
package com.daltelin.motordealer.activities;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import butterknife.internal.Utils;

import com.daltelin.motordealer.R;
import com.daltelin.motordealer.base.BaseActivity_ViewBinding;

public class CountrySelectionActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CountrySelectionActivity target;

  public CountrySelectionActivity_ViewBinding(CountrySelectionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CountrySelectionActivity_ViewBinding(CountrySelectionActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup fails if its id is missing from the layout or belongs to a view of another type,
    // so the layout must contain all seven views.
    target.cardView = Utils.findRequiredViewAsType(source, R.id.cardView, "field 'cardView'", CardView.class);
    target.layoutArgentina = Utils.findRequiredViewAsType(source, R.id.layout_argentina, "field 'layoutArgentina'", RelativeLayout.class);
    target.layoutEcuador = Utils.findRequiredViewAsType(source, R.id.layout_ecuador, "field 'layoutEcuador'", RelativeLayout.class);
    target.layoutPanama = Utils.findRequiredViewAsType(source, R.id.layout_panama, "field 'layoutPanama'", RelativeLayout.class);
    target.layoutMexico = Utils.findRequiredViewAsType(source, R.id.layout_mexico, "field 'layoutMexico'", RelativeLayout.class);
    target.layoutPeru = Utils.findRequiredViewAsType(source, R.id.layout_peru, "field 'layoutPeru'", RelativeLayout.class);
    target.layoutBolivia = Utils.findRequiredViewAsType(source, R.id.layout_bolivia, "field 'layoutBolivia'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CountrySelectionActivity target = this.target;
    // A second unbind throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views. The base fields are cleared
    // afterwards by the parent's unbind.
    target.cardView = null;
    target.layoutArgentina = null;
    target.layoutEcuador = null;
    target.layoutPanama = null;
    target.layoutMexico = null;
    target.layoutPeru = null;
    target.layoutBolivia = null;

    super.unbind();
  }
}
