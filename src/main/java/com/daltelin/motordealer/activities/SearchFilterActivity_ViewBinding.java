/*
 * Looks up SearchFilterActivity's list, Snackbar anchor and progress bar by id and clears them
 * again in unbind. The base binding is set up first and released last.
 */
package com.daltelin.motordealer.activities;

import android.view.View;
import android.widget.ProgressBar;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.daltelin.motordealer.R;
import com.daltelin.motordealer.base.BaseActivity_ViewBinding;

public class SearchFilterActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SearchFilterActivity target;

  public SearchFilterActivity_ViewBinding(SearchFilterActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public SearchFilterActivity_ViewBinding(SearchFilterActivity target, View source) {
    super(target, source);

    this.target = target;

    // A missing view or a view of the wrong type fails here, with the quoted field name in the
    // error.
    target.filterElementsRV = Utils.findRequiredViewAsType(source, R.id.filterListRV, "field 'filterElementsRV'", RecyclerView.class);
    target.snackBarPosition = Utils.findRequiredViewAsType(source, R.id.snackbarPosition, "field 'snackBarPosition'", CoordinatorLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.filterPB, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    SearchFilterActivity target = this.target;
    // Unbinding twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.filterElementsRV = null;
    target.snackBarPosition = null;
    target.progressBar = null;

    super.unbind();
  }
}
