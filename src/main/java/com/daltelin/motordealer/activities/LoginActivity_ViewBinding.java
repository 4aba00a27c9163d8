/*
 * Fills LoginActivity's view fields by looking up each id under a root view and checking its
 * class, and sets them all back to null in unbind(). The base class binds its own views first and
 * releases them last. unbind() may be called once; a second call throws.
 */
package com.daltelin.motordealer.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.daltelin.motordealer.R;
import com.daltelin.motordealer.base.BaseActivity_ViewBinding;

public class LoginActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Held until unbind(). null marks that the bindings have already been cleared.
   */
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // With only the activity given, the window's decor view is used as the root, so the whole
    // window is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing or the view has another class. The quoted text names
    // the field in that error. The progress overlay, for example, is bound from id
    // loginProgressBarLayout.
    target.singInBT = Utils.findRequiredViewAsType(source, R.id.singInBT, "field 'singInBT'", Button.class);
    target.singUpBT = Utils.findRequiredViewAsType(source, R.id.singUpBT, "field 'singUpBT'", Button.class);
    target.termsAndConditionsLinkTV = Utils.findRequiredViewAsType(source, R.id.termsAndConditionsLinkTV, "field 'termsAndConditionsLinkTV'", TextView.class);
    target.progressBarLayout = Utils.findRequiredViewAsType(source, R.id.loginProgressBarLayout, "field 'progressBarLayout'", RelativeLayout.class);
    target.emailTIL = Utils.findRequiredViewAsType(source, R.id.emailTIL, "field 'emailTIL'", TextInputLayout.class);
    target.emailET = Utils.findRequiredViewAsType(source, R.id.emailET, "field 'emailET'", EditText.class);
    target.passwordTIL = Utils.findRequiredViewAsType(source, R.id.passwordTIL, "field 'passwordTIL'", TextInputLayout.class);
    target.passwordET = Utils.findRequiredViewAsType(source, R.id.passwordET, "field 'passwordET'", EditText.class);
    target.forgetPasswordTV = Utils.findRequiredViewAsType(source, R.id.forgetPasswordTV, "field 'forgetPasswordTV'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mainLogo = Utils.findRequiredViewAsType(source, R.id.mainLogo, "field 'mainLogo'", ImageView.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.snackbarPosition, "field 'coordinatorLayout'", CoordinatorLayout.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Clearing the target first is what makes any later unbind() fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.singInBT = null;
    target.singUpBT = null;
    target.termsAndConditionsLinkTV = null;
    target.progressBarLayout = null;
    target.emailTIL = null;
    target.emailET = null;
    target.passwordTIL = null;
    target.passwordET = null;
    target.forgetPasswordTV = null;
    target.toolbar = null;
    target.mainLogo = null;
    target.coordinatorLayout = null;

    // The base bindings are released only after this class's own fields are cleared, the reverse
    // of the constructor's order.
    super.unbind();
  }
}
