/*
 * Fills PhotoGalleryActivity's view fields, including its three action buttons, upload controls
 * and image list, from one root view, and sets them back to null in unbind(). The base class binds
 * first and releases last. A binding can be used only once; a second unbind() throws.
 */
package com.daltelin.motordealer.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.daltelin.motordealer.R;
import com.daltelin.motordealer.base.BaseActivity_ViewBinding;
import com.daltelin.motordealer.utils.ProgressDot;

public class PhotoGalleryActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * The bound activity. null after unbind() means there are no fields left to clear.
   */
  private PhotoGalleryActivity target;

  @UiThread
  public PhotoGalleryActivity_ViewBinding(PhotoGalleryActivity target) {
    // Uses the activity window's decor view as the root, so ids anywhere in the window are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoGalleryActivity_ViewBinding(PhotoGalleryActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if its id is absent or holds a different class. The message names the
    // field. Some fields differ from their ids: remainingPhotosTV comes from remainingPhotos and
    // recyclerView from imageRV.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.baseFAB = Utils.findRequiredViewAsType(source, R.id.baseFAB, "field 'baseFAB'", FloatingActionButton.class);
    target.cameraFAB = Utils.findRequiredViewAsType(source, R.id.cameraFAB, "field 'cameraFAB'", FloatingActionButton.class);
    target.galleryFAB = Utils.findRequiredViewAsType(source, R.id.galleryFAB, "field 'galleryFAB'", FloatingActionButton.class);
    target.layoutGallery = Utils.findRequiredViewAsType(source, R.id.layoutGallery, "field 'layoutGallery'", LinearLayout.class);
    target.layoutCamera = Utils.findRequiredViewAsType(source, R.id.layoutCamera, "field 'layoutCamera'", LinearLayout.class);
    target.navigationProgress = Utils.findRequiredViewAsType(source, R.id.navigationProgress, "field 'navigationProgress'", RelativeLayout.class);
    target.remainingPhotosTV = Utils.findRequiredViewAsType(source, R.id.remainingPhotos, "field 'remainingPhotosTV'", TextView.class);
    target.btnCancelUploading = Utils.findRequiredViewAsType(source, R.id.btnCancelUploading, "field 'btnCancelUploading'", Button.class);
    target.waitBT = Utils.findRequiredViewAsType(source, R.id.waitBT, "field 'waitBT'", Button.class);
    target.cameraIV = Utils.findRequiredViewAsType(source, R.id.cameraIV, "field 'cameraIV'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.imageRV, "field 'recyclerView'", RecyclerView.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.snackbarPosition, "field 'coordinatorLayout'", CoordinatorLayout.class);
    // The type check is against the app's own ProgressDot class, so the layout must use that exact
    // view class for this id.
    target.progressPD = Utils.findRequiredViewAsType(source, R.id.progressPD, "field 'progressPD'", ProgressDot.class);
  }

  @Override
  public void unbind() {
    PhotoGalleryActivity target = this.target;
    // Checking and then nulling the target makes a repeated unbind() fail instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.baseFAB = null;
    target.cameraFAB = null;
    target.galleryFAB = null;
    target.layoutGallery = null;
    target.layoutCamera = null;
    target.navigationProgress = null;
    target.remainingPhotosTV = null;
    target.btnCancelUploading = null;
    target.waitBT = null;
    target.cameraIV = null;
    target.recyclerView = null;
    target.coordinatorLayout = null;
    target.progressPD = null;

    // The parent's views are released after this class's fields, mirroring the constructor, which
    // lets the base bind first.
    super.unbind();
  }
}
