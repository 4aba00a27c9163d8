/*
 * Connects SignUpCreateUserActivity's view fields to its layout. The constructor lets the base
 * binding run first, then looks up each required view by id in the source view and assigns it to
 * the matching activity field. unbind reverses this by clearing every field and then the base
 * bindings. A binding can be unbound only once; a second unbind throws IllegalStateException.
 */
package com.daltelin.motordealer.activities;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.daltelin.motordealer.R;
import com.daltelin.motordealer.base.BaseActivity_ViewBinding;

public class SignUpCreateUserActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set to null by unbind, which also marks this binding as already cleared.
   */
  private SignUpCreateUserActivity target;

  public SignUpCreateUserActivity_ViewBinding(SignUpCreateUserActivity target) {
    // Uses the window's decor view as the source, so the search covers the whole content set by
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public SignUpCreateUserActivity_ViewBinding(SignUpCreateUserActivity target, View source) {
    // The base class binds its own fields before the ones below are assigned.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type; the
    // quoted text names the field in that error.
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.progressBarRL = Utils.findRequiredViewAsType(source, R.id.progressBarRL, "field 'progressBarRL'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Works although scrollView is package-private, because this class is in the same package as
    // the activity.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.firstNameTIL = Utils.findRequiredViewAsType(source, R.id.firstNameTIL, "field 'firstNameTIL'", TextInputLayout.class);
    target.lastNamesTIL = Utils.findRequiredViewAsType(source, R.id.lastNamesTIL, "field 'lastNamesTIL'", TextInputLayout.class);
    target.emailTIL = Utils.findRequiredViewAsType(source, R.id.emailTIL, "field 'emailTIL'", TextInputLayout.class);
    target.passwordTIL = Utils.findRequiredViewAsType(source, R.id.passwordTIL, "field 'passwordTIL'", TextInputLayout.class);
    target.passwordConfirmTIL = Utils.findRequiredViewAsType(source, R.id.passwordConfirmTIL, "field 'passwordConfirmTIL'", TextInputLayout.class);
    target.singUpBT = Utils.findRequiredViewAsType(source, R.id.singUpBT, "field 'singUpBT'", Button.class);
  }

  @Override
  public void unbind() {
    SignUpCreateUserActivity target = this.target;
    // Makes a second unbind fail loudly instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding reads as released from this point on.
    this.target = null;

    target.coordinatorLayout = null;
    target.progressBarRL = null;
    target.toolbar = null;
    target.scrollView = null;
    target.firstNameTIL = null;
    target.lastNamesTIL = null;
    target.emailTIL = null;
    target.passwordTIL = null;
    target.passwordConfirmTIL = null;
    target.singUpBT = null;

    // Runs after this class's own fields are cleared, the reverse of the constructor's order.
    super.unbind();
  }
}
