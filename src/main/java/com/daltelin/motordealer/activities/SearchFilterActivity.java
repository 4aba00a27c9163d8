/*
 * Screen that lists brands, models or years for a filter, lets the user narrow the list through a
 * toolbar search, and returns the picked value to the caller. onCreate reads the filter type from
 * the intent and asks DealerHandler for the matching list. The listener from getListener keeps a
 * full copy in mModelsInitialElements and shows the handler's list through the adapter, or offers
 * a retry Snackbar on failure. Typing in the SearchView filters that copy, and tapping a row
 * builds a result intent from the row's tag and finishes. The backActivity flag, shared by the
 * search callbacks and onOptionsItemSelected, decides whether home leaves the screen or only
 * closes the search.
 */
package com.daltelin.motordealer.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.SearchView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.daltelin.motordealer.R;
import com.daltelin.motordealer.adapters.FilterElementRecyclerAdapter;
import com.daltelin.motordealer.base.BaseActivity;
import com.daltelin.motordealer.handler.DealerHandler;
import com.daltelin.motordealer.interfaces.HandlerCallback;
import com.daltelin.motordealer.models.GenericObjectModelWithName;
import com.daltelin.motordealer.utils.GoogleAnalyticsPusher;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class SearchFilterActivity extends BaseActivity implements SearchView.OnQueryTextListener {

    /**
     * True while the search field is closed; the search click sets it to false and rollbackToolbar
     * sets it back to true.
     */
    private boolean backActivity = true;

    //Region view binding
    @BindView(R.id.filterListRV)
    protected RecyclerView filterElementsRV;

    @BindView(R.id.snackbarPosition)
    protected CoordinatorLayout snackBarPosition;

    @BindView(R.id.filterPB)
    protected ProgressBar progressBar;
    //EndRegion

    //Region Filter
    private FilterElementRecyclerAdapter filterElementRecyclerAdapter;
    //EndRegion

    //Region Lists
    private ArrayList mModelsInitialElements;
    //EndRegion

    private String filterCriteria;
    /**
     * Guards retryDownload so only one retry Snackbar shows at a time; it is cleared when that
     * Snackbar is dismissed.
     */
    private boolean snackBarVisible;
    /**
     * Read from the intent with a default of 0 and passed unchanged to every DealerHandler
     * request.
     */
    private int status;
    /**
     * Used by the brand and year requests; brandId is used only for models.
     */
    private Long typeId;
    private long brandId;
    private DealerHandler dealerHandler;

    private SearchView searchView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_filter);
        ButterKnife.bind(this);
        // Must be present and non-empty, because both the equals checks below and the substring
        // call in the toolbar title need it.
        filterCriteria = getIntent().getStringExtra("filter_type");
        status = getIntent().getIntExtra("status", 0);
        filterElementsRV.setLayoutManager(new LinearLayoutManager(this));
        initializeSearchToolbar();
        dealerHandler = new DealerHandler(this);
        // Only these three values load data; any other value finishes the screen, though the rest
        // of onCreate still runs.
        if (filterCriteria.equals("MARCAS")) {
            typeId = getIntent().getLongExtra("type_id", 0);
            getBrands();
        } else if (filterCriteria.equals("MODELOS")) {
            brandId = getIntent().getLongExtra("brand_id", 0);
            getModels();
        } else if (filterCriteria.equals("A\u00d1OS")) {
            typeId = getIntent().getLongExtra("type_id", 0);
            getYears();
        } else {
            finish();
        }
        GoogleAnalyticsPusher.trackerPageView(handler, getClass().getSimpleName());
    }

    //Region Initializers
    private void initializeSearchToolbar() {
        // toolbar is not declared in this class and may be absent, in which case no title or icon
        // is set.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.left_arrow_icon_wraped);
            if (getSupportActionBar() != null) {
                // Capitalises only the first letter, so MARCAS becomes Marcas.
                String text = filterCriteria.substring(0, 1).toUpperCase() + filterCriteria.substring(1).toLowerCase();
                getSupportActionBar().setTitle(text);
            }
        }
    }
    //EndRegion

    //Region filter
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_bubble, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        // Kept in a field so onOptionsItemSelected can collapse the search later.
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextListener(this);
        // When the search opens, the field is restyled for a white toolbar and backActivity turns
        // false. Each styling block has its own try, so a missing view or field keeps the default
        // look and skips the rest of that block.
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Reads a private SearchView field by reflection; if the field is absent, the
                    // exception is ignored.
                    Field searchField = SearchView.class.getDeclaredField("mVoiceButton");
                    searchField.setAccessible(true);
                    ImageView voiceButton = (ImageView) searchField.get(searchView);
                    Drawable searchDrawable = getResources().getDrawable(R.drawable.check_icon_wraped);
                    voiceButton.setImageDrawable(searchDrawable);
                    voiceButton.setColorFilter(Color.WHITE);
                } catch (Exception e) {
                }

                try {
                    EditText searchPlate = (EditText) view.findViewById(getResources().getIdentifier("com.daltelin.motordealer:id/search_src_text", null, null));
                    searchPlate.setTextColor(Color.rgb(51, 51, 51));
                    searchPlate.setHintTextColor(Color.rgb(51, 51, 51));
                    searchPlate.setBackgroundResource(R.drawable.ic_keyboard_arrow_right_black_18dp);
                    ImageView mCloseButton = (ImageView) view.findViewById(getResources().getIdentifier("com.daltelin.motordealer:id/search_close_btn", null, null));
                    mCloseButton.setColorFilter(Color.rgb(102, 102, 102));
                    toolbar.setBackgroundColor(Color.WHITE);
                    toolbar.setNavigationIcon(R.drawable.left_arrow_icon_wraped);
                    // Reached only if every lookup above succeeded, so if restyling failed the
                    // home button still leaves the screen.
                    backActivity = false;
                } catch (Exception e) {
                }
            }
        });
        final SearchView finalSearchView = searchView;
        // Closing the search restores the toolbar; returning false leaves the SearchView's own
        // close handling in place.
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                rollbackToolbar(finalSearchView);
                return false;
            }
        });
        // Colours the collapsed search icon through reflection; failures are ignored and the menu
        // still shows.
        try {
            Field searchField = SearchView.class.getDeclaredField("mSearchButton");
            searchField.setAccessible(true);
            ImageView searchButton = (ImageView) searchField.get(searchView);
            searchButton.setColorFilter(Color.BLACK);
            searchField = SearchView.class.getDeclaredField("mSearchPlate");
            searchField.setAccessible(true);
            searchButton.setColorFilter(Color.WHITE);
        } catch (Exception e) {
        }
        return true;
    }

    private void rollbackToolbar(SearchView finalSearchView) {
        try {
            // Undoes the styling from the search click and sets backActivity to true again; if the
            // close-button lookup fails, nothing after it runs and backActivity keeps its value.
            ImageView mCloseButton = (ImageView) finalSearchView.findViewById(getResources().getIdentifier("com.daltelin.motordealer:id/search_close_btn", null, null));
            mCloseButton.setColorFilter(null);
            toolbar.setBackgroundColor(Color.rgb(172, 38, 29));
            toolbar.setNavigationIcon(R.drawable.left_arrow_icon_wraped);
            backActivity = true;
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // False lets the SearchView apply its default submit handling; filtering already happens
        // on each text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Filters the full initial copy, not the adapter's current list, so deleting characters
        // widens the results again. Before the list has loaded there is nothing to filter.
        if (filterElementRecyclerAdapter == null) {
            return true;
        }
        ArrayList newList = filter(mModelsInitialElements, newText);
        filterElementRecyclerAdapter.animateTo(newList);
        // Jumps back to the top so the first match is visible after the list changes.
        filterElementsRV.scrollToPosition(0);
        return true;
    }

    /**
     * Case-insensitive substring match: named objects are compared by getName and anything else by
     * toString, so a year 2015 matches the query 20. With the names Nissan and Honda, the query AN
     * becomes an and keeps only Nissan.
     */
    private ArrayList filter(ArrayList models, String query) {
        query = query.toLowerCase();

        final ArrayList filteredModelList = new ArrayList();
        for (Object model : models) {
            final String text;
            if (model instanceof GenericObjectModelWithName) {
                GenericObjectModelWithName rawElement = (GenericObjectModelWithName) model;
                text = rawElement.getName().toLowerCase();
            } else {
                text = model.toString().toLowerCase();
            }
            // An empty query copies the whole initial list at the first element and stops; with no
            // elements the loop never runs and the result is empty.
            if (query.equals("")) {
                filteredModelList.addAll(mModelsInitialElements);
                break;
            } else if (text.contains(query)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }
    //EndRegion

    //Region OnClick listeners
    private View.OnClickListener getClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each row carries its display value as a String tag.
                String filterValue = (String) view.getTag();
                Intent returnIntent = new Intent();
                returnIntent.putExtra("filter_type", filterCriteria);
                // If no filters are loaded, the result carries only the filter type.
                if (dealerHandler.getFilters() != null && dealerHandler.getFilters().size() > 0) {
                    if (dealerHandler.getFilters().get(0) instanceof GenericObjectModelWithName) {
                        // Compares the tag with every name without stopping, so if names repeat,
                        // the last match is the one returned.
                        for (GenericObjectModelWithName object : (ArrayList<GenericObjectModelWithName>) dealerHandler.getFilters()) {
                            if (object.getName().equals(filterValue)) {
                                returnIntent.putExtra("object_returned", object);
                            }
                        }
                    } else {
                        // Lists of unnamed values are treated as numbers, so the tag must parse as
                        // an int or parseInt throws.
                        returnIntent.putExtra("object_returned", Integer.valueOf(Integer.parseInt(filterValue)));
                    }
                }
                // Returns RESULT_OK to the caller with the filter type and, when a match was
                // found, the chosen object.
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }
        };
    }
    //EndRegion

    //Region OnOptions item selected
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item is acted on, and false is returned for every item.
        if (item.getItemId() == android.R.id.home) {
            if (backActivity) {
                // With the search closed, home works like the back button.
                super.onBackPressed();
            } else {
                // With the search open, home only restores the toolbar and collapses the search,
                // staying on this screen.
                rollbackToolbar(searchView);
                searchView.onActionViewCollapsed();
            }
        }
        return false;
    }
    //EndRegion

    //Region Handler listener
    private HandlerCallback.listener getListener() {
        return new HandlerCallback.listener() {
            @Override
            public void onResponse(int statusCode) {
                // The bar is hidden on both success and failure before either branch runs.
                progressBar.setVisibility(View.INVISIBLE);
                // Anything other than OK offers a retry. The separate copy keeps the full list
                // for filtering while the adapter changes its own.
                if (statusCode == HandlerCallback.OK) {
                    //Region initialize elements
                    mModelsInitialElements = new ArrayList();
                    mModelsInitialElements.addAll(dealerHandler.getFilters());
                    //EndRegion
                    filterElementRecyclerAdapter = new FilterElementRecyclerAdapter(dealerHandler.getFilters());
                    filterElementRecyclerAdapter.setListener(getClickListener());
                    filterElementsRV.setAdapter(filterElementRecyclerAdapter);
                } else {
                    retryDownload();
                }
            }
        };
    }

    private void retryDownload() {
        // Skips if a Snackbar is already showing, so repeated failures do not stack them.
        if (!snackBarVisible) {
            snackBarVisible = true;
            // The Snackbar stays until it is dismissed; its retry action shows the progress bar
            // again and repeats the request for the current filter type.
            Snackbar.make(snackBarPosition, R.string.network_error, Snackbar.LENGTH_INDEFINITE).setAction(R.string.retry, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    progressBar.setVisibility(View.VISIBLE);
                    if (filterCriteria.equals("MARCAS")) {
                        getBrands();
                    } else if (filterCriteria.equals("MODELOS")) {
                        getModels();
                    } else {
                        // Any type other than brands or models ends up here; onCreate has already
                        // finished the screen for unknown types.
                        getYears();
                    }
                }
            }).setCallback(new Snackbar.Callback() {
                @Override
                public void onDismissed(Snackbar snackbar, int event) {
                    // Cleared on any dismissal, including after the retry action, so the next
                    // failure can show a new Snackbar.
                    snackBarVisible = false;
                    super.onDismissed(snackbar, event);
                }
            }).show();
        }
    }
    //EndRegion

    //Region Endpoints methods
    private void getBrands() {
        // Each request gets a new listener; brands and years use typeId, and models use brandId.
        dealerHandler.getDealerBrand(getListener(), status, typeId);
    }

    private void getModels() {
        dealerHandler.getDealerModels(getListener(), status, brandId);
    }

    private void getYears() {
        dealerHandler.getYearsByTypes(getListener(), status, typeId);
    }
    //endRegion
}
