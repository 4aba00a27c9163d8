/*
 * Shows each option of a catalog as a toggleable bubble in a flow layout and returns the edited
 * attribute as the activity result. onCreate reads the catalog and attribute from the intent
 * extras, sets the title and calls initialize, which builds one bubble per catalog option and
 * wires the commit button. Each bubble keeps its selected state as a Boolean tag, and clicks add
 * or remove the matching entry in the attribute's value list. A toolbar search view, set up in
 * onCreateOptionsMenu, hides bubbles whose label does not contain the query, and backActivity
 * records whether the home button leaves the screen or only closes the search.
 */
package com.daltelin.motordealer.activities;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.daltelin.motordealer.R;
import com.daltelin.motordealer.base.BaseActivity;
import com.daltelin.motordealer.models.Attribute;
import com.daltelin.motordealer.models.Catalog;
import com.daltelin.motordealer.models.GenericObjectWithValue;
import com.daltelin.motordealer.utils.BubbleView;
import com.daltelin.motordealer.utils.Convert;
import com.daltelin.motordealer.utils.FlowLayoutPT;
import com.daltelin.motordealer.utils.GoogleAnalyticsPusher;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class BubbleActivity extends BaseActivity {

    @BindView(R.id.optionsFL)
    FlowLayoutPT optionsFL;
    @BindView(R.id.commitFAB)
    FloatingActionButton commitFAB;

    private Catalog catalog;
    private Attribute attribute;
    /**
     * Assigned in onCreateOptionsMenu and left null when the menu has no search item or action
     * view, which is why bubble clicks check it before collapsing the search.
     */
    private SearchView searchView;
    /**
     * True while the search field is closed, so the home button goes back; the search click
     * listener sets it false and rollbackToolbar sets it true again.
     */
    private Boolean backActivity = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bubble);
        ButterKnife.bind(this);

        //GET MASTER CATALOG AND ATTRIBUTE
        Intent intent = getIntent();

        if(toolbar != null){
            //Armo el toolbar
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.bars_icon_wraped);
        }
        // Intent.getExtras() returns null when the intent carries no extras, which throws here;
        // finish() only schedules closing, so the null check below is what stops onCreate from
        // going on.
        try{
            catalog = intent.getExtras().getParcelable("catalogData");
            attribute = intent.getExtras().getParcelable("Attribute_type");
        }catch(Exception ex){
            finish();
        }

        // Both objects are used by initialize and the title code, so the method returns before
        // touching them.
        if(catalog == null || attribute == null){
            finish();
            return;
        }


        initialize();
        //Change name of Category
        String catalogTitle = "";
        // An attribute type other than these three leaves the title empty.
        if(attribute.getAttribute_type().equals("EQUIPMENT"))
            catalogTitle = getResources().getString(R.string.EQUIPMENT);
        if(attribute.getAttribute_type().equals("EXTRA"))
            catalogTitle = getResources().getString(R.string.EXTRAS);
        if(attribute.getAttribute_type().equals("SPECIAL_TYPE"))
            catalogTitle = getResources().getString(R.string.SPECIAL_TYPES);

        // Titles longer than three characters get an initial capital and the rest in lower case,
        // for example "EXTRAS" becomes "Extras"; shorter ones, including the empty title, are set
        // unchanged.
        if(catalogTitle.length() > 3){
            String firstLetter = catalogTitle.substring(0, 1).toUpperCase();
            catalogTitle = firstLetter + catalogTitle.substring(1).toLowerCase();
            setTitle(catalogTitle);
        } else {
            setTitle(catalogTitle);
        }

        //GOOGLE ANALYTICS
        GoogleAnalyticsPusher.trackerPageView(handler , this.getClass().getSimpleName());
    }

    private void initialize(){

        commitFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent returnReuslt = new Intent();
                returnReuslt.putExtra("Attribute_type",attribute);
                setResult(Activity.RESULT_OK,returnReuslt);
                finish();
            }
        });

        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The width passed to BubbleView is the screen width in pixels less 60 dp converted to
        // pixels.
        int width = dm.widthPixels - Convert.dpToPx(60, getApplicationContext());

        //Set the bubbles
        for (final GenericObjectWithValue option: catalog.getAttibutes()) {
            // An option starts selected when any entry already in the attribute's value list has
            // the same value string.
            Boolean selected = false;

            if(attribute.getValue() != null) {
                for (GenericObjectWithValue objectValue : attribute.getValue()) {
                    if (objectValue.getValue().equals(option.getValue())) {
                        selected = true;
                        break;
                    }
                }
            } else {
                // A null value list is replaced by an empty one on the first option, so later
                // clicks can add to it; with no catalog options the list stays null.
                attribute.setValue(new ArrayList<GenericObjectWithValue>());
            }

            View.OnClickListener bubbleClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GenericObjectWithValue clickedValue = null;

                    // The tag still holds the state before this click; it is flipped only at the
                    // end of the listener, after the styling and list change for the old state.
                    if((Boolean) v.getTag()){
                        // The entry is found by comparing the bubble's label, the child with id 0,
                        // to each getValue(), so it is removed only when the label shows exactly
                        // that value string.
                        for (GenericObjectWithValue objectValue: attribute.getValue()) {
                            if(((TextView)v.findViewById(0)).getText().toString().equals(objectValue.getValue())){
                                clickedValue = objectValue;
                                break;
                            }
                        }
                        v.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.gray_button));
                        ((TextView)v.findViewById(0)).setTextColor(Color.BLACK);
                        ((ImageView)v.findViewById(1)).setImageResource(R.drawable.add_icon_wraped);
                        ((ImageView)v.findViewById(1)).setColorFilter(Color.BLACK);

                        if(clickedValue != null) {
                            attribute.getValue().remove(clickedValue);
                        }
                    } else {
                        // Selecting adds the catalog's own option object to the attribute's list;
                        // no duplicate check is made because the tag says the bubble was
                        // unselected.
                        for (GenericObjectWithValue objectValue: catalog.getAttibutes()) {
                            if(((TextView)v.findViewById(0)).getText().toString().equals(objectValue.getValue())){
                                clickedValue = objectValue;
                                break;
                            }
                        }
                        v.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.turquoise_button));
                        ((TextView)v.findViewById(0)).setTextColor(Color.WHITE);
                        ((ImageView)v.findViewById(1)).setImageResource(R.drawable.check_icon_wraped);
                        ((ImageView)v.findViewById(1)).setColorFilter(Color.WHITE);
                        if(clickedValue != null)
                            attribute.getValue().add(clickedValue);

                    }
                    v.setTag((!((Boolean)v.getTag())));
                    // Each toggle also restores the toolbar and collapses an open search.
                    if(searchView != null){
                        searchView.clearFocus();
                        rollbackToolbar(searchView);
                        searchView.onActionViewCollapsed();
                    }
                }
            };

            int backColor = selected? R.drawable.turquoise_button : R.drawable.gray_button;
            int imageIcon = selected? R.drawable.check_icon_wraped : R.drawable.add_icon_wraped;
            int colorIcon = selected? Color.WHITE : Color.BLACK;
            int colorText = selected? Color.WHITE : Color.BLACK;
            LinearLayout bubble = BubbleView.getbubble(width,bubbleClickListener, getApplicationContext(), option, backColor, imageIcon,
                    colorIcon, colorText);
            // The click listener casts this tag to Boolean, so it must always be a Boolean.
            bubble.setTag(selected);

            optionsFL.addView(bubble);
        }


    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Get the menu item.
        getMenuInflater().inflate(R.menu.menu_bubble, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);

        // The close icon marks that the home button leaves the screen while no search is open.
        toolbar.setNavigationIcon(R.drawable.close_icon_wraped);
        // Get the SearchView and set the searchable configuration
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView = null;
        if(searchItem != null)
            searchView = (SearchView) searchItem.getActionView();
        if(searchView != null){
            // Assumes current activity is the searchable activity
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            // Restyle the search field and toolbar when the search opens
            searchView.setOnSearchClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reaches the private voice button of SearchView by reflection; any failure,
                    // such as the field not existing, is ignored.
                    try {
                        Field f = SearchView.class.getDeclaredField("mVoiceButton");
                        f.setAccessible(true);
                        ImageView v = (ImageView) f.get(searchView);
                        v.setImageDrawable(getResources().getDrawable(R.drawable.check_icon_wraped));
                        v.setColorFilter(Color.WHITE);
                    } catch (Exception ex) {
                    }
                    // The text field and close button are found by resource name; if either lookup
                    // fails, the rest of this block, including setting backActivity false, is
                    // skipped.
                    try{
                        EditText  txtSearch = ((EditText)view.findViewById(
                                getResources().getIdentifier("com.daltelin.motordealer:id/search_src_text", null, null)));
                        txtSearch.setTextColor(Color.rgb(51,51,51));
                        txtSearch.setHintTextColor(Color.rgb(51,51,51));
                        txtSearch.setBackgroundResource(R.drawable.ic_keyboard_arrow_right_black_18dp);
                        final ImageView imageView = ((ImageView)view.findViewById(
                                getResources().getIdentifier("com.daltelin.motordealer:id/search_close_btn", null, null)));

                        imageView.setColorFilter(Color.rgb(102,102,102));
                        toolbar.setBackgroundColor(Color.WHITE);
                        toolbar.setNavigationIcon(R.drawable.left_arrow_icon_wraped);
                        // With backActivity false, the home button collapses the search instead of
                        // leaving.
                        backActivity = false;
                    }catch (Exception ex){

                    }
                }
            });
            final SearchView closingSearchView = searchView;
            searchView.setOnCloseListener(new androidx.appcompat.widget.SearchView.OnCloseListener(){
                @Override
                public boolean onClose() {
                    // Returning false lets the search view go on with its own close handling.
                    rollbackToolbar(closingSearchView);
                    return false;
                }
            });
            // Assumes current activity is the searchable activity
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            searchView.setQueryHint(getString(R.string.Search));

            // Filtering runs on every text change as well as on submit, and returning true marks
            // both as handled.
            SearchView.OnQueryTextListener textChangeListener = new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String newText) {
                    // do something on text change
                    filterBubbles(newText);
                    return true;
                }
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // do something when user submits search
                    filterBubbles(query);
                    return true;
                }
            };
            // set the listener on the search widget
            searchView.setOnQueryTextListener(textChangeListener);
        }

        // With a null searchView, reading the instance field throws and the exception is swallowed
        // like any other.
        try {
            Field f = SearchView.class.getDeclaredField("mSearchButton");
            f.setAccessible(true);
            ImageView v = (ImageView) f.get(searchView);
            v.setColorFilter(Color.BLACK);
            Field f1 = SearchView.class.getDeclaredField("mSearchPlate");
            f1.setAccessible(true);
            v.setColorFilter(Color.WHITE);
        } catch (Exception ex) {
        }
        return true;
    }

    /**
     * Undoes the search styling; because one try covers every step, a failed close button lookup
     * leaves the toolbar and backActivity unchanged.
     */
    private void rollbackToolbar(SearchView searchView){
        try{
            final ImageView imageView = ((ImageView)searchView.findViewById(
                    getResources().getIdentifier("com.daltelin.motordealer:id/search_close_btn", null, null)));

            imageView.setColorFilter(null);
            toolbar.setBackgroundColor(Color.rgb(172,38,29));
            toolbar.setNavigationIcon(R.drawable.close_icon_wraped);
            backActivity = true;
        }catch (Exception ex){

        }
    }

    //Filter of catalog for the searcher
    public void filterBubbles(String filter){
        // A case-insensitive substring test on each bubble's label: "abs" shows a bubble labelled
        // "ABS Brakes", and an empty filter shows every bubble since every string contains "".
        for(int i = 0; i < optionsFL.getChildCount(); i++){
            View ll = optionsFL.getChildAt(i);
            String text = ((TextView)ll.findViewById(0)).getText().toString();
            if(text.toLowerCase().contains(filter.toLowerCase())){
                ll.setVisibility(View.VISIBLE);
            } else {
                ll.setVisibility(View.GONE);
            }
        }
    }

    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id= item.getItemId();

        // Only the home button is handled, and returning false for every item leaves the event to
        // further processing.
        if(id==android.R.id.home)
        {
            if(backActivity){
                super.onBackPressed();
            }else{
                // Returns from search mode to the normal toolbar without leaving the screen.
                rollbackToolbar(searchView);
                searchView.onActionViewCollapsed();
            }
        }
        return false;
    }
}
