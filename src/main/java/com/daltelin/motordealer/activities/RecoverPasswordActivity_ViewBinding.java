/*
 * Looks up the five RecoverPasswordActivity views by id, assigns them to its fields, and releases
 * them again in unbind. The one-argument constructor searches from the window's decor view, and
 * unbind may run only once.
 */
package com.daltelin.motordealer.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.daltelin.motordealer.R;
import com.daltelin.motordealer.base.BaseActivity_ViewBinding;

public class RecoverPasswordActivity_ViewBinding extends BaseActivity_ViewBinding {
  private RecoverPasswordActivity target;

  public RecoverPasswordActivity_ViewBinding(RecoverPasswordActivity target) {
    // Searches the whole window, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public RecoverPasswordActivity_ViewBinding(RecoverPasswordActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup requires the view to exist with the given type; a missing or mismatched id fails
    // here, with the quoted field name in the message.
    target.usuarioRecuperarTIL = Utils.findRequiredViewAsType(source, R.id.usuarioRecuperarTIL, "field 'usuarioRecuperarTIL'", TextInputLayout.class);
    target.emailUserET = Utils.findRequiredViewAsType(source, R.id.usuarioRecuperarET, "field 'emailUserET'", EditText.class);
    target.btnRecoverPassword = Utils.findRequiredViewAsType(source, R.id.btnRecoverPassword, "field 'btnRecoverPassword'", Button.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    RecoverPasswordActivity target = this.target;
    // A second unbind throws, because the first call cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.usuarioRecuperarTIL = null;
    target.emailUserET = null;
    target.btnRecoverPassword = null;
    target.progressBar = null;
    target.toolbar = null;

    // This class's fields are nulled first, and then the base binding releases its own views.
    super.unbind();
  }
}
