/*
 * Looks up fifteen views of SignUpBillingInfoActivity by id and assigns them to its fields, then
 * nulls the same fifteen fields in unbind. They run from the coordinator layout and progress
 * container through the billing input layouts and the place auto-complete field to the save
 * button. The base binding runs first in the constructor and last in unbind.
 */
package com.daltelin.motordealer.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.daltelin.motordealer.R;
import com.daltelin.motordealer.adapters.ContainerAutoCompleteTextView;
import com.daltelin.motordealer.base.BaseActivity_ViewBinding;

public class SignUpBillingInfoActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SignUpBillingInfoActivity target;

  public SignUpBillingInfoActivity_ViewBinding(SignUpBillingInfoActivity target) {
    // The decor view covers the whole window, so the activity's layout must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public SignUpBillingInfoActivity_ViewBinding(SignUpBillingInfoActivity target, View source) {
    super(target, source);

    this.target = target;

    // Every lookup is required: a missing id or a view of another type throws at once, naming the
    // field in the message, and the fields after it stay unassigned.
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.progressBarRL = Utils.findRequiredViewAsType(source, R.id.progressBarRL, "field 'progressBarRL'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.invoiceSW = Utils.findRequiredViewAsType(source, R.id.invoiceSW, "field 'invoiceSW'", Switch.class);
    target.rfcTIL = Utils.findRequiredViewAsType(source, R.id.rfcTIL, "field 'rfcTIL'", TextInputLayout.class);
    target.businessNameTIL = Utils.findRequiredViewAsType(source, R.id.businessNameTIL, "field 'businessNameTIL'", TextInputLayout.class);
    target.addressTIL = Utils.findRequiredViewAsType(source, R.id.addressTIL, "field 'addressTIL'", TextInputLayout.class);
    target.postalCodeTIL = Utils.findRequiredViewAsType(source, R.id.postalCodeTIL, "field 'postalCodeTIL'", TextInputLayout.class);
    target.placeTIL = Utils.findRequiredViewAsType(source, R.id.placeTIL, "field 'placeTIL'", TextInputLayout.class);
    // Cast to the app's ContainerAutoCompleteTextView, so the layout must use that class for this
    // id.
    target.placeACTV = Utils.findRequiredViewAsType(source, R.id.placeACTV, "field 'placeACTV'", ContainerAutoCompleteTextView.class);
    target.placePB = Utils.findRequiredViewAsType(source, R.id.placePB, "field 'placePB'", ProgressBar.class);
    target.emailTIL = Utils.findRequiredViewAsType(source, R.id.emailTIL, "field 'emailTIL'", TextInputLayout.class);
    target.phoneTIL = Utils.findRequiredViewAsType(source, R.id.phoneTIL, "field 'phoneTIL'", TextInputLayout.class);
    target.saveBT = Utils.findRequiredViewAsType(source, R.id.saveBT, "field 'saveBT'", Button.class);
  }

  @Override
  public void unbind() {
    SignUpBillingInfoActivity target = this.target;
    // A second call throws, because target is cleared before the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each bound field so the activity no longer holds these views after unbinding.
    target.coordinatorLayout = null;
    target.progressBarRL = null;
    target.toolbar = null;
    target.scrollView = null;
    target.invoiceSW = null;
    target.rfcTIL = null;
    target.businessNameTIL = null;
    target.addressTIL = null;
    target.postalCodeTIL = null;
    target.placeTIL = null;
    target.placeACTV = null;
    target.placePB = null;
    target.emailTIL = null;
    target.phoneTIL = null;
    target.saveBT = null;

    // The base binding releases its own views last, mirroring the constructor order.
    super.unbind();
  }
}
