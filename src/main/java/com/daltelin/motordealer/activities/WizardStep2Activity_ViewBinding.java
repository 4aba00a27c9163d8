/*
 * Binds the view fields of WizardStep2Activity to views in its window and clears them again. The
 * one-argument constructor passes the activity's decor view to the two-argument one. That
 * constructor lets the base binding run first, keeps the target, and fills each of the 33 fields
 * with a required, typed lookup by id. A single unbind call drops the target, nulls the same 33
 * fields and then runs the base unbind. A second call throws instead of clearing anything.
 */
package com.daltelin.motordealer.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableRow;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.daltelin.motordealer.R;
import com.daltelin.motordealer.adapters.ContainerAutoCompleteTextView;
import com.daltelin.motordealer.base.BaseActivity_ViewBinding;
import com.daltelin.motordealer.utils.ProgressDot;

public class WizardStep2Activity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * The bound activity, set in the constructor and nulled by unbind. A null value is how unbind
   * tells that the bindings were already cleared.
   */
  private WizardStep2Activity target;

  /**
   * Uses the window's decor view as the search root, so lookups reach every view in the window. It
   * has to run after the activity's content view is set, or the required lookups below find
   * nothing and throw.
   */
  @UiThread
  public WizardStep2Activity_ViewBinding(WizardStep2Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WizardStep2Activity_ViewBinding(WizardStep2Activity target, View source) {
    // The base binding runs before any field here is assigned, so fields declared in the base
    // activity are bound first.
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is absent from the source view or if the view there is not the
    // given class. The quoted text names the field in that error, so the layout must hold all 33
    // ids with matching widget types.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.brandModelACTV = Utils.findRequiredViewAsType(source, R.id.brandModelACTV, "field 'brandModelACTV'", ContainerAutoCompleteTextView.class);
    target.brandModelCV = Utils.findRequiredViewAsType(source, R.id.brandModelCV, "field 'brandModelCV'", CardView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.SpaceTopV = Utils.findRequiredViewAsType(source, R.id.SpaceTopV, "field 'SpaceTopV'", LinearLayout.class);
    target.brandModelPB = Utils.findRequiredViewAsType(source, R.id.brandModelPB, "field 'brandModelPB'", ProgressBar.class);
    target.subtypePB = Utils.findRequiredViewAsType(source, R.id.subtypePB, "field 'subtypePB'", ProgressBar.class);
    target.payPlanPB = Utils.findRequiredViewAsType(source, R.id.payPlanPB, "field 'payPlanPB'", ProgressBar.class);
    target.milleageTypePB = Utils.findRequiredViewAsType(source, R.id.milleageTypePB, "field 'milleageTypePB'", ProgressBar.class);
    target.currencyPB = Utils.findRequiredViewAsType(source, R.id.currencyPB, "field 'currencyPB'", ProgressBar.class);
    target.dealerTypePB = Utils.findRequiredViewAsType(source, R.id.dealerTypePB, "field 'dealerTypePB'", ProgressBar.class);
    target.brandModelIconIV = Utils.findRequiredViewAsType(source, R.id.brandModelIconIV, "field 'brandModelIconIV'", ImageView.class);
    target.backIconIV = Utils.findRequiredViewAsType(source, R.id.backIconIV, "field 'backIconIV'", ImageView.class);
    target.brandModelOptionRL = Utils.findRequiredViewAsType(source, R.id.brandModelOptionRL, "field 'brandModelOptionRL'", RelativeLayout.class);
    target.payPlanSP = Utils.findRequiredViewAsType(source, R.id.payPlanSP, "field 'payPlanSP'", Spinner.class);
    target.currencySP = Utils.findRequiredViewAsType(source, R.id.currencySP, "field 'currencySP'", Spinner.class);
    target.milleageTypeSP = Utils.findRequiredViewAsType(source, R.id.milleageTypeSP, "field 'milleageTypeSP'", Spinner.class);
    target.subtypeSP = Utils.findRequiredViewAsType(source, R.id.subtypeSP, "field 'subtypeSP'", Spinner.class);
    target.dealerTypeSP = Utils.findRequiredViewAsType(source, R.id.dealerTypeSP, "field 'dealerTypeSP'", Spinner.class);
    target.secondExtraRowPayTR = Utils.findRequiredViewAsType(source, R.id.secondExtraRowPayTR, "field 'secondExtraRowPayTR'", TableRow.class);
    target.firstExtraRowPayTR = Utils.findRequiredViewAsType(source, R.id.firstExtraRowPayTR, "field 'firstExtraRowPayTR'", TableRow.class);
    target.progressPD = Utils.findRequiredViewAsType(source, R.id.progressPD, "field 'progressPD'", ProgressDot.class);
    target.yearET = Utils.findRequiredViewAsType(source, R.id.yearET, "field 'yearET'", EditText.class);
    target.mileageET = Utils.findRequiredViewAsType(source, R.id.mileageET, "field 'mileageET'", EditText.class);
    target.numberPlateTR = Utils.findRequiredViewAsType(source, R.id.numberPlateTR, "field 'numberPlateTR'", TableRow.class);
    target.numberPlateET = Utils.findRequiredViewAsType(source, R.id.numberPlateET, "field 'numberPlateET'", EditText.class);
    target.priceET = Utils.findRequiredViewAsType(source, R.id.priceET, "field 'priceET'", EditText.class);
    target.minFirstPayET = Utils.findRequiredViewAsType(source, R.id.minFirstPayET, "field 'minFirstPayET'", EditText.class);
    target.minPayET = Utils.findRequiredViewAsType(source, R.id.minPayET, "field 'minPayET'", EditText.class);
    target.payCounts = Utils.findRequiredViewAsType(source, R.id.payCounts, "field 'payCounts'", EditText.class);
    target.versionET = Utils.findRequiredViewAsType(source, R.id.versionET, "field 'versionET'", EditText.class);
    target.minFirstPayTIL = Utils.findRequiredViewAsType(source, R.id.minFirstPayTIL, "field 'minFirstPayTIL'", TextInputLayout.class);
    // The field name and the id differ in letter case (snackBarPosition against snackbarPosition).
    // The id is what is looked up, and the quoted text only labels the field in an error.
    target.snackBarPosition = Utils.findRequiredViewAsType(source, R.id.snackbarPosition, "field 'snackBarPosition'", CoordinatorLayout.class);
  }

  @Override
  public void unbind() {
    // Copied to a local so the field can be nulled first. Every later line still reaches the
    // activity through the local.
    WizardStep2Activity target = this.target;
    // Guards against a second unbind. After the first call the target is null, so repeating the
    // call fails here and touches no fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each field assigned in the constructor, one for one, so the activity keeps no view
    // references after unbinding. A field added to the constructor needs a matching line here.
    target.scrollView = null;
    target.brandModelACTV = null;
    target.brandModelCV = null;
    target.toolbar = null;
    target.SpaceTopV = null;
    target.brandModelPB = null;
    target.subtypePB = null;
    target.payPlanPB = null;
    target.milleageTypePB = null;
    target.currencyPB = null;
    target.dealerTypePB = null;
    target.brandModelIconIV = null;
    target.backIconIV = null;
    target.brandModelOptionRL = null;
    target.payPlanSP = null;
    target.currencySP = null;
    target.milleageTypeSP = null;
    target.subtypeSP = null;
    target.dealerTypeSP = null;
    target.secondExtraRowPayTR = null;
    target.firstExtraRowPayTR = null;
    target.progressPD = null;
    target.yearET = null;
    target.mileageET = null;
    target.numberPlateTR = null;
    target.numberPlateET = null;
    target.priceET = null;
    target.minFirstPayET = null;
    target.minPayET = null;
    target.payCounts = null;
    target.versionET = null;
    target.minFirstPayTIL = null;
    target.snackBarPosition = null;

    // The base unbind runs last, the reverse of the constructor, where the base binding ran first.
    super.unbind();
  }
}
