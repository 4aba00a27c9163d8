/*
 * Shows a grid of square photo tiles, each a third of the display width, from one of two sources
 * chosen by the constructor: device photos with content Uris, or photo records with path strings.
 * Only the path-record mode supports reordering by drag and marks position 0 as the main item.
 * Both constructors set the static tile width, which ViewHolder and onBindViewHolder then use for
 * sizing and decode size. Item clicks go to the adapter, which passes them to the listener set
 * with setClickListener, and the bound position is stored in the image layout's tag.
 */
package com.daltelin.motordealer.adapters;

import android.content.Context;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.daltelin.motordealer.R;
import com.daltelin.motordealer.interfaces.ItemTouchHelper;
import com.daltelin.motordealer.interfaces.OnStartDragListener;
import com.daltelin.motordealer.models.Photo;
import com.daltelin.motordealer.models.PhotoLocal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImageRecyclerAdapter extends RecyclerView.Adapter<ImageRecyclerAdapter.ViewHolder> implements View.OnClickListener, ItemTouchHelper {

    /**
     * Only one of pathsList and localPhotos is set, depending on the constructor. onBindViewHolder
     * and getItemCount pick the mode by checking localPhotos for null.
     */
    private ArrayList<Photo> pathsList;
    private List<PhotoLocal> localPhotos;
    private Context context;
    /**
     * The caller's list is kept as is, so selection changes made there show up the next time a row
     * is bound.
     */
    private List<Integer> selectedItems;
    /**
     * Static, so it is shared by every instance and by the static ViewHolder, and the last
     * constructor to run decides it.
     */
    private static int width;
    private View.OnClickListener listener;
    private OnStartDragListener mDragStartListener;

    /**
     * Both the item root and its image layout route clicks here, and the click is dropped when no
     * listener has been set.
     */
    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onClick(v);
        }
    }

    /**
     * Makes the view a width by width square. The view must already have layout params, which the
     * item views get from being inflated with a parent.
     */
    private static void setDimensions(View view) {
        view.getLayoutParams().height = width;
        view.getLayoutParams().width = width;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView imageView;
        public View selectedBackground;
        public ImageView checkIcon;
        public RelativeLayout relativeLayout, backgroundLoading;
        public RelativeLayout mainLayout;
        public View backgroundMainItem;

        /**
         * The fixed-size sub-views and the root are made square here once; onBindViewHolder sizes
         * the image and the selection overlay again on every bind.
         */
        public ViewHolder(View view) {

            super(view);
            imageView = (SimpleDraweeView) view.findViewById(R.id.imgThumb);
            selectedBackground = view.findViewById(R.id.backgroundSelected);
            checkIcon = (ImageView) view.findViewById(R.id.check);
            relativeLayout = (RelativeLayout) view.findViewById(R.id.imageLayout);
            mainLayout = (RelativeLayout) view.findViewById(R.id.layoutMainItem);
            backgroundMainItem = view.findViewById(R.id.backgroundMain);
            backgroundLoading = (RelativeLayout) view.findViewById(R.id.backgroundLoading);
            //Set dimensions
            setDimensions(imageView);
            setDimensions(selectedBackground);
            setDimensions(backgroundLoading);
            setDimensions(view);
        }
    }

    public void setClickListener(View.OnClickListener itemClickListener) {
        this.listener = itemClickListener;
    }

    // Constructor for local photos
    public ImageRecyclerAdapter(List<PhotoLocal> localPhotos, Context context, List<Integer> selectedItems) {

        this.localPhotos = localPhotos;
        this.context = context;
        this.selectedItems = selectedItems;
        getDimensions();
    }


    // Constructor for photo paths, with drag support
    public ImageRecyclerAdapter(ArrayList<Photo> pathsList, Context context, List<Integer> selectedItems, OnStartDragListener dragStartListener) {

        this.pathsList = pathsList;
        this.context = context;
        this.selectedItems = selectedItems;
        mDragStartListener = dragStartListener;
        getDimensions();
    }

    /**
     * Uses integer division, so a 1080 px wide display gives width 360, and so does 1081 px.
     */
    private void getDimensions() {

        DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();

        int screenWidth = displaymetrics.widthPixels;

        ImageRecyclerAdapter.width = screenWidth / (3);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_gallery_item, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);

        // The adapter handles clicks itself and forwards them, so the listener can change without
        // rebinding rows.
        view.setOnClickListener(this);

        View rv = view.findViewById(R.id.imageLayout);

        rv.setOnClickListener(this);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        String uriPath  = "";

        if (localPhotos == null) {

            uriPath = pathsList.get(position).getName();

            if (uriPath == null) {

                uriPath = pathsList.get(position).getUriPath();
            }
        }

        Uri uri = uriPath.isEmpty() ? localPhotos.get(position).getContentUri(): Uri.parse(uriPath);

        // A record with id 0 gets the loading overlay, and any other id hides it. The two branches
        // also undo the state left on a reused holder.
        if ((pathsList != null) && (pathsList.get(position).getId() != 0)) {

            holder.backgroundLoading.setVisibility(View.INVISIBLE);

        } else if ((pathsList != null) && (pathsList.get(position).getId() == 0)) {

            holder.backgroundLoading.setVisibility(View.VISIBLE);
        }

        // Only the first tile in path mode gets the main-item marker, so after a reorder the new
        // first row needs a rebind to show it.
        if ((pathsList != null) && (position == 0)) {

            holder.mainLayout.setVisibility(View.VISIBLE);
            holder.backgroundMainItem.setVisibility(View.VISIBLE);

        } else {

            holder.mainLayout.setVisibility(View.INVISIBLE);
            holder.backgroundMainItem.setVisibility(View.INVISIBLE);
        }

        ImageRequest request;

        // The decode size matches the tile, so large photos are not decoded at full resolution.
        // Auto-rotate applies the image's orientation data.
        request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(width, width))
                .setAutoRotateEnabled(true)
                .build();
        
        setDimensions(holder.imageView);
        setDimensions(holder.selectedBackground);

        // Passing the holder's current controller lets Fresco reuse it when a recycled row gets a
        // new image.
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(holder.imageView.getController())
                .build();

        holder.imageView.setController(controller);

        // A one-element list holding the position is put on the clicked image layout, so the
        // forwarded click listener can read which row was tapped.
        List<Integer> wrapper = new ArrayList<Integer>();

        wrapper.add(0, position);

        holder.relativeLayout.setTag(wrapper);

        // The check icon and the overlay are set in both branches so a recycled row never keeps
        // the state of another item.
        if (selectedItems.contains(position)) {

            holder.checkIcon.setVisibility(View.VISIBLE);
            holder.selectedBackground.setVisibility(View.VISIBLE);

        } else {

            holder.checkIcon.setVisibility(View.INVISIBLE);
            holder.selectedBackground.setVisibility(View.INVISIBLE);
        }

        if (pathsList != null) {
            // In path mode, a touch-down on the image starts a drag at once through the drag
            // listener.
            holder.imageView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (MotionEventCompat.getActionMasked(motionEvent) ==
                            MotionEvent.ACTION_DOWN) {
                        mDragStartListener.onStartDrag(holder);
                    }
                    // Returning false leaves the event unconsumed, so other handlers can still
                    // process it.
                    return false;
                }
            });
        }
    }

    @Override
    public int getItemCount() {

        // Follows the same mode test as onBindViewHolder: the local list when it is set, otherwise
        // the path records.
        return localPhotos != null ? localPhotos.size() : pathsList.size();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Notify the adapter of the move.
        Collections.swap(pathsList, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        // Rebinds every row because the main marker and the position tags depend on position, and
        // they would be stale after a swap.
        notifyItemRangeChanged(0, pathsList.size());
        return true;
    }

    @Override
    public void onItemDismiss(int position) {
        // Dismissal is not supported.
    }
}
