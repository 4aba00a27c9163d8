/*
 * Binds the unpublish screen's "sold in" label and its three option rows to their layout views by
 * ID, and clears them on unbind. When no source view is given, the window's decor view is
 * searched. The base class binds its own views first.
 */
package com.daltelin.motordealer.activities;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.daltelin.motordealer.R;
import com.daltelin.motordealer.base.BaseActivity_ViewBinding;

public class UnpublishOptionsActivity_ViewBinding extends BaseActivity_ViewBinding {
    private UnpublishOptionsActivity target;

    @UiThread
    public UnpublishOptionsActivity_ViewBinding(UnpublishOptionsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UnpublishOptionsActivity_ViewBinding(UnpublishOptionsActivity target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup throws if the ID is missing or the view is not the expected type, so a
        // layout change fails as soon as the screen binds.
        target.soldInTV = Utils.findRequiredViewAsType(source, R.id.soldInTV, "field 'soldInTV'", TextView.class);
        target.soldInRL = Utils.findRequiredViewAsType(source, R.id.soldInRL, "field 'soldInRL'", RelativeLayout.class);
        target.soldOutRL = Utils.findRequiredViewAsType(source, R.id.soldOutRL, "field 'soldOutRL'", RelativeLayout.class);
        target.regrettedRL = Utils.findRequiredViewAsType(source, R.id.regrettedRL, "field 'regrettedRL'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        UnpublishOptionsActivity target = this.target;
        // Calling unbind twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.soldInTV = null;
        target.soldInRL = null;
        target.soldOutRL = null;
        target.regrettedRL = null;

        // The base class clears its fields last, after this class has cleared its own.
        super.unbind();
    }
}
