/*
 * Hosts three listing tabs, one ListingFragment each for the PUBLISHED, UNPUBLISHED and PENDING
 * statuses at pager positions 0, 1 and 2. It keeps a separate set of type, brand, model and year
 * filters for each tab. Toolbar items either open FilterActivity for the current tab, sending that
 * tab's filters and storing what comes back in onActivityResult, or change the current fragment's
 * sort order and reload it from its first page. Every tab change goes through updateFragment,
 * which sends the selected tab's stored filters to its fragment, refreshes the filter icon and
 * dismisses open snackbars. A MUST_RELOAD result jumps to the edited vehicle's tab and reloads it.
 */
package com.daltelin.motordealer.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.daltelin.motordealer.R;
import com.daltelin.motordealer.adapters.ListingsPagerAdapter;
import com.daltelin.motordealer.base.BaseActivity;
import com.daltelin.motordealer.fragments.ListingFragment;
import com.daltelin.motordealer.models.GenericObjectModelWithName;
import com.daltelin.motordealer.models.StatusWithTypes;
import com.daltelin.motordealer.models.VehicleDetail;
import com.daltelin.motordealer.models.VehicleType;
import com.daltelin.motordealer.utils.Constants;
import com.daltelin.motordealer.utils.GoogleAnalyticsPusher;

import java.util.ArrayList;

/**
 * The filters live in three parallel field groups on the activity rather than in the fragments. A
 * tab's filters therefore survive switching away and back, and they are re-sent each time the tab
 * is selected.
 */
public class ListingActivity extends BaseActivity {

    /**
     * onActivityResult reads filter extras only for this request code together with RESULT_OK and
     * non-null data.
     */
    private static final int FILTER_REQUEST_CODE = 2121;

    @BindView(R.id.fab) protected FloatingActionButton fab;
    @BindView(com.google.android.material.R.id.container) protected ViewPager viewPager;
    @BindView(R.id.tabs) protected TabLayout tabLayout;
    @BindView(R.id.snackbarCL) protected CoordinatorLayout snackBarCL;

    /**
     * Filters of the PUBLISHED tab, where null means unset. getFiltersNumber counts brand, model
     * and year but not the type.
     */
    private GenericObjectModelWithName brandStatusPublished, modelStatusPublished;
    private VehicleType typeStatusPublished;
    /**
     * Null when no year is chosen, because getYear turns a returned 0 into null so that 0 is never
     * counted as a filter.
     */
    private Integer yearStatusPublished;

    /**
     * Filters of the UNPUBLISHED tab, stored, counted and cleared exactly like the published
     * group.
     */
    private GenericObjectModelWithName brandStatusUnpublished, modelStatusUnPublished;
    private VehicleType typeStatusUnPublished;
    private Integer yearStatusUnpublished;

    /**
     * Filters of the PENDING tab, handled like the other two groups.
     */
    private GenericObjectModelWithName brandStatusPending, modelStatusPending;
    private VehicleType typeStatusPending;
    private Integer yearStatusPending;

    /**
     * Holds the fragments in insertion order PUBLISHED, UNPUBLISHED, PENDING, and every
     * position-based helper relies on that order.
     */
    private ListingsPagerAdapter listingsPagerAdapter;

    /**
     * snackbar is the indefinite filter message and restoreSnackBar the message shown after its
     * action. Both may be null until first created, and dismissSnackBars closes whichever is
     * showing.
     */
    private Snackbar snackbar, restoreSnackBar;

    /**
     * Sort order taken from the launching intent's "order_required" extra. The first
     * updateFragment call applies it and then sets it back to null, so it affects at most one tab
     * load.
     */
    private String order;
    /**
     * Kept from onCreateOptionsMenu so the filter icon can be swapped later; it stays null until
     * the menu is inflated, which is why both icon setters check it.
     */
    protected Menu menu;

    /**
     * ButterKnife.bind must run before setupViewPager and setComponentsActions, because both use
     * the bound pager, tabs and fab. checkIntentStatus only stores the order, and the first
     * updateFragment runs later from the task setupViewPager posts, so the order is already in
     * place then.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listing);

        ButterKnife.bind(this);

        initializeToolbar();

        setupViewPager();
        setComponentsActions();
        checkIntentStatus();

        GoogleAnalyticsPusher.trackerPageView(handler, getClass().getSimpleName());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_listing, menu);
        // Stored so the filter icon can change after filters are applied or cleared; before this
        // runs, icon updates are skipped.
        this.menu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // An empty types list means the current tab has not finished loading, so every toolbar
        // action is refused with a toast and still consumed. The filter screen's choices are built
        // from this list.
        if(getCurrentListingFragment().getTypesList().isEmpty()){
            Toast.makeText(this, R.string.loading_try_again_in_a_few_seconds, Toast.LENGTH_SHORT).show();
            return true;
        }

        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_filters:
                GoogleAnalyticsPusher.trackerSendEvent(handler, getString(R.string.listing), getString(R.string.toolbar_button_click), getString(R.string.go_to_filters_page));
                // The filter screen gets the tab's status, the names of its types as the available
                // filters, and, through setIntentToFilters, the tab's current choices so it opens
                // pre-filled.
                Intent filterIntent = new Intent(getApplicationContext(), FilterActivity.class);
                filterIntent.putExtra("status", getCurrentListingFragment().getStatus());
                ArrayList<String> types = new ArrayList<>();
                for (StatusWithTypes typesItem : getCurrentListingFragment().getTypesList()) {
                    types.add(typesItem.getName());
                }

                filterIntent.putStringArrayListExtra("available_filters", types);

                setIntentToFilters(getCurrentListingFragment().getStatus(), filterIntent);

                startActivityForResult(filterIntent, FILTER_REQUEST_CODE);
                break;
            // Each sort item follows the same steps: set an order-by query string on the current
            // fragment's URI filter, show loading, set the matching subtitle, then reload from the
            // first page. setSubtitle recognises only the three literal strings used here and
            // clears the subtitle for any other string.
            case R.id.action_date:
                GoogleAnalyticsPusher.trackerSendEvent(handler, getString(R.string.listing), getString(R.string.toolbar_button_click), getString(R.string.order_by_date));
                getCurrentListingFragment().getVehicleUriFilter().setOrderBy("&order_by=PUBLISHED&desc");
                getCurrentListingFragment().loading(true, true);
                setSubtitle("&order_by=PUBLISHED&desc");
                requestSortedPublications();
                break;
            case R.id.action_highlighted:
                GoogleAnalyticsPusher.trackerSendEvent(handler, getString(R.string.listing), getString(R.string.toolbar_button_click), getString(R.string.order_by_highlighted));
                getCurrentListingFragment().getVehicleUriFilter().setOrderBy("&order_by=HIGHLIGHTED");
                getCurrentListingFragment().loading(true, true);
                setSubtitle("&order_by=HIGHLIGHTED");
                requestSortedPublications();
                break;
            case R.id.action_verified:
                GoogleAnalyticsPusher.trackerSendEvent(handler, getString(R.string.listing), getString(R.string.toolbar_button_click), getString(R.string.order_by_verified));
                getCurrentListingFragment().getVehicleUriFilter().setOrderBy("&order_by=CONFIRMED_AT&null_first");
                getCurrentListingFragment().loading(true, true);
                setSubtitle("&order_by=CONFIRMED_AT&null_first");
                requestSortedPublications();
                break;
        }
        return true;
    }

    /**
     * Reloads the current tab from its first page, with that tab's own filters.
     */
    private void requestSortedPublications(){
        // The pager is cleaned first so the re-sorted results replace the old pages instead of
        // adding to them. Only brand, model and year names are passed to
        // requestDealerPublications, each null when unset, and the type filter is not sent here.
        int status = getCurrentListingFragment().getStatus();
        getCurrentListingFragment().cleanPager();

        if (status == ListingFragment.PUBLISHED){
            getCurrentListingFragment().requestDealerPublications(brandStatusPublished == null ? null : brandStatusPublished.getName(), modelStatusPublished == null ? null : modelStatusPublished.getName(), yearStatusPublished);
        }else if (status == ListingFragment.UNPUBLISHED){
            getCurrentListingFragment().requestDealerPublications(brandStatusUnpublished == null ? null : brandStatusUnpublished.getName(), modelStatusUnPublished == null ? null : modelStatusUnPublished.getName(), yearStatusUnpublished);
        }else if (status == ListingFragment.PENDING){
            getCurrentListingFragment().requestDealerPublications(brandStatusPending == null ? null : brandStatusPending.getName(), modelStatusPending == null ? null : modelStatusPending.getName(), yearStatusPending);
        }
    }

    /**
     * Puts the tab's filter objects under the same extra keys that getType, getBrand, getModel and
     * getYear later read from the result. An unknown status adds no filter extras.
     */
    private void setIntentToFilters(int status, Intent filterIntent){

        if (status == ListingFragment.PUBLISHED){
            filterIntent.putExtra("type_id", typeStatusPublished);
            filterIntent.putExtra("MARCAS", brandStatusPublished);
            filterIntent.putExtra("MODELOS", modelStatusPublished);
            filterIntent.putExtra("AÑOS", yearStatusPublished);
        }else if ( status == ListingFragment.UNPUBLISHED){
            filterIntent.putExtra("type_id", typeStatusUnPublished);
            filterIntent.putExtra("MARCAS", brandStatusUnpublished);
            filterIntent.putExtra("MODELOS", modelStatusUnPublished);
            filterIntent.putExtra("AÑOS", yearStatusUnpublished);
        } else if ( status == ListingFragment.PENDING){
            filterIntent.putExtra("type_id", typeStatusPending);
            filterIntent.putExtra("MARCAS", brandStatusPending);
            filterIntent.putExtra("MODELOS", modelStatusPending);
            filterIntent.putExtra("AÑOS", yearStatusPending);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled filter screen, or one that returns no data, leaves every stored filter
        // unchanged.
        if (requestCode == FILTER_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            // The result is applied to whichever tab is current when it arrives, and only that
            // tab's field group is overwritten.
            int status = getCurrentListingFragment().getStatus();

            if (status == ListingFragment.PUBLISHED){
                typeStatusPublished = getType(data);
                brandStatusPublished = getBrand(data);
                modelStatusPublished = getModel(data);
                yearStatusPublished = getYear(data);

                // Reloads only when a brand, model or year is set, or the returned type differs
                // from the fragment's selected type. For example, with brand and year set the
                // count is 2: the pager is cleaned, types are requested with the new filters, the
                // message reports 2 and the icon gets its badge. A changed type with no other
                // filters reloads with the plain icon.
                if (getFiltersNumber(status) > 0 || typeChanged(typeStatusPublished == null ? null : typeStatusPublished.getName()) ){
                    getCurrentListingFragment().cleanPager();
                    getCurrentListingFragment().requestTypesByStatus(true, typeStatusPublished == null ? null : typeStatusPublished.getName(), brandStatusPublished == null ? null : brandStatusPublished.getName(), modelStatusPublished == null ? null : modelStatusPublished.getName(), yearStatusPublished);

                    if (getFiltersNumber(status) > 0) {
                        getCurrentListingFragment().messageFilters(getString(R.string.filters_applied), getFiltersNumber(status));
                        setFilterAppliedIcon();
                    }else{
                        setDefaultFilterIcon();
                    }
                }else{
                    // Reached with the same type and no brand, model or year. clearFilters with
                    // forceLoad false also nulls the returned type and subtitle, re-requests types
                    // with every filter null, and the snackbars are dismissed.
                    if ( getFiltersNumber(status) == 0 ) clearFiltersOnFilterResult(status);
                }

            }else if( status == ListingFragment.UNPUBLISHED){
                // Same steps as the published branch, using the unpublished fields.
                typeStatusUnPublished = getType(data);
                brandStatusUnpublished = getBrand(data);
                modelStatusUnPublished = getModel(data);
                yearStatusUnpublished = getYear(data);

                if (getFiltersNumber(status) > 0 || typeChanged( typeStatusUnPublished == null ? null : typeStatusUnPublished.getName() )){
                    getCurrentListingFragment().cleanPager();
                    getCurrentListingFragment().requestTypesByStatus(true, typeStatusUnPublished == null ? null : typeStatusUnPublished.getName(), brandStatusUnpublished == null ? null : brandStatusUnpublished.getName(), modelStatusUnPublished == null ? null : modelStatusUnPublished.getName(), yearStatusUnpublished);

                    if (getFiltersNumber(status) > 0) {
                        getCurrentListingFragment().messageFilters(getString(R.string.filters_applied), getFiltersNumber(status));
                        setFilterAppliedIcon();
                    }else{
                        setDefaultFilterIcon();
                    }
                }else{
                    if ( getFiltersNumber(status) == 0 ) clearFiltersOnFilterResult(status);
                }


            }else if( status == ListingFragment.PENDING){
                // Same steps as the published branch, using the pending fields.
                typeStatusPending = getType(data);
                brandStatusPending = getBrand(data);
                modelStatusPending = getModel(data);
                yearStatusPending = getYear(data);

                if (getFiltersNumber(status) > 0 || typeChanged( typeStatusPending == null ? null : typeStatusPending.getName() )){
                    getCurrentListingFragment().cleanPager();
                    getCurrentListingFragment().requestTypesByStatus(true, typeStatusPending == null ? null : typeStatusPending.getName(), brandStatusPending == null ? null : brandStatusPending.getName(), modelStatusPending == null ? null : modelStatusPending.getName(), yearStatusPending);

                    if (getFiltersNumber(status) > 0) {
                        getCurrentListingFragment().messageFilters(getString(R.string.filters_applied), getFiltersNumber(status));
                        setFilterAppliedIcon();
                    }else{
                        setDefaultFilterIcon();
                    }
                }else{
                    if ( getFiltersNumber(status) == 0 ) clearFiltersOnFilterResult(status);
                }
            }

        }else if( resultCode == Constants.MUST_RELOAD && data != null ){
            // A missing status extra reads as 0 and is treated as PUBLISHED. The status is checked
            // against VehicleDetail's constants and mapped to positions 0, 1 or 2; any other value
            // reloads nothing.
            int status = data.getIntExtra("status", 0);
            // Id of the edited vehicle's type, or 0 when the extra is absent.
            int typeId = data.getIntExtra("type_id_long", 0);

            if(status == 0) status = VehicleDetail.PUBLISHED;

            if (status == VehicleDetail.PUBLISHED){
                reloadFragmentOnCompleteVehicleEdition(typeId, 0);
            }else if (status == VehicleDetail.UNPUBLISHED){
                reloadFragmentOnCompleteVehicleEdition(typeId, 1);
            }else if (status == VehicleDetail.PENDING){
                reloadFragmentOnCompleteVehicleEdition(typeId, 2);
            }

        }
    }

    /**
     * Used when the filter screen returns no brand, model or year and the same type. It resets
     * this tab's filters and reloads its types.
     */
    private void clearFiltersOnFilterResult(int status){
        clearFilters(status, false);
        dismissSnackBars();
    }

    /**
     * Switches to the tab at position, then looks up typeId in that tab's types list. For example,
     * typeId 7 matching an entry with id 7 sets the tab's type to that entry's id and name. A
     * non-empty list without 7 clears the stored type, and a null or empty list leaves it
     * unchanged.
     */
    private void reloadFragmentOnCompleteVehicleEdition(int typeId, int position){
        viewPager.setCurrentItem(position);

        // Each id is compared through its string form parsed as an int, so an id whose text is not
        // an integer makes parseInt throw NumberFormatException.
        ArrayList<StatusWithTypes> typesList = (ArrayList<StatusWithTypes>) ((ListingFragment) listingsPagerAdapter.getItem(position)).getTypesList();
        boolean sameType = false;
        if(typesList != null && !typesList.isEmpty()){
            for (StatusWithTypes types: typesList) {
                if( Integer.parseInt(types.getId().toString()) == typeId){

                    if (position == 0) {
                        typeStatusPublished = new VehicleType(types.getId(), types.getName(), null);
                    }else if (position == 1){
                        typeStatusUnPublished = new VehicleType(types.getId(), types.getName(), null);
                    }else if( position == 2){
                        typeStatusPending = new VehicleType(types.getId(), types.getName(), null);
                    }
                    sameType = true;
                }
            }

            if( !sameType ){
                if (position == 0) {
                    typeStatusPublished = null;
                }else if (position == 1){
                    typeStatusUnPublished = null;
                }else if( position == 2){
                    typeStatusPending = null;
                }
            }
        }


        ((ListingFragment) listingsPagerAdapter.getItem(position)).cleanPager();
        ((ListingFragment) listingsPagerAdapter.getItem(position)).setFirstPageLoaded(false);

        // getType(position) reads the type just set or cleared above, so the request carries it
        // along with the tab's brand, model and year.
        if (position == 0){
            ((ListingFragment) listingsPagerAdapter.getItem(position)).requestTypesByStatus(true, getType(position), brandStatusPublished == null ? null : brandStatusPublished.getName(), modelStatusPublished == null ? null : modelStatusPublished.getName(), yearStatusPublished);
        }else if(position == 1){
            ((ListingFragment) listingsPagerAdapter.getItem(position)).requestTypesByStatus(true, getType(position), brandStatusUnpublished == null ? null : brandStatusUnpublished.getName(), modelStatusUnPublished == null ? null : modelStatusUnPublished.getName(), yearStatusUnpublished);
        }else if( position == 2 ){
            ((ListingFragment) listingsPagerAdapter.getItem(position)).requestTypesByStatus(true, getType(position), brandStatusPending == null ? null : brandStatusPending.getName(), modelStatusPending == null ? null : modelStatusPending.getName(), yearStatusPending);
        }
    }

    /**
     * Returns the stored type name for a pager position; any position other than 0 or 1 reads the
     * pending tab.
     */
    private String getType(int position){
        if (position == 0){
            return (typeStatusPublished == null ? null : typeStatusPublished.getName());
        }else if(position == 1){
            return (typeStatusUnPublished == null ? null : typeStatusUnPublished.getName());
        }else {
            return (typeStatusPending == null ? null : typeStatusPending.getName());
        }
    }

    /**
     * True when the current fragment's selected type name differs from type, including when type
     * is null and the selected name is not. getTypeSelected must not return null here.
     */
    private boolean typeChanged(String type){
        return !getCurrentListingFragment().getTypeSelected().getName().equals(type);
    }

    /**
     * The filter screen's 0 means no year, so the extra becomes null and is not counted. An extra
     * of 2015 returns 2015, and a missing extra returns null.
     */
    private Integer getYear(Intent intent){
        return intent.getIntExtra("AÑOS", 0) == 0 ? null : intent.getIntExtra("AÑOS", 0);
    }

    private GenericObjectModelWithName getModel(Intent intent){
        return intent.getParcelableExtra("MODELOS");
    }

    private GenericObjectModelWithName getBrand(Intent intent){
        return intent.getParcelableExtra("MARCAS");
    }

    /**
     * Overload of getType(int) that reads the VehicleType returned by the filter screen instead of
     * looking up a stored field.
     */
    private VehicleType getType(Intent intent){
        return intent.getParcelableExtra("type_id");
    }

    /**
     * Changes the icon of the item at index 1 of the inflated menu and does nothing before
     * onCreateOptionsMenu has run.
     */
    private void setDefaultFilterIcon(){
        if(menu != null){
            menu.getItem(1).setIcon(R.drawable.sliders_icon_wraped);
        }
    }

    private void setFilterAppliedIcon(){
        if(menu != null){
            menu.getItem(1).setIcon(R.drawable.sliders_w_badget_icon_wraped);
        }
    }

    /**
     * Counts the set brand, model and year for one status; the type is never counted. With brand
     * and model set and year null the result is 2, and an unknown status gives 0.
     */
    private int getFiltersNumber(int status){
        int filtersNumbers = 0;

        if (status == ListingFragment.PUBLISHED) {
            filtersNumbers = getCountByStatus(filtersNumbers, brandStatusPublished == null ? null : brandStatusPublished.getName(), modelStatusPublished == null ? null : modelStatusPublished.getName(), yearStatusPublished);
        }else if(status == ListingFragment.UNPUBLISHED){
            filtersNumbers = getCountByStatus(filtersNumbers, brandStatusUnpublished == null ? null : brandStatusUnpublished.getName(), modelStatusUnPublished == null ? null : modelStatusUnPublished.getName(), yearStatusUnpublished);
        }else if(status == ListingFragment.PENDING ){
            filtersNumbers = getCountByStatus(filtersNumbers, brandStatusPending == null ? null : brandStatusPending.getName(), modelStatusPending == null ? null : modelStatusPending.getName(), yearStatusPending);
        }
        return filtersNumbers;
    }

    /**
     * Adds one to the starting value for each non-null argument, so a start of 0 returns 0 to 3.
     */
    private int getCountByStatus(int filtersNumbers, String brand, String model, Integer year){

        if ( brand != null ){
            filtersNumbers++;
        }

        if ( model != null ){
            filtersNumbers++;
        }

        if ( year != null ){
            filtersNumbers++;
        }
        return filtersNumbers;
    }

    public ViewPager getViewPager() {
        return this.viewPager;
    }

    /**
     * Delegates to the adapter. Most callers use the result directly; only the page listener
     * checks it for null.
     */
    public ListingFragment getCurrentListingFragment() {
        return listingsPagerAdapter.getCurrentListingFragment();
    }

    public CoordinatorLayout getSnackBarCL(){
        return this.snackBarCL;
    }

    private void setupViewPager() {

        listingsPagerAdapter = new ListingsPagerAdapter(getSupportFragmentManager(), this);
        // Insertion order fixes the positions: PUBLISHED at 0, UNPUBLISHED at 1 and PENDING at 2.
        listingsPagerAdapter.addFragment(ListingFragment.newInstance(ListingFragment.PUBLISHED));
        listingsPagerAdapter.addFragment(ListingFragment.newInstance(ListingFragment.UNPUBLISHED));
        listingsPagerAdapter.addFragment(ListingFragment.newInstance(ListingFragment.PENDING));

        listingsPagerAdapter.notifyDataSetChanged();

        viewPager.setAdapter(listingsPagerAdapter);
        // With three pages, a limit of 2 keeps every fragment alive, so an off-screen tab keeps
        // its loaded data until it is reset.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                GoogleAnalyticsPusher.trackerSendEvent(handler, getString(R.string.listing), getString(R.string.button_click), listingsPagerAdapter.getPageTitle(position).toString());
                updateFragment(position);

                if(getCurrentListingFragment() != null){
                    getCurrentListingFragment().hideContextMenus();
                }
            }
        });

        tabLayout.setupWithViewPager(viewPager);
        Log.i("APP", "" + getIntent().getIntExtra("status", 0));

        // Runs 1500 ms after setup and picks the first tab from the intent's "status" extra. With
        // 0 or no extra, position 0 is loaded directly. PENDING only moves the pager to status-1
        // and leaves the load to the page listener, while any other status calls
        // updateFragment(status-1).
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int status = getIntent().getIntExtra("status", 0);
                if( status == 0 ){
                    updateFragment(0);
                }else if( status == ListingFragment.PENDING){
                    viewPager.setCurrentItem(status-1);
                }else {
                    updateFragment(status-1);
                }
            }
        }, 1500);

    }

    /**
     * Only the published and unpublished tabs are reset, and any other status does nothing. A
     * reset tab is emptied and marked as not having loaded its first page, but no request is made
     * from here.
     */
    public void updateFragmentOnVehicleChanged(int status){

        if(status == ListingFragment.PUBLISHED){
            restartAffectedFragment(0);
        }else if (status == ListingFragment.UNPUBLISHED){
            restartAffectedFragment(1);
        }
    }

    private void restartAffectedFragment(int position){
        ((ListingFragment) listingsPagerAdapter.getItem(position)).cleanPager();
        ((ListingFragment) listingsPagerAdapter.getItem(position)).setFirstPageLoaded(false);
    }

    /**
     * Moves to the tab, applies the one-time order if present, requests the tab's types with its
     * stored filters, and then syncs the icon and snackbars.
     */
    private void updateFragment(int position){
        viewPager.setCurrentItem(position);
        int status = ((ListingFragment) listingsPagerAdapter.getItem(position)).getStatus();

        // The launch order is applied only when the fragment already has a URI filter. order is
        // cleared at the end either way, so a missing filter drops it.
        if(order != null && ((ListingFragment) listingsPagerAdapter.getItem(position)).getVehicleUriFilter() != null){
            ((ListingFragment) listingsPagerAdapter.getItem(position)).getVehicleUriFilter().setOrderBy(order);
            setSubtitle(order);
        }

        ((ListingFragment) listingsPagerAdapter.getItem(position)).setFirstPageLoaded(false);

        // Each branch passes the tab's own type, brand, model and year, with null for any unset
        // one.
        if (status == ListingFragment.PUBLISHED){
            ((ListingFragment) listingsPagerAdapter.getItem(position)).requestTypesByStatus(true, typeStatusPublished == null ? null : typeStatusPublished.getName(), brandStatusPublished == null ? null : brandStatusPublished.getName(), modelStatusPublished == null ? null : modelStatusPublished.getName(), yearStatusPublished);
        }else if(status == ListingFragment.UNPUBLISHED){
            ((ListingFragment) listingsPagerAdapter.getItem(position)).requestTypesByStatus(true, typeStatusUnPublished == null ? null : typeStatusUnPublished.getName(), brandStatusUnpublished == null ? null : brandStatusUnpublished.getName(), modelStatusUnPublished == null ? null : modelStatusUnPublished.getName(), yearStatusUnpublished);
        }else if(status == ListingFragment.PENDING ){
            ((ListingFragment) listingsPagerAdapter.getItem(position)).requestTypesByStatus(true, typeStatusPending == null ? null : typeStatusPending.getName(), brandStatusPending == null ? null : brandStatusPending.getName(), modelStatusPending == null ? null : modelStatusPending.getName(), yearStatusPending);
        }

        // The icon reflects only brand, model and year, so a tab filtered by type alone keeps the
        // default icon.
        if (getFiltersNumber(status) > 0) {
            setFilterAppliedIcon();
        }else{
            setDefaultFilterIcon();
        }

        dismissSnackBars();
        order = null;
    }

    /**
     * Maps one of three order-by strings to a grey subtitle. Any other string, such as the empty
     * string clearFilters passes, clears the subtitle, and nothing happens when there is no action
     * bar.
     */
    public void setSubtitle(String order){

        if(getSupportActionBar() != null){
            if(order.equals("&order_by=CONFIRMED_AT&null_first")){
                getSupportActionBar().setSubtitle(Html.fromHtml("<font color='#cccccc'>" + getString(R.string.ordered_by_verified) + "</font>"));
            }else if(order.equals("&order_by=HIGHLIGHTED")){
                getSupportActionBar().setSubtitle(Html.fromHtml("<font color='#cccccc'>" + getString(R.string.ordered_by_highlighted) + "</font>"));
            }else if(order.equals("&order_by=PUBLISHED&desc")){
                getSupportActionBar().setSubtitle(Html.fromHtml("<font color='#cccccc'>" + getString(R.string.ordered_by_date) + "</font>"));
            }else{
                getSupportActionBar().setSubtitle("");
            }
        }
    }

    private void setComponentsActions() {
        // The floating button opens the first step of WizardStep1Activity after recording the
        // click.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoogleAnalyticsPusher.trackerSendEvent(handler, getString(R.string.listing), getString(R.string.button_click), getString(R.string.go_to_publish_step_1));
                navigateToNextActivity(WizardStep1Activity.class);
            }
        });
    }

    /**
     * Navigate to the given Activity.
     *
     * @param nextActivity The Activity to navigate to.
     */
    private void navigateToNextActivity(Class nextActivity) {
        startActivity(new Intent(this, nextActivity));
    }

    /**
     * Without extras, order stays null and no sort is forced on the first load.
     */
    private void checkIntentStatus(){
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            order = extras.getString("order_required");
        }
    }

    /**
     * Nulls the four filters of one status and clears the subtitle before reloading, so every
     * ternary passed to clearByStatus yields null. The reload always goes to the current fragment,
     * whatever status is given. An unknown status still resets the icon and dismisses the
     * snackbars.
     */
    public void clearFilters(int status, boolean forceLoad){
        if (status == ListingFragment.PUBLISHED){
            brandStatusPublished = null;
            typeStatusPublished = null;
            modelStatusPublished = null;
            yearStatusPublished = null;
            setSubtitle("");

            clearByStatus(forceLoad, typeStatusPublished == null ? null : typeStatusPublished.getName(), brandStatusPublished == null ? null : brandStatusPublished.getName(), modelStatusPublished == null ? null : modelStatusPublished.getName(), yearStatusPublished);
        }else if (status == ListingFragment.UNPUBLISHED){
            brandStatusUnpublished = null;
            typeStatusUnPublished = null;
            modelStatusUnPublished = null;
            yearStatusUnpublished = null;
            setSubtitle("");

            clearByStatus(forceLoad, typeStatusUnPublished == null ? null : typeStatusUnPublished.getName(), brandStatusUnpublished == null ? null : brandStatusUnpublished.getName(), modelStatusUnPublished == null ? null : modelStatusUnPublished.getName(), yearStatusUnpublished);
        }else if (status == ListingFragment.PENDING){
            brandStatusPending = null;
            typeStatusPending = null;
            modelStatusPending = null;
            yearStatusPending = null;
            setSubtitle("");

            clearByStatus(forceLoad, typeStatusPending == null ? null : typeStatusPending.getName(), brandStatusPending == null ? null : brandStatusPending.getName(), modelStatusPending == null ? null : modelStatusPending.getName(), yearStatusPending);
        }

        setDefaultFilterIcon();
        dismissSnackBars();
    }

    /**
     * With forceLoad false, the type list is requested again with every filter argument. With
     * forceLoad true, types are skipped and publications are requested with only brand, model and
     * year.
     */
    private void clearByStatus(boolean forceLoad, String type, String brand, String model, Integer year) {
        if (!forceLoad) {
            getCurrentListingFragment().requestTypesByStatus(true, type, brand, model, year);
        } else {
            getCurrentListingFragment().requestDealerPublications(brand, model, year);
        }
    }

    /**
     * message is a format string filled with count, so "%d filters" with count 3 shows "3
     * filters". The bar stays until it is dismissed.
     */
    public void createSnackBar(String message, int count, int action, int restoreDeleted){
        snackbar = Snackbar.make(snackBarCL, String.format(message, count), Snackbar.LENGTH_INDEFINITE)
                .setCallback(new Snackbar.Callback() {

                    @Override
                    public void onDismissed(Snackbar snackbar, int event) {
                        super.onDismissed(snackbar, event);

                    }
                });

        // action and restoreDeleted are string resource ids. Only when both are non-zero does the
        // fragment switch to its filtered no-results text and the bar get an action that shows
        // content again and opens the restore message.
        if(action != 0 && restoreDeleted != 0){
            getCurrentListingFragment().setNoResultsTextWithFiltersSelected();
            snackbar.setAction(action, new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    getCurrentListingFragment().showContent(true);
                    createRestoreSnackBar(restoreDeleted);

                }
            });
        }
        ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.gray_cc));
        snackbar.setActionTextColor(ContextCompat.getColor(getApplicationContext(), R.color.orange));
        snackbar.show();
    }

    /**
     * Clears the current tab's filters with a type reload first, then shows the
     * restoreDeletedFilter string resource for the long duration.
     */
    private void createRestoreSnackBar(int restoreDeletedFilter){

        clearFilters(getCurrentListingFragment().getStatus(), false);
        restoreSnackBar = Snackbar.make(snackBarCL, restoreDeletedFilter , Snackbar.LENGTH_LONG)
                .setCallback(new Snackbar.Callback() {

                    @Override
                    public void onDismissed(Snackbar snackbar, int event) {
                        super.onDismissed(snackbar, event);

                    }
                });
        ((TextView) restoreSnackBar.getView().findViewById(R.id.snackbar_text)).setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.gray_cc));
        restoreSnackBar.show();
    }

    /**
     * Dismisses only bars that are currently shown; either may still be null if it was never
     * created.
     */
    private void dismissSnackBars(){
        if (snackbar != null && snackbar.isShown()) {
            snackbar.dismiss();
        }
        if (restoreSnackBar != null && restoreSnackBar.isShown()) {
            restoreSnackBar.dismiss();
        }
    }

    /**
     * Starts TabbedDashboardActivity before the default back handling, so leaving this screen by
     * back opens the dashboard.
     */
    @Override
    public void onBackPressed(){

        startActivity(new Intent(this, TabbedDashboardActivity.class));
        super.onBackPressed();
    }
}
