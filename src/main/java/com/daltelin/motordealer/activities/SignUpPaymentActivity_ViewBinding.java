/*
 * Wires the payment form's views into the fields of a SignUpPaymentActivity and later releases
 * them. The constructor lets the base binding handle its own fields first. It then looks up each
 * view of this screen by id inside the source view and stores it in the matching activity field.
 * unbind nulls the same set of fields and then hands off to the base class, and it can succeed
 * only once per binding.
 */
package com.daltelin.motordealer.activities;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.daltelin.motordealer.R;
import com.daltelin.motordealer.base.BaseActivity_ViewBinding;

public class SignUpPaymentActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set only between binding and unbind; null afterwards marks the bindings as cleared.
   */
  private SignUpPaymentActivity target;

  /**
   * The window's decor view is the root, so each id is searched across the whole activity layout.
   */
  @UiThread
  public SignUpPaymentActivity_ViewBinding(SignUpPaymentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignUpPaymentActivity_ViewBinding(SignUpPaymentActivity target, View source) {
    // The base binding runs first, so the fields it owns are set before the ones for this screen.
    super(target, source);

    this.target = target;

    // Each lookup fails at once if the id is missing from the layout or the view is not of the
    // stated class, and the quoted field name appears in that error.
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.progressBarRL = Utils.findRequiredViewAsType(source, R.id.progressBarRL, "field 'progressBarRL'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.formTitleTV = Utils.findRequiredViewAsType(source, R.id.formTitleTV, "field 'formTitleTV'", TextView.class);
    target.cardNumberTIL = Utils.findRequiredViewAsType(source, R.id.cardNumberTIL, "field 'cardNumberTIL'", TextInputLayout.class);
    target.cardHolderNameTIL = Utils.findRequiredViewAsType(source, R.id.cardHolderNameTIL, "field 'cardHolderNameTIL'", TextInputLayout.class);
    target.cardExpirationDateTIL = Utils.findRequiredViewAsType(source, R.id.cardExpirationDateTIL, "field 'cardExpirationDateTIL'", TextInputLayout.class);
    target.cardSecurityCodeTIL = Utils.findRequiredViewAsType(source, R.id.cardSecurityCodeTIL, "field 'cardSecurityCodeTIL'", TextInputLayout.class);
    target.termsAndConditionsContainer = Utils.findRequiredViewAsType(source, R.id.termsAndConditionsContainer, "field 'termsAndConditionsContainer'", NestedScrollView.class);
    target.termsAndConditionsLinksTV = Utils.findRequiredViewAsType(source, R.id.termsAndConditionsLinksTV, "field 'termsAndConditionsLinksTV'", TextView.class);
    target.termsAndConditionsTextTV = Utils.findRequiredViewAsType(source, R.id.termsAndConditionsTextTV, "field 'termsAndConditionsTextTV'", TextView.class);
    target.saveBT = Utils.findRequiredViewAsType(source, R.id.saveBT, "field 'saveBT'", Button.class);
  }

  @Override
  public void unbind() {
    SignUpPaymentActivity target = this.target;
    // A second call finds the target already null and throws instead of touching the activity
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references leaves the activity holding no views from its layout.
    target.coordinatorLayout = null;
    target.progressBarRL = null;
    target.toolbar = null;
    target.scrollView = null;
    target.formTitleTV = null;
    target.cardNumberTIL = null;
    target.cardHolderNameTIL = null;
    target.cardExpirationDateTIL = null;
    target.cardSecurityCodeTIL = null;
    target.termsAndConditionsContainer = null;
    target.termsAndConditionsLinksTV = null;
    target.termsAndConditionsTextTV = null;
    target.saveBT = null;

    // The base class fields are cleared last, after this screen's own.
    super.unbind();
  }
}
