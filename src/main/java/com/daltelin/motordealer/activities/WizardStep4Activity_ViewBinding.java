/*
 * Binds WizardStep4Activity's five view fields from its window and clears them again. It works
 * like the other wizard bindings: the base binding runs first, and each required lookup throws if
 * an id is missing or the view is of the wrong class.
 */
package com.daltelin.motordealer.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.internal.Utils;

import com.daltelin.motordealer.R;
import com.daltelin.motordealer.base.BaseActivity_ViewBinding;
import com.daltelin.motordealer.utils.ProgressDot;

public class WizardStep4Activity_ViewBinding extends BaseActivity_ViewBinding {
  private WizardStep4Activity target;

  @UiThread
  public WizardStep4Activity_ViewBinding(WizardStep4Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WizardStep4Activity_ViewBinding(WizardStep4Activity target, View source) {
    super(target, source);

    this.target = target;

    // The layout must contain all five ids. loadingPB and contentLL are the views the activity
    // dims and restores while saving.
    target.progressPD = Utils.findRequiredViewAsType(source, R.id.progressPD, "field 'progressPD'", ProgressDot.class);
    target.descriptionET = Utils.findRequiredViewAsType(source, R.id.descriptionET, "field 'descriptionET'", EditText.class);
    target.snackbaCL = Utils.findRequiredViewAsType(source, R.id.snackbaCL, "field 'snackbaCL'", CoordinatorLayout.class);
    target.loadingPB = Utils.findRequiredViewAsType(source, R.id.loadingPB, "field 'loadingPB'", ProgressBar.class);
    target.contentLL = Utils.findRequiredViewAsType(source, R.id.contentLL, "field 'contentLL'", ScrollView.class);
  }

  @Override
  public void unbind() {
    WizardStep4Activity target = this.target;
    // A repeated unbind throws here because the first call nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressPD = null;
    target.descriptionET = null;
    target.snackbaCL = null;
    target.loadingPB = null;
    target.contentLL = null;

    super.unbind();
  }
}
