/*
 * ButterKnife binding for SignUpCreateDealerActivity: it looks up each annotated view by id in the
 * given root and assigns it to the matching activity field. The base class binds its own fields
 * first, in the superclass constructor. unbind nulls every field set here, then lets the base
 * class clear its fields. A second unbind fails, because the target reference is dropped on the
 * first call.
 */
package com.daltelin.motordealer.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.daltelin.motordealer.R;
import com.daltelin.motordealer.adapters.ContainerAutoCompleteTextView;
import com.daltelin.motordealer.base.BaseActivity_ViewBinding;

public class SignUpCreateDealerActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Holds the activity until unbind; null afterwards marks the bindings as cleared.
     */
    private SignUpCreateDealerActivity target;

    @UiThread
    public SignUpCreateDealerActivity_ViewBinding(SignUpCreateDealerActivity target) {
        // The decor view is the root of the whole window, so every id in the activity layout can
        // be found from it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SignUpCreateDealerActivity_ViewBinding(SignUpCreateDealerActivity target, View source) {
        // Base-class fields are bound before this class's fields.
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is of another type, and
        // the quoted field name appears in that error.
        target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
        target.progressBarRL = Utils.findRequiredViewAsType(source, R.id.progressBarRL, "field 'progressBarRL'", RelativeLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
        target.rfcTIL = Utils.findRequiredViewAsType(source, R.id.rfcTIL, "field 'rfcTIL'", TextInputLayout.class);
        target.dealerNameTIL = Utils.findRequiredViewAsType(source, R.id.dealerNameTIL, "field 'dealerNameTIL'", TextInputLayout.class);
        target.phoneTIL = Utils.findRequiredViewAsType(source, R.id.phoneTIL, "field 'phoneTIL'", TextInputLayout.class);
        target.addressTIL = Utils.findRequiredViewAsType(source, R.id.addressTIL, "field 'addressTIL'", TextInputLayout.class);
        target.postalCodeTIL = Utils.findRequiredViewAsType(source, R.id.postalCodeTIL, "field 'postalCodeTIL'", TextInputLayout.class);
        target.placeTIL = Utils.findRequiredViewAsType(source, R.id.placeTIL, "field 'placeTIL'", TextInputLayout.class);
        target.placeACTV = Utils.findRequiredViewAsType(source, R.id.placeACTV, "field 'placeACTV'", ContainerAutoCompleteTextView.class);
        target.placePB = Utils.findRequiredViewAsType(source, R.id.placePB, "field 'placePB'", ProgressBar.class);
        target.singUpBT = Utils.findRequiredViewAsType(source, R.id.singUpBT, "field 'singUpBT'", Button.class);
    }

    @Override
    public void unbind() {
        SignUpCreateDealerActivity target = this.target;
        // Calling unbind twice throws here instead of silently clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.coordinatorLayout = null;
        target.progressBarRL = null;
        target.toolbar = null;
        target.scrollView = null;
        target.rfcTIL = null;
        target.dealerNameTIL = null;
        target.phoneTIL = null;
        target.addressTIL = null;
        target.postalCodeTIL = null;
        target.placeTIL = null;
        target.placeACTV = null;
        target.placePB = null;
        target.singUpBT = null;

        // The base class is cleared last, after every field declared on this activity.
        super.unbind();
    }
}
