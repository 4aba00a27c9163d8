/*
 * Binds a list of vehicles to a RecyclerView, drawing a null list entry as a progress-bar row and
 * any other entry as a listing card. The constructor attaches a scroll listener that calls
 * OnLoadMoreListener.onLoadMore when the last visible row is near the end of the list. After that
 * call, `loading` stays true until the owner calls setLoaded. onBindViewHolder fills a card
 * through five helper methods and then hides sections according to the status passed to the
 * constructor. Taps on card views go through a single static ClickListener. Every
 * VehicleViewHolder reads that listener, and each new adapter replaces it.
 */
package com.daltelin.motordealer.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.daltelin.motordealer.R;
import com.daltelin.motordealer.application.DealersApp;
import com.daltelin.motordealer.fragments.ListingFragment;
import com.daltelin.motordealer.models.Vehicle;
import com.daltelin.motordealer.utils.Convert;
import com.daltelin.motordealer.utils.Formatter;

import java.util.List;

public class ListingRecyclerAdapter
        extends RecyclerView.Adapter {

    /**
     * View-type codes returned by getItemViewType and tested in onCreateViewHolder. A null entry
     * in vehiclesList selects VIEW_PROG, and any non-null entry selects VIEW_ITEM.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    /**
     * Static, so one listener is shared by every adapter instance and every VehicleViewHolder.
     * Each constructor call overwrites it with the latest listener.
     */
    private static ListingRecyclerAdapter.VehicleViewHolder.ClickListener clickListener;
    /**
     * Held by reference, so getItemCount, getItemViewType and onBindViewHolder always read the
     * owner's current list. Null entries count as rows and are drawn as progress bars.
     */
    private List<Vehicle> vehiclesList;

    // The minimum amount of items to have below your current scroll position
    // before loading more.
    private int visibleThreshold = 2;
    /**
     * Both values are refreshed on every scroll callback and are only read inside that callback.
     */
    private int lastVisibleItem, totalItemCount;
    /**
     * Set to true right after onLoadMore fires and cleared only by setLoaded. As a result, at most
     * one load request is raised until the owner reports that the page has arrived.
     */
    private boolean loading;
    private OnLoadMoreListener onLoadMoreListener;
    private final Context context;
    /**
     * True only while onBindViewHolder runs. The scroll listener will not raise onLoadMore while a
     * row is being bound.
     */
    private boolean onBind;
    /**
     * ListingFragment's PUBLISHED, UNPUBLISHED or PENDING. It is fixed for the adapter's lifetime,
     * so every holder is styled for the same status.
     */
    private int currentStatus;
    /**
     * Static, so one bold span object is shared by every adapter and applied to each price text.
     */
    private static StyleSpan boldSS = new StyleSpan(Typeface.BOLD);

    /**
     * The load-more listener is attached only when the RecyclerView already has a
     * LinearLayoutManager at construction time. With any other layout manager, or none, onLoadMore
     * is never called. Holders are styled once by `status` for the whole lifetime of the adapter.
     */
    public ListingRecyclerAdapter(Context context,
                                  RecyclerView recyclerView, List<Vehicle> vehiclesList, int status, ListingRecyclerAdapter.VehicleViewHolder.ClickListener clickListener) {

        this.context = context;

        this.vehiclesList = vehiclesList;
        this.currentStatus = status;
        this.clickListener = clickListener;

        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {

            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                    .getLayoutManager();

            recyclerView
                    .addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView,
                                               int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);

                            // For example, with 20 items and visibleThreshold 2, reaching last
                            // visible position 18 gives 20 <= 20 and triggers a load. At position
                            // 17 the test is 20 <= 19, so nothing happens.
                            totalItemCount = linearLayoutManager.getItemCount();
                            lastVisibleItem = linearLayoutManager
                                    .findLastVisibleItemPosition();
                            if (!loading
                                    && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                                // End has been reached
                                if (onLoadMoreListener != null && !onBind) {
                                    onLoadMoreListener.onLoadMore();
                                    // Set only after the request is sent, so further scroll events
                                    // are ignored until setLoaded clears the flag.
                                    loading = true;
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_ITEM) {

            View inflate = LayoutInflater.from(context).inflate(R.layout.row_listing_card, parent, false);
            vh = new VehicleViewHolder(inflate);

        } else {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_progressbar, parent, false);
            vh = new ProgressViewHolder(v);
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Raised for the whole bind so that scroll callbacks fired by layout during binding do not
        // start a load.
        onBind = true;
        if (holder instanceof VehicleViewHolder) {

            VehicleViewHolder vehicleViewHolder = (VehicleViewHolder) holder;

            // update UI to show the card before loading the image
            vehicleViewHolder.showCard(true);

            // getItemViewType already sends null entries to ProgressViewHolder, so a
            // VehicleViewHolder normally receives a non-null vehicle here.
            Vehicle vehicle = vehiclesList.get(position);

            if (vehicle != null) {

                addVehicleInformation(vehicleViewHolder, vehicle, position);

                addVehiclePlanInformation(vehicleViewHolder, vehicle);

                setVehiclePhotos(vehicleViewHolder, vehicle);

                // setVerifiedColor runs before setCardButtons, and both change verifyTV
                // visibility. The later call wins wherever it sets a value.
                setVerifiedColor(vehicleViewHolder, vehicle);

                setCardButtons(vehicleViewHolder, vehicle);

                // optionsLL is only ever hidden here and is never set back to visible. PUBLISHED
                // keeps the layout's own visibility.
                switch (this.currentStatus) {

                    case ListingFragment.PENDING:
                        // Because status is fixed for the adapter, a recycled holder never needs
                        // optionsLL restored.
                        vehicleViewHolder.optionsLL.setVisibility(View.GONE);
                        break;

                    case ListingFragment.UNPUBLISHED:
                        vehicleViewHolder.optionsLL.setVisibility(View.GONE);
                        break;

                    default:
                        break;
                }
            }

        } else if (holder instanceof ProgressViewHolder) {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }

        onBind = false;

    }

    /**
     * The gray icon is chosen when the vehicle is verifiable, and the green one when it is not.
     * Both branches set the same drawable and differ only in whether verifyTV is shown. That
     * visibility changes only for PUBLISHED lists.
     */
    private void setVerifiedColor(VehicleViewHolder vehicleViewHolder, final Vehicle vehicle) {

        Drawable d = context.getResources().getDrawable(vehicle.isVerifiable() ? R.drawable.verify_gray : R.drawable.verify_green);

        // DrawableCompat.wrap returns a wrapper around d, which is what gets placed on verifyIV.
        d = DrawableCompat.wrap(d);

        if (vehicle.isVerifiable()) {
            if (d != null)
                vehicleViewHolder.verifyIV.setImageDrawable(d);

            if (currentStatus == ListingFragment.PUBLISHED)
                vehicleViewHolder.verifyTV.setVisibility(View.VISIBLE);

        } else {
            if (d != null)
                vehicleViewHolder.verifyIV.setImageDrawable(d);

            if (currentStatus == ListingFragment.PUBLISHED)
                vehicleViewHolder.verifyTV.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // The count includes null placeholder rows, so a trailing progress row counts as a
        // position.
        return vehiclesList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return vehiclesList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    /**
     * With no listener set, the scroll listener never raises a load and `loading` never changes.
     */
    public void setOnLoadMoreListener(
            OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Must be called after each load finishes. Otherwise `loading` stays true and no further
     * onLoadMore calls happen.
     */
    public void setLoaded() {
        loading = false;
    }


    /**
     * Fills the title, ID line, price and verified date for one card. It also toggles the bottom
     * spacer, which is shown only on the last row.
     */
    private void addVehicleInformation(VehicleViewHolder holder, Vehicle vehicle, int position) {

        // brand, model year(year)
        holder.brandModelYearTV.setText(vehicle.getBrand().concat(" ").concat(vehicle.getModel()).concat(" (").concat(String.valueOf(vehicle.getYear()).concat(")")));

        // id, color and mileage: ID: <id> &middot; <color> &middot; <mileage><mileage type>
        StringBuilder strBuilderColorMil = new StringBuilder();

        // The text is built as HTML so that Html.fromHtml turns each &middot; entity into a middle
        // dot. The color and mileage parts are each left out when they are null.
        strBuilderColorMil.append("ID: ");
        strBuilderColorMil.append(String.valueOf(vehicle.getId()));
        strBuilderColorMil.append(" &middot; ");

        if (vehicle.getColor() != null) {

            strBuilderColorMil.append(vehicle.getColor());
            strBuilderColorMil.append(" &middot; ");
        }

        if (vehicle.getMileage() != null) {

            strBuilderColorMil.append(String.valueOf(Formatter.formatCurrency(vehicle.getMileage())));
            strBuilderColorMil.append(vehicle.getMileageType());
        }

        holder.colorMileageIdTV.setText(Html.fromHtml(strBuilderColorMil.toString()));

        // currency and price
        final SpannableStringBuilder sb = new SpannableStringBuilder(vehicle.getCurrencySymbol().concat(" ")
                .concat(String.valueOf(Formatter.formatCurrency(vehicle.getPrice()))).concat(" ").concat(vehicle.getNegotiable() == null ? "" : vehicle.getNegotiable()));

        if (vehicle.getNegotiable() != null) {
            // Bold covers everything except the trailing negotiable text. For example, "$ 500 NEG"
            // is 9 characters long. The span runs from 0 to 9 - 3 = 6, which covers "$ 500 ", and
            // "NEG" stays normal. When negotiable is null no span is set, so the price is not
            // bold.
            sb.setSpan(boldSS, 0, sb.length() - vehicle.getNegotiable().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        holder.priceTV.setText(sb);

        // verified date
        holder.verifiedTV.setText(vehicle.getConfirmedAtString());

        // show the space view at the bottom of the list
        if (position == getItemCount() - 1) {
            holder.spaceV.setVisibility(View.VISIBLE);

            // hide the space view
        } else {
            if (holder.spaceV.getVisibility() == View.VISIBLE)
                holder.spaceV.setVisibility(View.GONE);
        }

    }

    /**
     * Only the exact string "GOLD" gets the gold icon, line and colors, and the remove-highlight
     * label. Any other plan, including null, gets the gray style and the highlight label.
     */
    private void addVehiclePlanInformation(VehicleViewHolder holder, Vehicle vehicle) {

        // get plan description
        String plan = vehicle.getPlan();

        // if vehicle has gold plan
        if ("GOLD".equals(plan)) {
            holder.planIcon.setVisibility(View.VISIBLE);
            holder.planLine.setVisibility(View.VISIBLE);
            holder.highlightTV.setText(context.getString(R.string.highlight_remove));
            holder.highlightTV.setTextColor(ContextCompat.getColor(context, R.color.gold));
            holder.imgRight.setColorFilter(ContextCompat.getColor(context, R.color.gold));

            // any other plan
        } else {
            holder.planIcon.setVisibility(View.GONE);
            holder.planLine.setVisibility(View.GONE);
            holder.highlightTV.setText(context.getString(R.string.highlight));
            holder.highlightTV.setTextColor(ContextCompat.getColor(context, R.color.gray_66));
            holder.imgRight.setColorFilter(ContextCompat.getColor(context, R.color.gray_66));
        }
    }

    /**
     * Writes the photo count, showing zero or a negative count as "0". It then loads the image URL
     * through a Fresco controller.
     */
    private void setVehiclePhotos(VehicleViewHolder holder, Vehicle vehicle) {

        if (vehicle.getCountPhotos() > 0) {
            holder.photosCount.setText(vehicle.getCountPhotos() + "");
        } else {
            holder.photosCount.setText("0");
        }

        // get the URL
        Uri uri = null;

        // The uri stays null when the vehicle has no image URL.
        if (vehicle.getImageUrl() != null) {
            uri = Uri.parse(vehicle.getImageUrl());
        }

        ImageRequest request = ImageRequest.fromUri(uri);
        // The same URI serves as both the low-resolution and the final request. Passing the
        // holder's current controller as the old controller lets Fresco reuse it when the holder
        // is recycled.
        PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder()
                .setLowResImageRequest(ImageRequest.fromUri(uri))
                .setImageRequest(request)
                .setOldController(holder.vehicleDrawee.getController());

        AbstractDraweeController controller = controllerBuilder.build();

        holder.vehicleDrawee.setController(controller);
    }

    /**
     * Requires the application context to be a DealersApp. When the app cannot publish, verifyTV
     * is hidden. When the app can publish and the vehicle is verifiable, verifyTV is shown. In the
     * remaining case the visibility left by setVerifiedColor stands. Status then adjusts the
     * buttons, and PUBLISHED matches no case.
     */
    private void setCardButtons(VehicleViewHolder holder, Vehicle vehicle) {

        DealersApp dealersApp = (DealersApp) context.getApplicationContext();

        if (!dealersApp.isCanPublish()) {
            holder.verifyTV.setVisibility(View.GONE);
        } else {
            // show the verify button dependent with the information that comes
            // from the server "verifiable"

            if (vehicle.isVerifiable()) {
                holder.verifyTV.setVisibility(View.VISIBLE);
            }
        }

        int padding;

        // hide some button for unpublished and pending cards

        switch (this.currentStatus) {
            case ListingFragment.UNPUBLISHED:

                // In unpublished lists the verify button is reused as the republish action.
                holder.verifyTV.setText(context.getString(R.string.REPUBLISH));

                holder.unPublishTV.setVisibility(View.GONE);
                holder.highlightRL.setVisibility(View.GONE);

                break;

            case ListingFragment.PENDING:
                holder.publishedFooter.setVisibility(View.GONE);

                // apply padding on icons relative layout that belongs to the
                // close, edit, highlight

                padding = Convert.dpToPx(28, context);

                // Vertical padding of 28dp is added to the close, edit and highlight icons while
                // the published footer is gone.
                holder.closeRL.setPadding(0, padding, 0, padding);
                holder.editRL.setPadding(0, padding, 0, padding);
                holder.highlightRL.setPadding(0, padding, 0, padding);
                holder.highlightRL.setVisibility(View.GONE);
        }

    }

    /**
     * VehicleViewHolder
     */
    public static class VehicleViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener, View.OnLongClickListener {
        /**
         * Views are looked up once in the constructor and reused on every bind of this holder.
         */
        protected ImageView planIcon;
        protected View planLine;
        // vehicle information
        protected TextView brandModelYearTV;
        protected TextView colorMileageIdTV;
        protected TextView priceTV;

        // verified date
        protected TextView verifiedTV;

        // photos info
        protected SimpleDraweeView vehicleDrawee;
        protected TextView photosCount;

        protected View cardLL;

        // buttons bar
        protected TextView unPublishTV;
        protected TextView verifyTV;
        protected RelativeLayout closeRL;
        protected RelativeLayout editRL;
        protected RelativeLayout highlightRL;
        protected TextView highlightTV;
        protected ImageView imgRight;

        // view with vehicle options
        protected LinearLayout optionsLL;
        protected LinearLayout publishedFooter;
        protected View spaceV;

        /**
         * This field is public, unlike the other view fields, and is read by setVerifiedColor.
         */
        public ImageView verifyIV;

        /**
         * Receives the view that was touched, so one callback can tell the buttons apart, along
         * with the holder's layout position. The boolean from onItemLongClicked is what
         * onLongClick returns as "consumed".
         */
        public interface ClickListener {
            void onItemClicked(View v, int position);

            boolean onItemLongClicked(View v, int position);
        }

        /**
         * Registers this holder as the click listener on seven views, and as the long-click
         * listener on cardLL only. Five of those views also carry the holder as their tag, so a
         * listener can reach it through v.getTag(). unPublishTV and optionsLL do not carry the
         * tag.
         */
        public VehicleViewHolder(View itemView) {
            super(itemView);

            brandModelYearTV = itemView.findViewById(R.id.brandModelYearTV);
            colorMileageIdTV = itemView.findViewById(R.id.colorMileageIdTV);
            priceTV = itemView.findViewById(R.id.priceTV);
            verifiedTV = itemView.findViewById(R.id.verifiedTV);

            vehicleDrawee = itemView.findViewById(R.id.vehicleDrawee);
            photosCount = itemView.findViewById(R.id.photos_count);

            planIcon = itemView.findViewById(R.id.planIcon);
            planLine = itemView.findViewById(R.id.planLineView);

            cardLL = itemView.findViewById(R.id.cardLL);

            unPublishTV = itemView.findViewById(R.id.unpublishTV);
            verifyTV = itemView.findViewById(R.id.verifyTV);
            closeRL = itemView.findViewById(R.id.closeRL);
            editRL = itemView.findViewById(R.id.editRL);
            highlightRL = itemView.findViewById(R.id.highlightRL);
            highlightTV = itemView.findViewById(R.id.highlightTV);

            imgRight = itemView.findViewById(R.id.imgRight);

            optionsLL = itemView.findViewById(R.id.optionsLL);
            publishedFooter = itemView.findViewById(R.id.publishedFooter);
            spaceV = itemView.findViewById(R.id.spaceV);
            verifyIV = itemView.findViewById(R.id.verifyIV);

            cardLL.setOnClickListener(this);
            unPublishTV.setOnClickListener(this);
            verifyTV.setOnClickListener(this);
            closeRL.setOnClickListener(this);
            editRL.setOnClickListener(this);
            highlightRL.setOnClickListener(this);
            optionsLL.setOnClickListener(this);

            cardLL.setOnLongClickListener(this);

            cardLL.setTag(this);
            closeRL.setTag(this);
            editRL.setTag(this);
            highlightRL.setTag(this);
            verifyTV.setTag(this);
        }

        @Override
        public void onClick(View v) {
            // Taps are dropped when no listener has been set.
            if (clickListener != null)
                clickListener.onItemClicked(v, getLayoutPosition());
        }

        @Override
        public boolean onLongClick(View v) {
            if (clickListener != null) {
                System.out.println("longclickss");
                return clickListener.onItemLongClicked(v, getLayoutPosition());
            }
            // Returning false leaves the long press unconsumed when there is no listener.
            return false;
        }

        /**
         * INVISIBLE hides the card but keeps its space in the layout, unlike GONE.
         */
        public void showCard(boolean show) {
            cardLL.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Holds the indeterminate bar shown for null entries in the vehicle list.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar);
        }
    }


    /**
     * Called from the scroll listener at most once between setLoaded calls.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

}
