/*
 * Binds the eighteen views LeadProspectDetailActivity uses to its fields, on top of what
 * BaseActivity_ViewBinding binds, and clears them on unbind.
 */
package com.daltelin.motordealer.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.Utils;

import com.daltelin.motordealer.R;
import com.daltelin.motordealer.base.BaseActivity_ViewBinding;

public class LeadProspectDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
    private LeadProspectDetailActivity target;

    /**
     * Searches the whole window through the decor view, so it only finds the views once
     * setContentView has run.
     */
    public LeadProspectDetailActivity_ViewBinding(LeadProspectDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Calls the base binder first, then looks each view up in source; a missing id or a wrong type
     * fails here, before the activity uses any field.
     */
    public LeadProspectDetailActivity_ViewBinding(LeadProspectDetailActivity target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup passes a field description that is used in the error if the view is missing
        // or of another type.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.userTV = Utils.findRequiredViewAsType(source, R.id.userTV, "field 'userTV'", TextView.class);
        target.dateTV = Utils.findRequiredViewAsType(source, R.id.dateTV, "field 'dateTV'", TextView.class);
        target.vehicleTV = Utils.findRequiredViewAsType(source, R.id.vehicleTV, "field 'vehicleTV'", TextView.class);
        target.leadTypeTV = Utils.findRequiredViewAsType(source, R.id.leadTypeTV, "field 'leadTypeTV'", TextView.class);
        target.messageLL = Utils.findRequiredViewAsType(source, R.id.messageLL, "field 'messageLL'", LinearLayout.class);
        target.messageToggleTV = Utils.findRequiredViewAsType(source, R.id.messageToggleTV, "field 'messageToggleTV'", TextView.class);
        target.messageTV = Utils.findRequiredViewAsType(source, R.id.messageTV, "field 'messageTV'", TextView.class);
        target.detailsLL = Utils.findRequiredViewAsType(source, R.id.detailsLL, "field 'detailsLL'", LinearLayout.class);
        // anonymousUserLL is checked as a RelativeLayout, unlike the LinearLayout containers, so
        // the layout must declare it with that class.
        target.anonymousUserLL = Utils.findRequiredViewAsType(source, R.id.anonymousUserLL, "field 'anonymousUserLL'", RelativeLayout.class);
        target.phoneLL = Utils.findRequiredViewAsType(source, R.id.phoneLL, "field 'phoneLL'", LinearLayout.class);
        target.phoneTV = Utils.findRequiredViewAsType(source, R.id.phoneTV, "field 'phoneTV'", TextView.class);
        target.emailLL = Utils.findRequiredViewAsType(source, R.id.emailLL, "field 'emailLL'", LinearLayout.class);
        target.emailTV = Utils.findRequiredViewAsType(source, R.id.emailTV, "field 'emailTV'", TextView.class);
        target.saveContactLL = Utils.findRequiredViewAsType(source, R.id.saveContactLL, "field 'saveContactLL'", LinearLayout.class);
        target.saveContactTV = Utils.findRequiredViewAsType(source, R.id.saveContactTV, "field 'saveContactTV'", TextView.class);
        target.goToVehicleLL = Utils.findRequiredViewAsType(source, R.id.goToVehicleLL, "field 'goToVehicleLL'", LinearLayout.class);
        target.goToVehicleTV = Utils.findRequiredViewAsType(source, R.id.goToVehicleTV, "field 'goToVehicleTV'", TextView.class);
    }

    /**
     * May run only once: the stored target is cleared before the fields, so a second call throws
     * IllegalStateException instead of touching a released activity.
     */
    @Override
    public void unbind() {
        LeadProspectDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.userTV = null;
        target.dateTV = null;
        target.vehicleTV = null;
        target.leadTypeTV = null;
        target.messageLL = null;
        target.messageToggleTV = null;
        target.messageTV = null;
        target.detailsLL = null;
        target.anonymousUserLL = null;
        target.phoneLL = null;
        target.phoneTV = null;
        target.emailLL = null;
        target.emailTV = null;
        target.saveContactLL = null;
        target.saveContactTV = null;
        target.goToVehicleLL = null;
        target.goToVehicleTV = null;

        // The base class's bindings are released last, after this class's fields.
        super.unbind();
    }
}
