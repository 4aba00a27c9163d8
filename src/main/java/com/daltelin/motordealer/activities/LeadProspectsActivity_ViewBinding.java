/*
 * Connects LeadProspectsActivity's view fields to the inflated layout and releases them again. The
 * constructor first lets the base binding bind its own views, then looks up each id under the root
 * view and assigns the matching field directly, which is why those fields are protected rather
 * than private. unbind reverses this, clearing this class's fields before calling the base class's
 * unbind, and it may run only once per binding.
 */
package com.daltelin.motordealer.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.daltelin.motordealer.R;
import com.daltelin.motordealer.base.BaseActivity_ViewBinding;

public class LeadProspectsActivity_ViewBinding extends BaseActivity_ViewBinding {
  private LeadProspectsActivity target;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set,
   * as onCreate does before ButterKnife.bind.
   */
  public LeadProspectsActivity_ViewBinding(LeadProspectsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LeadProspectsActivity_ViewBinding(LeadProspectsActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws when an id is missing from the layout or its view has another
    // type, and the quoted field name goes into that error message. The button comes from the
    // btnCamera id even though the activity uses it as an info button.
    target.toolbarRightBtn = Utils.findRequiredViewAsType(source, R.id.btnCamera, "field 'toolbarRightBtn'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.emptyLL = Utils.findRequiredViewAsType(source, R.id.emptyLL, "field 'emptyLL'", RelativeLayout.class);
    target.emptyDescriptionTV = Utils.findRequiredViewAsType(source, R.id.emptyDescriptionTV, "field 'emptyDescriptionTV'", TextView.class);
    target.listLL = Utils.findRequiredViewAsType(source, R.id.listLL, "field 'listLL'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.startDateRL = Utils.findRequiredViewAsType(source, R.id.startDateRL, "field 'startDateRL'", RelativeLayout.class);
    target.startDateTV = Utils.findRequiredViewAsType(source, R.id.startDateTV, "field 'startDateTV'", TextView.class);
    target.endDateRL = Utils.findRequiredViewAsType(source, R.id.endDateRL, "field 'endDateRL'", RelativeLayout.class);
    target.endDateTV = Utils.findRequiredViewAsType(source, R.id.endDateTV, "field 'endDateTV'", TextView.class);
    target.prospectTypefilterSpinner = Utils.findRequiredViewAsType(source, R.id.prospectTypefilterSpinner, "field 'prospectTypefilterSpinner'", Spinner.class);
    target.filteredCountRL = Utils.findRequiredViewAsType(source, R.id.filteredCountRL, "field 'filteredCountRL'", RelativeLayout.class);
    target.filteredCountTV = Utils.findRequiredViewAsType(source, R.id.filteredCountTV, "field 'filteredCountTV'", TextView.class);
    target.downloadTV = Utils.findRequiredViewAsType(source, R.id.downloadTV, "field 'downloadTV'", TextView.class);
  }

  @Override
  public void unbind() {
    LeadProspectsActivity target = this.target;
    // A second unbind fails here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarRightBtn = null;
    target.progressBar = null;
    target.emptyLL = null;
    target.emptyDescriptionTV = null;
    target.listLL = null;
    target.recyclerView = null;
    target.startDateRL = null;
    target.startDateTV = null;
    target.endDateRL = null;
    target.endDateTV = null;
    target.prospectTypefilterSpinner = null;
    target.filteredCountRL = null;
    target.filteredCountTV = null;
    target.downloadTV = null;

    super.unbind();
  }
}
