/*
 * Connects each @BindView field of DashboardFragment to its view in the inflated layout, and sets
 * the fields back to null on unbind. The constructor looks up each id in source and casts the view
 * to the field's type, passing the quoted field name for error messages. unbind clears the same
 * fields and the target, so a binding can be cleared only once.
 */
package com.daltelin.motordealer.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hookedonplay.decoviewlib.DecoView;
import com.daltelin.motordealer.R;

public class DashboardFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; unbind sets it to null, which marks the binding as cleared.
   */
  private DashboardFragment target;

  public DashboardFragment_ViewBinding(DashboardFragment target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
    target.publishedArcView = Utils.findRequiredViewAsType(source, R.id.publishedArcView, "field 'publishedArcView'", DecoView.class);
    target.verifiedArcView = Utils.findRequiredViewAsType(source, R.id.verifiedArcView, "field 'verifiedArcView'", DecoView.class);
    target.highlightedArcView = Utils.findRequiredViewAsType(source, R.id.highlightedArcView, "field 'highlightedArcView'", DecoView.class);
    target.publishedPercentage = Utils.findRequiredViewAsType(source, R.id.publishedPercentage, "field 'publishedPercentage'", TextView.class);
    target.verifiedPercentage = Utils.findRequiredViewAsType(source, R.id.verifiedPercentage, "field 'verifiedPercentage'", TextView.class);
    target.highlightedPercentage = Utils.findRequiredViewAsType(source, R.id.highlightedPercentage, "field 'highlightedPercentage'", TextView.class);
    target.publishedText = Utils.findRequiredViewAsType(source, R.id.publishedText, "field 'publishedText'", TextView.class);
    target.verifiedText = Utils.findRequiredViewAsType(source, R.id.verifiedText, "field 'verifiedText'", TextView.class);
    target.highlightedText = Utils.findRequiredViewAsType(source, R.id.highlightedText, "field 'highlightedText'", TextView.class);
    target.publishedFooter = Utils.findRequiredViewAsType(source, R.id.publishedFooter, "field 'publishedFooter'", LinearLayout.class);
    target.verifiedFooter = Utils.findRequiredViewAsType(source, R.id.verifiedFooter, "field 'verifiedFooter'", LinearLayout.class);
    target.highlightedFooter = Utils.findRequiredViewAsType(source, R.id.highlightedFooter, "field 'highlightedFooter'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DashboardFragment target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references means the fragment no longer holds its views once unbound.
    target.progressBar = null;
    target.linearLayout = null;
    target.publishedArcView = null;
    target.verifiedArcView = null;
    target.highlightedArcView = null;
    target.publishedPercentage = null;
    target.verifiedPercentage = null;
    target.highlightedPercentage = null;
    target.publishedText = null;
    target.verifiedText = null;
    target.highlightedText = null;
    target.publishedFooter = null;
    target.verifiedFooter = null;
    target.highlightedFooter = null;
  }
}
