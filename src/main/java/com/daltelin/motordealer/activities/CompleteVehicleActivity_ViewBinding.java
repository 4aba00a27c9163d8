/*
 * Wires the views of CompleteVehicleActivity's layout to that activity's fields, and clears them
 * again later. Construction looks up each view by its resource id under a source view, checks its
 * type and stores it in the matching field of the target. Unbind sets every one of those fields
 * back to null. The base-class binding runs first on construction and last on unbind, so the base
 * activity's own fields are bound before these and released after them. Construction must happen
 * after the layout is in place, and unbind may run only once per instance.
 */
package com.daltelin.motordealer.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.daltelin.motordealer.R;
import com.daltelin.motordealer.adapters.ContainerAutoCompleteTextView;
import com.daltelin.motordealer.base.BaseActivity_ViewBinding;
import com.daltelin.motordealer.utils.FlowLayoutPT;

/**
 * Extends the base activity's binding so that one object covers fields declared both in
 * CompleteVehicleActivity and in its base class; unbind here has to call through to the superclass
 * to release the base fields.
 */
public class CompleteVehicleActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Activity whose fields get filled; it stays set between construction and unbind, and a null
   * value afterwards is how a second unbind is detected.
   */
  private CompleteVehicleActivity target;

  public CompleteVehicleActivity_ViewBinding(CompleteVehicleActivity target) {
    // Uses the window's decor view as the search root, since it holds all content the activity has
    // set. The layout therefore has to be inflated into the window before this constructor runs,
    // or the required lookups find nothing and throw.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Takes an explicit root, so the same binding can search a view other than the decor view; every
   * id below must exist somewhere under source.
   */
  public CompleteVehicleActivity_ViewBinding(CompleteVehicleActivity target, View source) {
    // Lets the base binding fill its fields first from the same source, so a failure there stops
    // construction before any field of this class is touched.
    super(target, source);

    this.target = target;

    // Each lookup uses ButterKnife's required-view helper. It searches source for the id, throws
    // IllegalStateException naming the quoted field when the view is absent, and casts to the
    // given class, failing the same way when the view has another type. A layout change that drops
    // or retypes one of these ids therefore shows up as an exception when the activity binds, not
    // later as a null field.
    target.verifyCV = Utils.findRequiredViewAsType(source, R.id.verifyCV, "field 'verifyCV'", CardView.class);
    target.unpublishCV = Utils.findRequiredViewAsType(source, R.id.unpublishCV, "field 'unpublishCV'", CardView.class);
    target.publishCV = Utils.findRequiredViewAsType(source, R.id.publishCV, "field 'publishCV'", CardView.class);
    target.outstandSW = Utils.findRequiredViewAsType(source, R.id.outstandSW, "field 'outstandSW'", Switch.class);
    // The cast only succeeds if the view inflated for brandModelACTV is a
    // ContainerAutoCompleteTextView or a subclass of it.
    target.brandModelACTV = Utils.findRequiredViewAsType(source, R.id.brandModelACTV, "field 'brandModelACTV'", ContainerAutoCompleteTextView.class);
    target.brandModelCV = Utils.findRequiredViewAsType(source, R.id.brandModelCV, "field 'brandModelCV'", CardView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.brandModelPB = Utils.findRequiredViewAsType(source, R.id.brandModelPB, "field 'brandModelPB'", ProgressBar.class);
    target.payPlanPB = Utils.findRequiredViewAsType(source, R.id.payPlanPB, "field 'payPlanPB'", ProgressBar.class);
    target.milleageTypePB = Utils.findRequiredViewAsType(source, R.id.milleageTypePB, "field 'milleageTypePB'", ProgressBar.class);
    target.contentPB = Utils.findRequiredViewAsType(source, R.id.contentPB, "field 'contentPB'", ProgressBar.class);
    target.brandModelIconIV = Utils.findRequiredViewAsType(source, R.id.brandModelIconIV, "field 'brandModelIconIV'", ImageView.class);
    target.backIconIV = Utils.findRequiredViewAsType(source, R.id.backIconIV, "field 'backIconIV'", ImageView.class);
    target.brandModelOptionRL = Utils.findRequiredViewAsType(source, R.id.brandModelOptionRL, "field 'brandModelOptionRL'", RelativeLayout.class);
    target.payPlanSP = Utils.findRequiredViewAsType(source, R.id.payPlanSP, "field 'payPlanSP'", Spinner.class);
    target.milleageTypeSP = Utils.findRequiredViewAsType(source, R.id.milleageTypeSP, "field 'milleageTypeSP'", Spinner.class);
    target.secondExtraRowPayTR = Utils.findRequiredViewAsType(source, R.id.secondExtraRowPayTR, "field 'secondExtraRowPayTR'", TableRow.class);
    target.firstExtraRowPayTR = Utils.findRequiredViewAsType(source, R.id.firstExtraRowPayTR, "field 'firstExtraRowPayTR'", TableRow.class);
    target.yearET = Utils.findRequiredViewAsType(source, R.id.yearET, "field 'yearET'", EditText.class);
    target.mileageET = Utils.findRequiredViewAsType(source, R.id.mileageET, "field 'mileageET'", EditText.class);
    target.numberPlateTR = Utils.findRequiredViewAsType(source, R.id.numberPlateTR, "field 'numberPlateTR'", TableRow.class);
    target.numberPlateET = Utils.findRequiredViewAsType(source, R.id.numberPlateET, "field 'numberPlateET'", EditText.class);
    target.priceET = Utils.findRequiredViewAsType(source, R.id.priceET, "field 'priceET'", EditText.class);
    target.discountCV = Utils.findRequiredViewAsType(source, R.id.discountCV, "field 'discountCV'", CardView.class);
    target.discountSW = Utils.findRequiredViewAsType(source, R.id.discountSW, "field 'discountSW'", Switch.class);
    target.discountLL = Utils.findRequiredViewAsType(source, R.id.discountLL, "field 'discountLL'", LinearLayout.class);
    target.priceWithDiscountET = Utils.findRequiredViewAsType(source, R.id.priceWithDiscountET, "field 'priceWithDiscountET'", EditText.class);
    target.percentageOfDiscountTV = Utils.findRequiredViewAsType(source, R.id.percentageOfDiscountTV, "field 'percentageOfDiscountTV'", TextView.class);
    target.minFirstPayET = Utils.findRequiredViewAsType(source, R.id.minFirstPayET, "field 'minFirstPayET'", EditText.class);
    target.minPayET = Utils.findRequiredViewAsType(source, R.id.minPayET, "field 'minPayET'", EditText.class);
    target.payCounts = Utils.findRequiredViewAsType(source, R.id.payCounts, "field 'payCounts'", EditText.class);
    target.cylET = Utils.findRequiredViewAsType(source, R.id.cylET, "field 'cylET'", EditText.class);
    target.descriptionET = Utils.findRequiredViewAsType(source, R.id.descriptionET, "field 'descriptionET'", EditText.class);
    target.currencySP = Utils.findRequiredViewAsType(source, R.id.currencySP, "field 'currencySP'", Spinner.class);
    target.dealerTypeSP = Utils.findRequiredViewAsType(source, R.id.dealerTypeSP, "field 'dealerTypeSP'", Spinner.class);
    // The three FlowLayoutPT lookups need the layout to use that class for equipmentFL, extrasFL
    // and specialTypesFL; a plain layout with those ids fails the cast.
    target.equipmentFL = Utils.findRequiredViewAsType(source, R.id.equipmentFL, "field 'equipmentFL'", FlowLayoutPT.class);
    target.extrasFL = Utils.findRequiredViewAsType(source, R.id.extrasFL, "field 'extrasFL'", FlowLayoutPT.class);
    target.specialTypesFL = Utils.findRequiredViewAsType(source, R.id.specialTypesFL, "field 'specialTypesFL'", FlowLayoutPT.class);
    target.equipmentLL = Utils.findRequiredViewAsType(source, R.id.equipmentLL, "field 'equipmentLL'", LinearLayout.class);
    target.extrasLL = Utils.findRequiredViewAsType(source, R.id.extrasLL, "field 'extrasLL'", LinearLayout.class);
    target.specialTypesLL = Utils.findRequiredViewAsType(source, R.id.specialTypesLL, "field 'specialTypesLL'", LinearLayout.class);
    target.remenberCTV = Utils.findRequiredViewAsType(source, R.id.remenberCTV, "field 'remenberCTV'", AppCompatCheckedTextView.class);
    target.remenberBT = Utils.findRequiredViewAsType(source, R.id.remenberBT, "field 'remenberBT'", Button.class);
    target.remenberCL = Utils.findRequiredViewAsType(source, R.id.remenberCL, "field 'remenberCL'", LinearLayout.class);
    // photoIV is requested as Fresco's SimpleDraweeView, so the layout has to declare that view
    // type and not a plain ImageView.
    target.photoIV = Utils.findRequiredViewAsType(source, R.id.photoIV, "field 'photoIV'", SimpleDraweeView.class);
    // contentV and minFirstPayTIL use the untyped lookup, so any View class is accepted for them.
    // contentV is matched by the id content, not by an id named after the field, so renaming the
    // field leaves the lookup unchanged.
    target.contentV = Utils.findRequiredView(source, R.id.content, "field 'contentV'");
    target.minFirstPayTIL = Utils.findRequiredView(source, R.id.minFirstPayTIL, "field 'minFirstPayTIL'");
    target.verifyTV = Utils.findRequiredViewAsType(source, R.id.verifyTV, "field 'verifyTV'", TextView.class);
    target.verifyIV = Utils.findRequiredViewAsType(source, R.id.verifyIV, "field 'verifyIV'", ImageView.class);
    target.unpublishIV = Utils.findRequiredViewAsType(source, R.id.unpublishIV, "field 'unpublishIV'", ImageView.class);
    target.unpublishTV = Utils.findRequiredViewAsType(source, R.id.unpublishTV, "field 'unpublishTV'", TextView.class);
    target.publishIV = Utils.findRequiredViewAsType(source, R.id.publishIV, "field 'publishIV'", ImageView.class);
    target.publishTV = Utils.findRequiredViewAsType(source, R.id.publishTV, "field 'publishTV'", TextView.class);
    target.saveFAB = Utils.findRequiredViewAsType(source, R.id.saveFAB, "field 'saveFAB'", FloatingActionButton.class);
    target.mainCL = Utils.findRequiredViewAsType(source, R.id.mainCL, "field 'mainCL'", CoordinatorLayout.class);
    target.containerTL = Utils.findRequiredViewAsType(source, R.id.containerTL, "field 'containerTL'", TableLayout.class);
    target.ccTR = Utils.findRequiredViewAsType(source, R.id.ccTR, "field 'ccTR'", TableRow.class);
    target.outstandTV = Utils.findRequiredViewAsType(source, R.id.outstandTV, "field 'outstandTV'", TextView.class);
    // This id comes from the Material components library's R class, not the app's.
    // mFabExpandLayout is therefore whatever view carries that library id under source, and it
    // must still be a LinearLayout.
    target.mFabExpandLayout = Utils.findRequiredViewAsType(source, com.google.android.material.R.id.container, "field 'mFabExpandLayout'", LinearLayout.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.versionET = Utils.findRequiredViewAsType(source, R.id.versionET, "field 'versionET'", EditText.class);
    // The field appBar is found under the id app_bar; because the two names differ, searching
    // layouts for the field name will not find it.
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
    target.equipmentTV = Utils.findRequiredViewAsType(source, R.id.equipmentTV, "field 'equipmentTV'", TextView.class);
    target.specialTypesTV = Utils.findRequiredViewAsType(source, R.id.specialTypesTV, "field 'specialTypesTV'", TextView.class);
    target.extrasTV = Utils.findRequiredViewAsType(source, R.id.extrasTV, "field 'extrasTV'", TextView.class);
    target.subtypePB = Utils.findRequiredViewAsType(source, R.id.subtypePB, "field 'subtypePB'", ProgressBar.class);
    target.subtypeSP = Utils.findRequiredViewAsType(source, R.id.subtypeSP, "field 'subtypeSP'", Spinner.class);
  }

  @Override
  public void unbind() {
    // Copies the target to a local so the field can be cleared before the views are released.
    CompleteVehicleActivity target = this.target;
    // A second call finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Sets every view field the constructor assigned back to null, in the same order, so the
    // activity holds no view references after unbind; a field added to the constructor needs a
    // matching line here.
    target.verifyCV = null;
    target.unpublishCV = null;
    target.publishCV = null;
    target.outstandSW = null;
    target.brandModelACTV = null;
    target.brandModelCV = null;
    target.toolbar = null;
    target.brandModelPB = null;
    target.payPlanPB = null;
    target.milleageTypePB = null;
    target.contentPB = null;
    target.brandModelIconIV = null;
    target.backIconIV = null;
    target.brandModelOptionRL = null;
    target.payPlanSP = null;
    target.milleageTypeSP = null;
    target.secondExtraRowPayTR = null;
    target.firstExtraRowPayTR = null;
    target.yearET = null;
    target.mileageET = null;
    target.numberPlateTR = null;
    target.numberPlateET = null;
    target.priceET = null;
    target.discountCV = null;
    target.discountSW = null;
    target.discountLL = null;
    target.priceWithDiscountET = null;
    target.percentageOfDiscountTV = null;
    target.minFirstPayET = null;
    target.minPayET = null;
    target.payCounts = null;
    target.cylET = null;
    target.descriptionET = null;
    target.currencySP = null;
    target.dealerTypeSP = null;
    target.equipmentFL = null;
    target.extrasFL = null;
    target.specialTypesFL = null;
    target.equipmentLL = null;
    target.extrasLL = null;
    target.specialTypesLL = null;
    target.remenberCTV = null;
    target.remenberBT = null;
    target.remenberCL = null;
    target.photoIV = null;
    target.contentV = null;
    target.minFirstPayTIL = null;
    target.verifyTV = null;
    target.verifyIV = null;
    target.unpublishIV = null;
    target.unpublishTV = null;
    target.publishIV = null;
    target.publishTV = null;
    target.saveFAB = null;
    target.mainCL = null;
    target.containerTL = null;
    target.ccTR = null;
    target.outstandTV = null;
    target.mFabExpandLayout = null;
    target.nestedScrollView = null;
    target.versionET = null;
    target.appBar = null;
    target.equipmentTV = null;
    target.specialTypesTV = null;
    target.extrasTV = null;
    target.subtypePB = null;
    target.subtypeSP = null;

    // The base binding is released last, the reverse of construction, where it ran first.
    super.unbind();
  }
}
