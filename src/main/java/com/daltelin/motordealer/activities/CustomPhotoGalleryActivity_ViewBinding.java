/*
 * Attaches the gallery's toolbar, image grid and camera button to their fields in the activity and
 * releases them on unbind. When no view is given, lookups search the window's decor view.
 */
package com.daltelin.motordealer.activities;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.daltelin.motordealer.R;
import com.daltelin.motordealer.base.BaseActivity_ViewBinding;

public class CustomPhotoGalleryActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CustomPhotoGalleryActivity target;

  public CustomPhotoGalleryActivity_ViewBinding(CustomPhotoGalleryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CustomPhotoGalleryActivity_ViewBinding(CustomPhotoGalleryActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup fails if its id is missing or of another view type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.imageRV, "field 'recyclerView'", RecyclerView.class);
    target.btnCamera = Utils.findRequiredViewAsType(source, R.id.btnCamera, "field 'btnCamera'", ImageView.class);
  }

  @Override
  public void unbind() {
    CustomPhotoGalleryActivity target = this.target;
    // Only the first unbind succeeds; any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
    target.btnCamera = null;

    super.unbind();
  }
}
