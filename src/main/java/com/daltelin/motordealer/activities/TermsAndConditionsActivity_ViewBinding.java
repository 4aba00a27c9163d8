/*
 * Uses ButterKnife to wire the terms activity's WebView, progress bar and toolbar fields to their
 * layout views by ID, and clears them again on unbind. The one-argument constructor searches the
 * window's decor view for these views. The base binding runs first so the inherited views are
 * bound before these.
 */
package com.daltelin.motordealer.activities;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.internal.Utils;

import com.daltelin.motordealer.R;
import com.daltelin.motordealer.base.BaseActivity_ViewBinding;

public class TermsAndConditionsActivity_ViewBinding extends BaseActivity_ViewBinding {
    private TermsAndConditionsActivity target;

    @UiThread
    public TermsAndConditionsActivity_ViewBinding(TermsAndConditionsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TermsAndConditionsActivity_ViewBinding(TermsAndConditionsActivity target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws an exception naming the field if the ID is missing from
        // the layout or the view has a different type.
        target.termsAndConditionsWV = Utils.findRequiredViewAsType(source, R.id.termsAndConditionsWV, "field 'termsAndConditionsWV'", WebView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBarTermsAndConditions, "field 'progressBar'", ProgressBar.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        TermsAndConditionsActivity target = this.target;
        // Calling unbind a second time throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.termsAndConditionsWV = null;
        target.progressBar = null;
        target.toolbar = null;

        // This class clears its own fields before the base binding clears the inherited ones.
        super.unbind();
    }
}
