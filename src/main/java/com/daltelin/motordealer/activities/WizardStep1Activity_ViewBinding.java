/*
 * Connects the wizard's first step to its step-progress control, loading spinner and types grid by
 * layout ID, and releases them on unbind. The single-argument constructor searches the window's
 * decor view. The base binding runs before these fields are set.
 */
package com.daltelin.motordealer.activities;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.daltelin.motordealer.R;
import com.daltelin.motordealer.base.BaseActivity_ViewBinding;
import com.daltelin.motordealer.utils.ProgressDot;

public class WizardStep1Activity_ViewBinding extends BaseActivity_ViewBinding {
    private WizardStep1Activity target;

    @UiThread
    public WizardStep1Activity_ViewBinding(WizardStep1Activity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WizardStep1Activity_ViewBinding(WizardStep1Activity target, View source) {
        super(target, source);

        this.target = target;

        // Throws if any of these IDs is missing or its view has a different type.
        target.progressPD = Utils.findRequiredViewAsType(source, R.id.progressPD, "field 'progressPD'", ProgressDot.class);
        target.progressPB = Utils.findRequiredViewAsType(source, R.id.progressPB, "field 'progressPB'", ProgressBar.class);
        target.typesRV = Utils.findRequiredViewAsType(source, R.id.typesRV, "field 'typesRV'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        WizardStep1Activity target = this.target;
        // Calling unbind a second time throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressPD = null;
        target.progressPB = null;
        target.typesRV = null;

        // This activity's fields are cleared before the base class clears its own.
        super.unbind();
    }
}
