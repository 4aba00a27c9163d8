/*
 * Shows one tab of a dealer's vehicle listings for the status given to newInstance (published,
 * unpublished or pending), with a dropdown of vehicle types, a per-row options popup and endless
 * scrolling. Loading runs in two steps: requestTypesByStatus asks the catalog handler for this
 * status's types, and setTypesByStatus picks the selected type and fills the dropdown. Then
 * requestDealerPublications fetches that type's vehicles, and loadDealerPublications copies them
 * into the list the recycler adapter shows. Highlight, verify and republish actions call the
 * vehicle handler with callbacks built by toggle and unPublish, which patch the list in place.
 * Many handlers act on the fragment that the parent ListingActivity reports as current rather than
 * on this instance, and the static isRepublishing flag is shared by every tab.
 */
package com.daltelin.motordealer.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.daltelin.motordealer.R;
import com.daltelin.motordealer.activities.CompleteVehicleActivity;
import com.daltelin.motordealer.activities.ListingActivity;
import com.daltelin.motordealer.activities.UnpublishOptionsActivity;
import com.daltelin.motordealer.adapters.ListingRecyclerAdapter;
import com.daltelin.motordealer.adapters.StatusWithTypesAdapter;
import com.daltelin.motordealer.handler.CatalogHandler;
import com.daltelin.motordealer.handler.VehicleHandler;
import com.daltelin.motordealer.implementations.VehicleUriFilter;
import com.daltelin.motordealer.interfaces.HandlerCallback;
import com.daltelin.motordealer.models.StatusWithTypes;
import com.daltelin.motordealer.models.Vehicle;
import com.daltelin.motordealer.utils.Convert;
import com.daltelin.motordealer.utils.GoogleAnalyticsPusher;
import com.daltelin.motordealer.utils.SharedPreferencesUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the click listener of its own adapter, so clicks and long clicks on rows arrive in
 * onItemClicked and onItemLongClicked.
 */
public class ListingFragment extends Fragment implements ListingRecyclerAdapter.VehicleViewHolder.ClickListener {

    public static final int REQUEST_PUBLICATIONS = 3030;
    /**
     * Status codes passed to newInstance and sent to the catalog handler as the only entry of the
     * status array in requestTypesByStatus.
     */
    public static final int PUBLISHED = 1;
    public static final int UNPUBLISHED = 2;
    public static final int PENDING = 3;

    /**
     * Marker with source retention only; it lists no allowed values, so it documents the int
     * passed to newInstance but does not restrict it.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {}

    @BindView(R.id.no_content)
    protected LinearLayout noContent;
    @BindView(R.id.noContentText)
    protected TextView noContentText;
    @BindView(R.id.typeTV)
    protected TextView typeTV;

    @BindView(R.id.header)
    protected CardView header;
    @BindView(R.id.content)
    protected LinearLayout content;

    @BindView(R.id.listingTypeOptionsLL)
    protected View typeOptionsLL;
    @BindView(R.id.listingRowOptionsLL)
    protected View rowOptionsLL;

    @BindView(R.id.typesListLV)
    protected ListView typesListLV;

    @BindView(R.id.listingsRecyclerView)
    protected RecyclerView listingsRecyclerView;
    @BindView(R.id.loading)
    protected LinearLayout loading;

    @BindView(R.id.highlightTV)
    protected TextView highlightTV;
    @BindView(R.id.editTV)
    protected TextView editTV;

    /**
     * Type whose vehicles are listed; it is kept across type reloads when a type of the same name
     * comes back, otherwise it is replaced by the first type.
     */
    private StatusWithTypes typeSelected;
    /**
     * Backing list of the dropdown adapter; it is refilled in place so the adapter created in
     * initializeFragment keeps seeing it.
     */
    private List<StatusWithTypes> typesList;

    /**
     * Backing list of the recycler adapter; a trailing null entry marks a page still loading
     * during endless scroll.
     */
    private List<Vehicle> vehiclesList;

    /**
     * Whether the row options popup is open; it is read and flipped on the current fragment, not
     * necessarily on this one.
     */
    private boolean isContextualMenuVisible;
    private CatalogHandler catalogHandler;
    private VehicleHandler vehicleHandler;
    private VehicleUriFilter vehicleUriFilter;
    private ListingRecyclerAdapter listingRecyclerAdapter;
    /**
     * NO_POSITION means no card is currently hidden by a long press.
     */
    private int cardPositionHidden = RecyclerView.NO_POSITION;
    /**
     * Page number last taken from the pager by endless scroll; a mismatch with the pager's current
     * page forces a reload in requestTypesByStatus.
     */
    private int actualPage = 1;
    /**
     * Set after the first successful publications response; while false, requestTypesByStatus
     * always reloads.
     */
    private boolean isFirstPageLoaded;
    /**
     * Static, so one flag covers all tabs: it is set when a republish starts, blocks a second
     * republish from the unpublished tab, and makes the next types request reload without the
     * loading view.
     */
    private static boolean isRepublishing;
    /**
     * Brand, model and year filters from the last requestTypesByStatus call, reused for every
     * later page and reload.
     */
    private String brand;
    private String model;
    private Integer year;

    /**
     * Row chosen when the options popup was opened, used by the popup's highlight entry.
     */
    private Vehicle vehicleToHighlight;
    private int positionToHighlight;

    private StatusWithTypesAdapter typesListAdapter;
    private int status;
    /**
     * Context captured at the end of onCreateView; once it is set, getParentListingActivity
     * prefers it over getActivity.
     */
    private Context mcontext;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Sets the status before the view is built; initializeFragment passes it to the adapter, and
     * every request reads it through getStatus.
     */
    public static ListingFragment newInstance(@Status int status) {
        ListingFragment fragment = new ListingFragment();
        fragment.setStatus(status);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_listing, container, false);
        ButterKnife.bind(this, fragmentView);
        // Overwrites the flags of the intent that started the host activity with new-task and
        // clear-task.
        getActivity().getIntent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // initializeFragment must run first, because initializeListeners attaches to the adapter
        // it creates.
        initializeFragment();
        initializeListeners();
        if (vehicleUriFilter == null)
            vehicleUriFilter = new VehicleUriFilter();
        mcontext = getContext();
        return fragmentView;
    }

    private void initializeFragment() {
        // Starts in the loading state, scrolled to the top, until the first types response
        // arrives.
        loading(true, true);

        catalogHandler = new CatalogHandler(getContext());
        vehicleHandler = new VehicleHandler(getContext());
        // Kept when the view is recreated, so a chosen order survives; onCreateView repeats the
        // same null check.
        if (vehicleUriFilter == null)
            vehicleUriFilter = new VehicleUriFilter();

        vehiclesList = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setAutoMeasureEnabled(true);

        listingsRecyclerView.setLayoutManager(layoutManager);
        // The adapter holds this same list object, so later code clears and refills the list
        // rather than replacing it.
        listingRecyclerAdapter = new ListingRecyclerAdapter(getContext(), listingsRecyclerView, vehiclesList,getStatus(), this);

        listingsRecyclerView.setAdapter(listingRecyclerAdapter);

        typesList = new ArrayList<>();
        typesListAdapter = new StatusWithTypesAdapter(getContext(), typesList);
        typesListLV.setAdapter(typesListAdapter);
    }

    private void initializeListeners() {
        typeTV.setOnClickListener(new View.OnClickListener() {
            // Reused buffer for the screen position of the type label.
            final int[] locations = new int[2];
            @Override
            public void onClick(View v) {
                if(typeOptionsLL.getVisibility() != View.VISIBLE) {
                    // Places the dropdown right-aligned under the label. x is the label width
                    // minus the dropdown width minus 10dp, and y is the label's screen y made
                    // relative to the view pager top plus 20dp. A second tap on the label closes
                    // it.
                    typeOptionsLL.setVisibility(View.VISIBLE);
                    typeTV.getLocationOnScreen(locations);
                    int y = locations[1];
                    typeOptionsLL.setX(typeTV.getWidth() - typeOptionsLL.getWidth() - Convert.dpToPx(10, getContext()));
                    typeOptionsLL.setY(y - getParentListingActivity().getViewPager().getTop() + Convert.dpToPx(20, getContext()));
                } else
                    hideContextMenus();
            }
        });

        typesListLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a type shows the loading view, bolds that row, resets paging to the
                // first page and updates the label. The parent activity is then asked to clear the
                // filters of the current tab's status.
                loading(true, false);
                hideContextMenus();
                setSelectedInTypesList(position);
                typeSelected = typesList.get(position);
                catalogHandler.getPager().reset();
                typeTV.setText(typeSelected.getFormattedTypeWithCountString());
                getParentListingActivity().clearFilters(getCurrentListingFragment().getStatus(), true);
                GoogleAnalyticsPusher.trackerSendEvent(getParentListingActivity().getHandler(), getString(R.string.listing)
                        , getString(R.string.type_click), GoogleAnalyticsPusher.getGoogleAnalyticsLabel("type", typeSelected.getName()));
            }
        });


        //Scroll in the list view
        listingsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The popups sit at absolute positions taken from screen coordinates, so any
                // scroll closes them instead of leaving them over the wrong row.
                hideContextMenus();
            }

        });
        //Endless scroll
        listingRecyclerAdapter.setOnLoadMoreListener(new ListingRecyclerAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Runs only when the list has rows and its last entry is not null. A null at the
                // end is the placeholder of a page already requested, so repeated load-more events
                // during that load do nothing.
                if(vehiclesList.size() > 0 && vehiclesList.get(vehiclesList.size()-1) != null){
                    if(catalogHandler.getPager().hasNextPage()){
                        // Advances the pager, records the new page in actualPage, appends the null
                        // placeholder row and requests the next page with the stored filters. The
                        // response clears the list and refills it from the catalog handler, which
                        // removes the placeholder.
                        catalogHandler.getPager().passPage();
                        actualPage = catalogHandler.getPager().getThisPage();
                        vehiclesList.add(null);
                        listingRecyclerAdapter.notifyItemInserted(vehiclesList.size()-1);
                        requestDealerPublications(brand,model,year);
                    }
                }
            }
        });

        editTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit entry of the row popup only closes the popups here.
                hideContextMenus();
            }
        });

        highlightTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalyticsPusher.trackerSendEvent(getParentListingActivity().getHandler(), getString(R.string.listing)
                        , getString(R.string.vehicle_click), getString(R.string.Highlight));
                // Toggles the highlight of the row remembered when the popup was opened. The
                // second argument tells the handler whether that vehicle is on the GOLD plan now,
                // and toggle updates the row on success.
                vehicleHandler.togglehighlighted(vehicleToHighlight.getId(),
                        "GOLD".equals(vehicleToHighlight.getPlan()),
                        toggle(positionToHighlight));
                getCurrentListingFragment().hideContextMenus();
                getCurrentListingFragment().isContextualMenuVisible = false;
            }
        });

    }
    /*
        * Requests the types of this tab's status and reloads them when something relevant changed
    */
    public void requestTypesByStatus(boolean showLoading, String typeName, String brand, String model, Integer year) {
        // When a type name is given, adopts the matching entry of the current dropdown list and
        // scrolls the dropdown to it before the reload decision below.
        if (typeName != null)
            for (StatusWithTypes newType : typesList)
                if (newType.getName().equals(typeName)) {
                    typeSelected = newType;
                    typesListLV.setSelection(typesList.indexOf(newType));
                }
        // Computed before the new filters are stored, so it reports a change since the previous
        // call.
        boolean filterChanged = filtersChanges(brand, model, year);
        this.brand = brand;
        this.model = model;
        this.year = year;
        boolean shouldUpdate = false;
        // A republish in progress forces a reload without the loading view; the flag is cleared
        // here whether or not a reload follows.
        if(isRepublishing) {
            isFirstPageLoaded = false;
            showLoading = false;
        }
        isRepublishing = false;
        if(catalogHandler != null) {

            // Any one of these forces a reload: first page not loaded, the pager moved off
            // actualPage, any filter set, any filter changed, or typeName naming the selected
            // type. Example: null type name, no filters, no filter change, first page loaded and
            // pager still on actualPage gives false, and nothing is requested.
            shouldUpdate |= !isFirstPageLoaded;
            shouldUpdate |= actualPage != catalogHandler.getPager().getThisPage();
            shouldUpdate |= checkExistingFilters(brand, model, year);
            shouldUpdate |= filterChanged;
            shouldUpdate |= isSelectedType(typeName);
            if(shouldUpdate){
                if(showLoading) {
                    loading(true, false);
                }
                // Only this tab's status is requested, which is why the callback reads entry 0 of
                // the handler's status list. showLoading also serves as the flag that makes the
                // callback reload publications.
                catalogHandler.pullTypesByStatus(new int[]{getStatus()},setTypesByStatus(showLoading));
            }
        }
    }

    /**
     * True only when a type is selected and its name equals typeName; a null typeName gives false.
     */
    private boolean isSelectedType(String typeName){
        if(typeSelected != null)
            return typeSelected.getName().equals(typeName);
        return false;
    }

    /**
     * True when any value differs by reference from the stored one, since != is used on String and
     * Integer.
     */
    private boolean filtersChanges(String brand, String model, Integer year){
        return (this.brand != brand) || (this.model != model) || (this.year != year);
    }
    private HandlerCallback.listener setTypesByStatus(final boolean loadPublications){
        return new HandlerCallback.listener() {
            @Override
            public void onResponse(int result) {

                if (result == HandlerCallback.OK) {
                    header.setVisibility(View.VISIBLE);
                    // An empty type list for this status hides the header and falls through to the
                    // no-content view.
                    if (!catalogHandler.getStatusTypesList().get(0).getTypeList().isEmpty()) {
                        boolean isTypeSelectedOnUpdatedList = false;
                        // Keeps the previous selection when a type of the same name came back,
                        // swapping in the new object with its updated count; otherwise selects the
                        // first type.
                        if(typeSelected == null) {
                            typeSelected = catalogHandler.getStatusTypesList().get(0).getTypeList().get(0);
                        } else {
                            for (StatusWithTypes newType : catalogHandler.getStatusTypesList().get(0).getTypeList()) {
                                if (newType.getName().equals(typeSelected.getName())) {
                                    typeSelected = newType;
                                    isTypeSelectedOnUpdatedList = true;
                                }
                            }
                            if(!isTypeSelectedOnUpdatedList){
                                typeSelected = catalogHandler.getStatusTypesList().get(0).getTypeList().get(0);
                            }
                        }
                        typeTV.setText(typeSelected.getFormattedTypeWithCountString());
                        // Refilled in place so the dropdown adapter, which holds this list, shows
                        // the new rows after notifyDataSetChanged.
                        typesList.clear();
                        typesList.addAll(catalogHandler.getStatusTypesList().get(0).getTypeList());
                        typesListAdapter.notifyDataSetChanged();

                        // Publications reload when requested or when the selection fell back to
                        // another type. Otherwise the shown list is kept and only the empty case
                        // is handled. The early return skips the loading and no-content steps
                        // below.
                        if(loadPublications || !isTypeSelectedOnUpdatedList)
                            requestDealerPublications(brand, model,year);
                        else {
                            checkEmptyLists();                        }
                        return;
                    } else {
                        header.setVisibility(View.GONE);
                    }
                }
                // Reached on a failed response or an empty type list.
                loading(false, false);
                showContent(false);
            }
        };
    }

    /**
     * When no vehicles are shown, rewrites the count in the type label to zero and shows the
     * no-content view; a non-empty list is left untouched.
     */
    public void checkEmptyLists(){
        if(vehiclesList.size() == 0){
            try{
             // Keeps the text before the first '(' and appends (0), so a label such as Cars (5)
             // becomes Cars (0); text without '(' gets the suffix added to the whole string.
             String[] text = typeTV.getText().toString().split("\\(");
             typeTV.setText(text[0].concat("(0)"));
             } catch (Exception e) {
                e.printStackTrace();
            }
            showContent(false);
        }

    }

    public void requestDealerPublications(String brand, String model, Integer year) {
        // Applies the default order only when none was chosen, so an order already set on the
        // filter is kept. typeSelected must already be set, because its name is read here.
        if (catalogHandler != null && vehicleUriFilter.getOrderBy() == null)
            vehicleUriFilter.setOrderBy("&order_by=PUBLISHED&desc");
        catalogHandler.getDealerPublications(getStatus(),typeSelected.getName(),
                vehicleUriFilter, loadDealerPublications(),
                brand, model, year);
    }

    private HandlerCallback.listener loadDealerPublications(){
        return new HandlerCallback.listener() {
            @Override
            public void onResponse(int result) {
                // The loading view is hidden for every result.
                loading(false, false);
                if (result == HandlerCallback.OK) {
                    showContent(true);
                    // Replaces the whole list with the handler's vehicle list, which also drops a
                    // null placeholder added by endless scroll, then notifies the adapter and
                    // calls its setLoaded.
                    vehiclesList.clear();
                    vehiclesList.addAll(catalogHandler.getVehicleList());
                    listingRecyclerAdapter.notifyDataSetChanged();
                    listingRecyclerAdapter.setLoaded();
                    // Marks the first page as loaded and ends any republish, so
                    // requestTypesByStatus stops forcing reloads for these two reasons.
                    isFirstPageLoaded = true;
                    isRepublishing = false;
                    checkEmptyLists();
                } else {
                    checkEmptyLists();
                    showContent(false);
                }

            }
        };
    }
    public void hideContextMenus() {
        typeOptionsLL.setVisibility(View.GONE);
        rowOptionsLL.setVisibility(View.GONE);
    }

    /**
     * Swaps the loading view and the content area; scrollToTop also moves the list to its first
     * row, which happens when the fragment is first built.
     */
    public void loading(boolean state, boolean scrollToTop) {
        loading.setVisibility(state ? View.VISIBLE : View.GONE);
        content.setVisibility(state ? View.GONE : View.VISIBLE);

        if(scrollToTop)
            listingsRecyclerView.scrollToPosition(0);
    }

    @Override
    public void onItemClicked(View view, int position) {
        // Ignored while the fragment is detached or the activity has no current fragment, since
        // every branch below goes through them.
        if(getParentListingActivity() == null || getCurrentListingFragment() == null || !isAdded())
            return;

        getCurrentListingFragment().hideContextMenus();

        // The row is looked up in the current fragment's list, not this instance's, and the holder
        // comes from the clicked view's tag. The click stops here only when both are missing.
        final Vehicle vehicle = getCurrentListingFragment().vehiclesList.get(position);
        final ListingRecyclerAdapter.VehicleViewHolder holder = (ListingRecyclerAdapter.VehicleViewHolder)view.getTag();

        if (vehicle == null && holder == null)
            return;
        System.out.println(view.getId());
        switch (view.getId()){
            // The card and edit areas open the vehicle editor with the vehicle id.
            case R.id.cardLL:
            case R.id.editRL: {
                    GoogleAnalyticsPusher.trackerSendEvent(getParentListingActivity().getHandler(), mcontext.getString(R.string.listing)
                            , mcontext.getString(R.string.vehicle_click), mcontext.getString(R.string.go_to_edit_publication));

                    Intent intent = new Intent(mcontext, CompleteVehicleActivity.class);
                    intent.putExtra("vehicle_id", vehicle.getId());
                    mcontext.startActivity(intent);

            }break;
            // Restores a card hidden by a long press.
            case R.id.closeRL: {
                holder.showCard(true);
                }break;
            // Shows the card again and toggles the highlight; the GOLD test tells the handler
            // whether the vehicle is highlighted now, and toggle(position) flips that row's plan
            // on success.
            case R.id.highlightRL: {
                    GoogleAnalyticsPusher.trackerSendEvent(getParentListingActivity().getHandler(), getString(R.string.listing)
                            , getString(R.string.vehicle_click), getString(R.string.Highlight));
                    holder.showCard(true);
                    vehicleHandler.togglehighlighted(vehicle.getId(),"GOLD".equals(vehicle.getPlan()), toggle(position));
                }
                break;

            // Opens or closes the row popup and flips the current fragment's flag each time. On
            // opening, it remembers the vehicle and position for the highlight entry and hides
            // highlight on unpublished and pending tabs and edit on the published tab. The popup
            // goes left of the tapped view: x is the view's screen x minus the popup width plus
            // 20dp, and y is its screen y relative to the view pager top plus 10dp.
            case R.id.optionsLL: {
                if (getCurrentListingFragment().isContextualMenuVisible)
                    rowOptionsLL.setVisibility(View.GONE);
                else {
                    getCurrentListingFragment().vehicleToHighlight = vehicle;
                    getCurrentListingFragment().positionToHighlight = position;

                        getCurrentListingFragment().rowOptionsLL.setVisibility(View.VISIBLE);

                        if (getCurrentListingFragment().getStatus() == UNPUBLISHED || getCurrentListingFragment().getStatus() == PENDING)
                            getCurrentListingFragment().highlightTV.setVisibility(View.GONE);

                        if (getCurrentListingFragment().getStatus() == PUBLISHED)
                            getCurrentListingFragment().editTV.setVisibility(View.GONE);

                        // GOLD vehicles get the remove-highlight label, all others the plain
                        // highlight label.
                        if (vehicle.getPlan().equals("GOLD"))
                            getCurrentListingFragment().highlightTV.setText(mcontext.getResources().getString(R.string.highlight_remove));
                        else
                            getCurrentListingFragment().highlightTV.setText(mcontext.getResources().getString(R.string.Highlight));

                        final int[] locations = new int[2];
                        view.getLocationOnScreen(locations);
                        int x = locations[0];
                        int y = locations[1];
                        getCurrentListingFragment().rowOptionsLL.setX(x - rowOptionsLL.getWidth() + Convert.dpToPx(20, getContext()));
                        getCurrentListingFragment().rowOptionsLL.setY(y - getParentListingActivity().getViewPager().getTop() + Convert.dpToPx(10, getContext()));
                    
                }
                getCurrentListingFragment().isContextualMenuVisible = !getCurrentListingFragment().isContextualMenuVisible;
                }break;
            // Opens the unpublish options screen with the vehicle id and price.
            case R.id.unpublishTV:
                GoogleAnalyticsPusher.trackerSendEvent(getParentListingActivity().getHandler(), mcontext.getString(R.string.listing)
                        , mcontext.getString(R.string.vehicle_click), mcontext.getString(R.string.unpublish));
                Intent intent = new Intent(mcontext, UnpublishOptionsActivity.class);
                intent.putExtra("vehicle_id",vehicle.getId());
                intent.putExtra("price",vehicle.getPrice());
                mcontext.startActivity(intent);
                break;
            case R.id.verifyTV: {
                    GoogleAnalyticsPusher.trackerSendEvent(getParentListingActivity().getHandler(), mcontext.getString(R.string.listing)
                            , mcontext.getString(R.string.vehicle_click), mcontext.getString(R.string.verify));
                    // On the published tab this verifies the vehicle, and the callback updates the
                    // row in place. On the unpublished tab a republish starts only when none is
                    // running; it sets the shared flag and asks the activity to refresh the
                    // published tab, and the callback removes the row.
                    if (getCurrentListingFragment().getStatus() == PUBLISHED) {
                        vehicleHandler.verified(vehicle.getId(), unPublish(position, false,PUBLISHED));
                    } else if (getCurrentListingFragment().getStatus() == UNPUBLISHED && !isRepublishing) {
                        vehicleHandler.republished(vehicle.getId(), unPublish(position, true, UNPUBLISHED));
                        isRepublishing = true;
                        getParentListingActivity().updateFragmentOnVehicleChanged(PUBLISHED);
                    }
                }
                break;
        }

    }

    @Override
    public boolean onItemLongClicked(View view, int position) {
        // Before hiding a new card, rebinds the row hidden by the previous long press so that it
        // shows again.
        if(cardPositionHidden != position) {
            getCurrentListingFragment().listingRecyclerAdapter.notifyItemChanged(cardPositionHidden);
        }

        if(getParentListingActivity() == null || getCurrentListingFragment() == null)
            return false;

        getCurrentListingFragment().hideContextMenus();
        final ListingRecyclerAdapter.VehicleViewHolder holder = (ListingRecyclerAdapter.VehicleViewHolder)view.getTag();

        if (holder == null)
            return false;

        // Only a long press on the card hides it and records its position, but any view that has a
        // holder consumes the long click by returning true.
        switch (view.getId()) {
            case R.id.cardLL:

                GoogleAnalyticsPusher.trackerSendEvent(getParentListingActivity().getHandler(), mcontext.getString(R.string.listing)
                    , mcontext.getString(R.string.vehicle_long_click));
                holder.showCard(false);

                cardPositionHidden = position;

            break;
        }
        return true;
    }
    /**
     * Passes the message to the activity's createSnackBar with no action resources, and also
     * builds and shows its own short snackbar in gray_cc text.
     */
    public void messageHighlight(String msg, int remaining) {
        getParentListingActivity().createSnackBar(msg,remaining,0,0);
        // String.format inserts remaining into msg, so msg needs a matching format specifier such
        // as %d.
        final Snackbar snackbar = Snackbar.make(getParentListingActivity().getSnackBarCL(), String.format(msg, remaining), Snackbar.LENGTH_SHORT)
            .setCallback(new Snackbar.Callback() {
                @Override
                public void onDismissed(final Snackbar snackbar, final int event) {
                    super.onDismissed(snackbar, event);

                }
            });
        final View snackbarView = snackbar.getView();
        TextView tv = (TextView) snackbarView.findViewById(R.id.snackbar_text);
        tv.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_cc));
        snackbar.show();
    }

    /**
     * Uses the activity snackbar with the remove-filters action and the deleted-filters message
     * resources.
     */
    public void messageFilters(String msg, int remaining) {
        getParentListingActivity().createSnackBar(msg,remaining,R.string.filters_remove,R.string.deleted_filters);
    }

    public VehicleUriFilter getVehicleUriFilter() {
        return vehicleUriFilter;
    }

    /**
     * Shows either the recycler or the no-content view, never both.
     */
    public void showContent(boolean show) {
        listingsRecyclerView.setVisibility(show ? View.VISIBLE : View.GONE);
        noContent.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    public void setNoResultsTextWithFiltersSelected() {
        noContentText.setText(getString(R.string.no_results_with_filters_selected));
    }

    /*
    * Set the selected item as bold in the type list
    * @param position The selected item
     */
    private void setSelectedInTypesList(int position){
        // Bold for the chosen position, normal for every other row on the screen; child i shows
        // position first visible + i.
        for(int i = 0; i < typesListLV.getChildCount(); i++){
            ((TextView)typesListLV.getChildAt(i)).setTypeface(null, i + typesListLV.getFirstVisiblePosition()==position?Typeface.BOLD:Typeface.NORMAL);
        }
    }

    /**
     * Builds the callback for verify and republish. The position is captured when the request is
     * sent, so the response first checks that it is still inside the current fragment's list. Any
     * other result, including OK with a position past the end, shows the republish error toast.
     */
    private HandlerCallback.listener unPublish(final int position, final boolean isRemovingElements, final int currentListingFragmentStatus){

        return new HandlerCallback.listener() {
            @Override
            public void onResponse(int result) {
                // A response that arrives after the fragment is detached is dropped, because
                // getContext returns null then.
                if(!isAdded())
                    return;

                if(result == HandlerCallback.OK && position < getCurrentListingFragment().vehiclesList.size()) {
                    // Verify: the row gets the default verified text, stops being verifiable and
                    // is redrawn.
                    if(currentListingFragmentStatus == PUBLISHED && !isRemovingElements) {
                        getCurrentListingFragment().vehiclesList.get(position).setConfirmedAtString(getContext().getString(R.string.default_verified_state));
                        getCurrentListingFragment().vehiclesList.get(position).setVerifiable(false);
                        getCurrentListingFragment().listingRecyclerAdapter.notifyItemChanged(position);

                        Toast.makeText(getContext(),R.string.verified_successfully, Toast.LENGTH_SHORT).show();
                    } else if(currentListingFragmentStatus == UNPUBLISHED && isRemovingElements) {
                        getCurrentListingFragment().vehiclesList.remove(position);
                        getCurrentListingFragment().listingRecyclerAdapter.notifyItemRemoved(position);
                        isFirstPageLoaded = false;
                        getCurrentListingFragment().requestTypesByStatus(false, typeSelected == null?"":typeSelected.getName(),brand,model,year);
                        checkEmptyLists();
                    }
                }else{
                    Toast.makeText(getContext(),R.string.republish_error_text, Toast.LENGTH_LONG).show();
                }

            }
        };
    }
    /**
     * Returns the host as a ListingActivity, taken from the context stored in onCreateView when it
     * is an Activity and from getActivity otherwise; a host of another class fails the cast.
     */
    private ListingActivity getParentListingActivity(){
        if(mcontext instanceof Activity)
            return (ListingActivity)mcontext;
        return (ListingActivity)getActivity();
    }

    /**
     * Asks the activity which tab is current; many handlers here write to that fragment's lists
     * and views instead of this instance's.
     */
    private ListingFragment getCurrentListingFragment(){
        return getParentListingActivity().getCurrentListingFragment();
    }


    /**
     * Builds the callback for highlight toggles on the row at this position of the current
     * fragment.
     */
    private HandlerCallback.listener toggle(final int position){
        return new HandlerCallback.listener() {
            @Override
            public void onResponse(int result) {
                if(result == HandlerCallback.OK) {
                    // On success the local plan flips between GOLD and STANDAR and the row is
                    // redrawn, without waiting for a reload.
                    if ("GOLD".equals(getCurrentListingFragment().vehiclesList.get(position).getPlan()))
                        getCurrentListingFragment().vehiclesList.get(position).setPlan("STANDAR");
                    else
                        getCurrentListingFragment().vehiclesList.get(position).setPlan("GOLD");

                    getCurrentListingFragment().listingRecyclerAdapter.notifyItemChanged(position);

                    // Reads the dealer's remaining highlights from shared preferences as a long
                    // and converts it through its string form to an int. A value above zero shows
                    // the count in a snackbar; zero or less shows the none-left toast.
                    int highlightRemaining = Integer.valueOf(SharedPreferencesUtil.obtainLongFromSharedPreferences(getContext(), "loggedDealerHighlightsRemaining").toString());

                    if(highlightRemaining > 0) {
                        messageHighlight(getContext().getString(R.string.highlighted_msg_remaining_multiple),highlightRemaining);
                    } else {
                        Toast.makeText(getContext(),R.string.highlighted_msg_remaining_none, Toast.LENGTH_SHORT).show();
                    }
                    // The early return leaves vehicleToHighlight and positionToHighlight set; only
                    // the EMPTY and error paths clear them.
                    return;

                } else if(result == HandlerCallback.EMPTY) {
                    Toast.makeText(getContext(),R.string.highlighted_msg_remaining_none, Toast.LENGTH_SHORT).show();
                }
                else {
                    Toast.makeText(getContext(),R.string.error_try_again, Toast.LENGTH_SHORT).show();
                }

                vehicleToHighlight = null;
                positionToHighlight = 0;

            }
        };
    }

    /**
     * Resets paging and empties the vehicle list in place, so the adapter keeps the same list
     * object; it creates the list if none exists yet.
     */
    public void cleanPager(){
        if(catalogHandler != null && catalogHandler.getPager() != null)
            catalogHandler.getPager().reset();

        if(vehiclesList != null) {
            vehiclesList.clear();
        } else
            vehiclesList = new ArrayList<>();
    }

    /**
     * True when any filter is set, which on its own forces requestTypesByStatus to reload.
     */
    private boolean checkExistingFilters(String brand, String model, Integer year){
        return year != null || brand != null || model != null;
    }

    /**
     * Passing false makes the next requestTypesByStatus reload.
     */
    public void setFirstPageLoaded(boolean isLoaded){
        isFirstPageLoaded = isLoaded;
    }

    public StatusWithTypes getTypeSelected() {
        return typeSelected;
    }

    public List<StatusWithTypes> getTypesList() {
        return typesList;
    }
}
