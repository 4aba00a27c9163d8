/*
 * Assigns FilterActivity's annotated view fields from views found under a source view, and
 * releases them again. The one-argument constructor uses the activity window's decor view as that
 * source. The base binding runs first for fields declared in BaseActivity, and unbind clears this
 * class's fields before calling the base unbind.
 */
package com.daltelin.motordealer.activities;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.daltelin.motordealer.R;
import com.daltelin.motordealer.base.BaseActivity_ViewBinding;

public class FilterActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Held only so unbind can null its fields; cleared there so a second unbind is detected.
   */
  private FilterActivity target;

  public FilterActivity_ViewBinding(FilterActivity target) {
    // The decor view is the window's root, so every view set through setContentView lies under it.
    this(target, target.getWindow().getDecorView());
  }

  public FilterActivity_ViewBinding(FilterActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, naming the quoted
    // field in the message. Fields are assigned directly, which requires them to be non-private in
    // FilterActivity.
    target.SpaceTopV = Utils.findRequiredViewAsType(source, R.id.SpaceTopV, "field 'SpaceTopV'", LinearLayout.class);
    target.findPublicationCV = Utils.findRequiredViewAsType(source, R.id.findPublicationCV, "field 'findPublicationCV'", CardView.class);
    target.vehicleTypeSP = Utils.findRequiredViewAsType(source, R.id.vehicleTypeSP, "field 'vehicleTypeSP'", Spinner.class);
    target.brandTV = Utils.findRequiredViewAsType(source, R.id.brandTV, "field 'brandTV'", TextView.class);
    target.modelTV = Utils.findRequiredViewAsType(source, R.id.modelTV, "field 'modelTV'", TextView.class);
    target.yearTV = Utils.findRequiredViewAsType(source, R.id.yearTV, "field 'yearTV'", TextView.class);
    target.vehicleTypePB = Utils.findRequiredViewAsType(source, R.id.vehicleTypePB, "field 'vehicleTypePB'", ProgressBar.class);
    target.searchPublicationACTV = Utils.findRequiredViewAsType(source, R.id.searchPublicationACTV, "field 'searchPublicationACTV'", AutoCompleteTextView.class);
    target.backIconIV = Utils.findRequiredViewAsType(source, R.id.backIconIV, "field 'backIconIV'", ImageView.class);
    target.searchIconIV = Utils.findRequiredViewAsType(source, R.id.searchIconIV, "field 'searchIconIV'", ImageView.class);
    target.focusableEditText = Utils.findRequiredViewAsType(source, R.id.focusableEditText, "field 'focusableEditText'", EditText.class);
    target.snackBarPosition = Utils.findRequiredViewAsType(source, R.id.snackbarPosition, "field 'snackBarPosition'", CoordinatorLayout.class);
    target.filterFAB = Utils.findRequiredViewAsType(source, R.id.filterFAB, "field 'filterFAB'", FloatingActionButton.class);
    target.btnTrash = Utils.findRequiredViewAsType(source, R.id.btnTrash, "field 'btnTrash'", ImageView.class);
  }

  @Override
  public void unbind() {
    FilterActivity target = this.target;
    // A second call throws here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.SpaceTopV = null;
    target.findPublicationCV = null;
    target.vehicleTypeSP = null;
    target.brandTV = null;
    target.modelTV = null;
    target.yearTV = null;
    target.vehicleTypePB = null;
    target.searchPublicationACTV = null;
    target.backIconIV = null;
    target.searchIconIV = null;
    target.focusableEditText = null;
    target.snackBarPosition = null;
    target.filterFAB = null;
    target.btnTrash = null;

    // Base-class fields are released last, after this class's own.
    super.unbind();
  }
}
