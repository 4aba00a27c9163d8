/*
 * Lets the user choose vehicle type, brand, model and year filters and hands them back to the
 * calling screen, and also offers an autocomplete search over the dealer's publications. Creation
 * binds the views, starts two DealerHandler downloads whose callbacks fill the search adapter and
 * the type spinner, then restores earlier choices from the launching intent under the same keys
 * that returnFilters writes back. Brand, model and year are picked in SearchFilterActivity and
 * arrive in onActivityResult. The choices cascade: changing the type clears all three, and picking
 * a brand clears model and year.
 */
package com.daltelin.motordealer.activities;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.daltelin.motordealer.R;
import com.daltelin.motordealer.adapters.ContainerAutoCompletePublicationAdapter;
import com.daltelin.motordealer.adapters.SpinnerVehicleTypeAdapter;
import com.daltelin.motordealer.base.BaseActivity;
import com.daltelin.motordealer.fragments.ListingFragment;
import com.daltelin.motordealer.handler.DealerHandler;
import com.daltelin.motordealer.interfaces.HandlerCallback;
import com.daltelin.motordealer.models.GenericObjectModelWithName;
import com.daltelin.motordealer.models.PublicationObject;
import com.daltelin.motordealer.models.VehicleType;
import com.daltelin.motordealer.utils.Constants;
import com.daltelin.motordealer.utils.Convert;
import com.daltelin.motordealer.utils.GoogleAnalyticsPusher;

import java.util.ArrayList;

public class FilterActivity extends BaseActivity {
    /**
     * Created in initializeActivity and shared by both download callbacks; its vehicle-type list
     * is overwritten with the filtered list once types arrive.
     */
    private DealerHandler dealerHandler;
    private ContainerAutoCompletePublicationAdapter autoCompletePublicationAdapter;
    private SpinnerVehicleTypeAdapter spinnerVehicleTypeAdapter;
    /**
     * True while a retry Snackbar is on screen, so at most one is shown at a time; reset only when
     * that Snackbar is dismissed.
     */
    private boolean snackBarVisible;
    /**
     * The type sent back as "type_id". It is first taken from the intent, then replaced by a
     * spinner entry once types load or the user picks one. The brand and year pickers refuse to
     * open while it is null.
     */
    private VehicleType selectedVehicleType;
    @BindView(R.id.SpaceTopV)
    protected LinearLayout SpaceTopV;
    /**
     * Full pixel height of the top spacer, read from resources in onCreate; the spacer animates
     * between this value and 0 when the search field gains or loses focus.
     */
    protected int originalHeightWhiteSpace;
    /**
     * Height of the search card before its first expansion; 0 until then, and recorded once so
     * later focus changes don't replace it with the expanded height.
     */
    private int normalHeightSearchView;
    @BindView(R.id.findPublicationCV)
    protected CardView findPublicationCV;
    @BindView(R.id.vehicleTypeSP)
    protected Spinner vehicleTypeSP;
    @BindView(R.id.brandTV)
    protected TextView brandTV;
    @BindView(R.id.modelTV)
    protected TextView modelTV;
    @BindView(R.id.yearTV)
    protected TextView yearTV;
    @BindView(R.id.vehicleTypePB)
    protected ProgressBar vehicleTypePB;
    @BindView(R.id.searchPublicationACTV)
    protected AutoCompleteTextView searchPublicationACTV;
    @BindView(R.id.backIconIV)
    protected ImageView backIconIV;
    @BindView(R.id.searchIconIV)
    protected ImageView searchIconIV;
    @BindView(R.id.focusableEditText)
    protected EditText focusableEditText;
    @BindView(R.id.snackbarPosition)
    CoordinatorLayout snackBarPosition;
    @BindView(R.id.filterFAB)
    protected FloatingActionButton filterFAB;
    @BindView(R.id.btnTrash)
    protected ImageView btnTrash;
    /**
     * Current choices, null when cleared; these are what returnFilters sends back. A year of 0
     * read from the intent means no year and shows as empty text.
     */
    private GenericObjectModelWithName brandSelected;
    private GenericObjectModelWithName modelSelected;
    private Integer yearSelected;
    /**
     * Read from the intent's "status" extra (0 when absent) and forwarded to the type download and
     * to the brand and model pickers.
     */
    private int status;

    /**
     * Request codes that onActivityResult uses to tell which picker answered; each picker returns
     * its choice under "object_returned".
     */
    private static final int REQUEST_CODE_BRAND = 200;
    private static final int REQUEST_CODE_MODEL = 300;
    private static final int REQUEST_CODE_YEAR = 400;
    /**
     * Tags handed to retryDownload so the Snackbar action knows which download to run again.
     */
    private static final String PUBLICATIONS = "publications";
    private static final String VEHICLE_TYPE = "vehicleType";
    /**
     * Name of the type from the intent, matched against loaded type names to preselect the
     * spinner; null when the intent carries no type.
     */
    private String vehicleType;
    /**
     * Type names from the intent's "available_filters"; only loaded types with a name in this list
     * are kept. It must be non-null when types arrive, because ArrayList.retainAll throws
     * NullPointerException on a null argument.
     */
    ArrayList<String> recoveredFilters;

    int count; //Este contador sirve para poder activar el spinner al leer la dataList de vuelta

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in place when the base class's onCreate
        // runs.
        super.animateActivityVertical = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        // Binding must come before initializeActivity and every later step, since they all touch
        // the bound views.
        ButterKnife.bind(this);
        initializeActivity();
        originalHeightWhiteSpace = getResources().getDimensionPixelSize(R.dimen.space_top_filter_screen);
        // Suggestions appear after the first typed character.
        searchPublicationACTV.setThreshold(1);
        initializeToolbar();
        toolbar.setNavigationIcon(R.drawable.close_icon_wraped);
        // Intent values are applied after the views are bound; the spinner preselection that
        // depends on them happens later, when the vehicle-type download answers.
        initializeFieldsFromIntent();
        setListener();
        GoogleAnalyticsPusher.trackerPageView(handler,getClass().getSimpleName());
    }

    /**
     * Copies the filters from the launching intent into the fields and labels. The "type_id" extra
     * supplies both the VehicleType object and its name, while brand and model are applied only
     * when present.
     */
    private void initializeFieldsFromIntent() {
        status = getIntent().getIntExtra("status", 0);
        vehicleType = getIntent().getParcelableExtra("type_id") == null ? null : ((VehicleType) getIntent().getParcelableExtra("type_id")).getName();
        selectedVehicleType = getIntent().getParcelableExtra("type_id");

        if(getIntent().getParcelableExtra("MARCAS") != null){
            brandSelected = getIntent().getParcelableExtra("MARCAS");
            System.out.println(brandSelected.getName());
        }
        if(getIntent().getParcelableExtra("MODELOS") != null){
            modelSelected = getIntent().getParcelableExtra("MODELOS");
        }
        // getIntExtra returns 0 when the extra is absent, so after autoboxing yearSelected is
        // never null here and 0 stands for no year.
        yearSelected = getIntent().getIntExtra("AÑOS",0);
        recoveredFilters = getIntent().getStringArrayListExtra("available_filters");

        if(brandSelected != null){
            brandTV.setText(brandSelected.getName());
        }
        if(modelSelected != null){
            modelTV.setText(modelSelected.getName());
        }
        if(yearSelected != null){
            if(yearSelected == 0) {
                yearTV.setText("");
            }else{
                yearTV.setText(yearSelected.toString());
            }
        }
    }

    /**
     * Counts every focus change, gained or lost, and attaches the spinner listener only from the
     * second call on. Spinner calls onItemSelected for its initial selection, and a listener
     * present then would clear the brand, model and year restored from the intent. Each later call
     * replaces the listener with an equivalent one.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        count++;
        if (count > 1) {
            vehicleTypeSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // A new type invalidates the other three choices, because brands and years are
                    // requested by type id and models by a brand id.
                    selectedVehicleType = (VehicleType) parent.getSelectedItem();
                    clearBrand();
                    clearModel();
                    clearYear();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {}
            });
        }
    }




    /**
     * Giving focus to focusableEditText keeps the search field from holding focus at start;
     * gaining focus there would expand the search layout.
     */
    private void initializeActivity() {
        focusableEditText.requestFocus();
        btnTrash.setVisibility(View.VISIBLE);
        dealerHandler = new DealerHandler(this);
        // Both downloads are started here, and each answers through its own listener built by
        // getDealerPublications or getUserVehicleTypes.
        searchDealerPublications();
        searchDealerVehicleTypes();
    }

    private void setListener() {
        // Clears brand, model and year and sets the result at once while keeping the screen open,
        // so the result carries only the type, with nulls for the other three.
        btnTrash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearModel();
                clearYear();
                clearBrand();
                returnFilters();
            }
        });
        // The result is set before finish so the caller receives the current choices with
        // RESULT_OK.
        filterFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalyticsPusher.trackerSendEvent(handler,getString(R.string.filters),getString(R.string.button_click),getString(R.string.apply_filters_and_go_back));
                returnFilters();
                finish();
            }
        });
        backIconIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moving focus to focusableEditText takes it from the search field, whose focus
                // listener then collapses the search layout; the keyboard is hidden separately.
                focusableEditText.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(focusableEditText.getWindowToken(), 0);
                backIconIV.setVisibility(View.INVISIBLE);
            }
        });

        searchPublicationACTV.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Losing focus collapses the search layout. Gaining it hides the toolbar, shrinks
                // the top spacer to 0 over 200 ms and removes the card's margins.
                if (!hasFocus) {
                    removeFocusBrandAutoComplete();
                }else{
                    backIconIV.setVisibility(View.VISIBLE);

                    toolbar.setVisibility(View.GONE);

                    ValueAnimator anim = ValueAnimator.ofInt(originalHeightWhiteSpace, 0);
                    anim.setDuration(200L);
                    anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            Integer value = (Integer) valueAnimator.getAnimatedValue();
                            SpaceTopV.getLayoutParams().height = value;
                            SpaceTopV.requestLayout();
                        }
                    });
                    anim.start();
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findPublicationCV.getLayoutParams();

                    params.setMargins(0,0,0,0);
                    findPublicationCV.setLayoutParams(params);

                    // Recorded only on the first expansion, so the collapsed height is what
                    // removeFocusBrandAutoComplete later restores.
                    if(normalHeightSearchView == 0){
                        normalHeightSearchView = findPublicationCV.getHeight();
                    }
                    // The expanded card is at least as tall as the toolbar it replaces.
                    findPublicationCV.setMinimumHeight(toolbar.getHeight());

                    // While the field is focused, the search icon clears the typed text;
                    // removeFocusBrandAutoComplete detaches this listener.
                    searchIconIV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            searchPublicationACTV.setText("");
                        }
                    });
                }

            }
        });

        searchPublicationACTV.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text turns the search icon into the trash icon, and empty text turns
                // it back.
                if (s.toString().length() > 0) {
                    searchIconIV.setImageResource(R.drawable.trash_icon_wraped);
                } else {
                    searchIconIV.setImageResource(R.drawable.search_icon_wraped);
                }
            }
        });
        searchPublicationACTV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // This request code is not matched in onActivityResult; only the result codes
                // MUST_RELOAD and DONT_RELOAD coming back from that screen are acted on.
                Intent completeIntent = new Intent(getApplicationContext(), CompleteVehicleActivity.class);
                // Rows are PublicationObject items from the adapter built in
                // getDealerPublications; only the id is passed on.
                PublicationObject publicationObject = (PublicationObject) adapterView.getItemAtPosition(i);
                completeIntent.putExtra("vehicle_id", publicationObject.getId());
                startActivityForResult(completeIntent, ListingFragment.REQUEST_PUBLICATIONS);
            }
        });
        brandTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Brands are requested by type id, so a type is required; otherwise a toast asks
                // for one.
                if (selectedVehicleType != null) {
                    Intent brandIntent = new Intent(getApplicationContext(), SearchFilterActivity.class);
                    brandIntent.putExtra("filter_type", "MARCAS");
                    brandIntent.putExtra("type_id", selectedVehicleType.getId());
                    brandIntent.putExtra("status", status);
                    startActivityForResult(brandIntent, REQUEST_CODE_BRAND);
                    // Brand, model and year are cleared right after the picker starts, so if it
                    // returns without RESULT_OK all three stay empty.
                    clearBrand();
                    clearModel();
                    clearYear();
                } else {
                    Toast.makeText(getApplicationContext(), R.string.select_type, Toast.LENGTH_LONG).show();
                }
            }
        });
        modelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Models are requested by brand id, so a brand must be chosen first.
                if (brandSelected != null) {
                    Intent modelIntent = new Intent(getApplicationContext(), SearchFilterActivity.class);
                    modelIntent.putExtra("filter_type", "MODELOS");
                    modelIntent.putExtra("brand_id", brandSelected.getId());
                    modelIntent.putExtra("status", status);
                    startActivityForResult(modelIntent, REQUEST_CODE_MODEL);
                    // Model and year are cleared as with the brand picker, but the brand is kept.
                    clearModel();
                    clearYear();
                } else {
                    Toast.makeText(getApplicationContext(), R.string.select_brand, Toast.LENGTH_LONG).show();
                }
            }
        });
        yearTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The year picker receives the type id but no status, and choosing a year clears
                // nothing else.
                if (selectedVehicleType != null) {
                    Intent yearIntent = new Intent(getApplicationContext(), SearchFilterActivity.class);
                    yearIntent.putExtra("filter_type", "AÑOS");
                    yearIntent.putExtra("type_id", selectedVehicleType.getId());
                    startActivityForResult(yearIntent, REQUEST_CODE_YEAR);
                } else {
                    Toast.makeText(getApplicationContext(), R.string.select_type, Toast.LENGTH_LONG).show();
                }
            }
        });
    }


    /**
     * Clearing sets null, unlike the 0 read from the intent; both show as empty text.
     */
    private void clearYear() {
        yearTV.setText("");
        yearSelected = null;
    }

    private void clearModel() {
            modelTV.setText("");
            modelSelected = null;
    }

    private void clearBrand() {
        brandSelected = null;
        brandTV.setText("");
    }

    /**
     * Reverses the expansion done when the search field gains focus. It detaches the clear action,
     * empties the text, shows the toolbar, grows the spacer back and restores the card's margins
     * and minimum height.
     */
    private void removeFocusBrandAutoComplete() {
        searchIconIV.setOnClickListener(null);
        searchPublicationACTV.setText("");

        toolbar.setVisibility(View.VISIBLE);
        ValueAnimator anim = ValueAnimator.ofInt(0, originalHeightWhiteSpace);
        anim.setDuration(200L);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Integer value = (Integer) valueAnimator.getAnimatedValue();
                SpaceTopV.getLayoutParams().height = value;
                SpaceTopV.requestLayout();
            }
        });
        anim.start();
        // This direct height is overwritten by the animator's following frames, which end at
        // originalHeightWhiteSpace.
        SpaceTopV.getLayoutParams().height = Convert.dpToPx(22, getApplicationContext());
        searchIconIV.setImageResource(R.drawable.search_icon_wraped);

        SpaceTopV.requestFocus();

        LinearLayout.LayoutParams paramsF = (LinearLayout.LayoutParams) findPublicationCV.getLayoutParams();
        // setMargins takes left, top, right, bottom, so the card gets 8 on each side, 0 above and
        // 30 below, each passed through Convert.dpToPx.
        paramsF.setMargins(Convert.dpToPx(8, getApplicationContext()), Convert.dpToPx(0, getApplicationContext()),
                Convert.dpToPx(8, getApplicationContext()), Convert.dpToPx(30, getApplicationContext()));
        findPublicationCV.setLayoutParams(paramsF);

        // Restores the height recorded on the first expansion; it stays 0 if none was recorded.
        findPublicationCV.setMinimumHeight(normalHeightSearchView);
    }

    /**
     * Builds the callback for the publications download. On OK it rebuilds the autocomplete
     * adapter from the handler's current publications and attaches it to the search field.
     */
    private HandlerCallback.listener getDealerPublications() {
        return new HandlerCallback.listener() {
            @Override
            public void onResponse(int result) {
                // Any result other than OK offers a retry.
                if (result == HandlerCallback.OK) {
                    autoCompletePublicationAdapter = new ContainerAutoCompletePublicationAdapter(getApplicationContext(), R.layout.activity_filter,
                            R.layout.row_publication_autocomplete, dealerHandler.getPublications());
                    searchPublicationACTV.setAdapter(autoCompletePublicationAdapter);
                } else {
                    retryDownload(PUBLICATIONS);
                }
            }
        };
    }

    /**
     * Builds the callback for the type download. On OK it keeps only types whose name appears in
     * recoveredFilters, writes that list back into the handler, fills the spinner and preselects a
     * type; on failure it offers a retry.
     */
    private HandlerCallback.listener getUserVehicleTypes() {
        return new HandlerCallback.listener() {
            @Override
            public void onResponse(int result) {
                if (result == HandlerCallback.OK) {
                    ArrayList<String> arrayListString = new ArrayList<>();
                    ArrayList<VehicleType> arrayListVehicleTypes = new ArrayList<>();

                    for (VehicleType vehicleType : dealerHandler.getUserVehicleTypes()) {
                        arrayListString.add(vehicleType.getName());
                    }
                    // Keeps only names present in recoveredFilters, in the handler's order;
                    // duplicates survive, so names [car, car] stay two entries.
                    arrayListString.retainAll(recoveredFilters);

                    // Each type is added once per matching name, so shared names multiply: types A
                    // and B both named car, with names [car, car], give [A, A, B, B].
                    for (VehicleType vehicleType : dealerHandler.getUserVehicleTypes()) {
                        for (String name : arrayListString){
                            if (name.equals(vehicleType.getName())){
                                arrayListVehicleTypes.add(vehicleType);
                            }
                        }
                    }

                    // From here on, dealerHandler.getUserVehicleTypes returns the filtered list,
                    // which the adapter and the preselection below read.
                    dealerHandler.setUserVehicleTypes(arrayListVehicleTypes);

                    spinnerVehicleTypeAdapter = new SpinnerVehicleTypeAdapter(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item,
                            dealerHandler.getUserVehicleTypes());
                    vehicleTypeSP.setAdapter(spinnerVehicleTypeAdapter);

                    // With a name from the intent, the matching entry is selected; if none
                    // matches, selectedVehicleType keeps the object read from the intent. Without
                    // a name, the first entry is chosen, if there is one.
                    if (vehicleType != null) {
                        // indexOf gives the first equal entry and the loop does not stop, so with
                        // duplicate names the last match becomes selectedVehicleType.
                        for (VehicleType type : dealerHandler.getUserVehicleTypes()) {
                            if (type.getName().equals(vehicleType)) {
                                vehicleTypeSP.setSelection(dealerHandler.getUserVehicleTypes().indexOf(type));
                                selectedVehicleType = type;
                            }
                        }
                    } else if (!dealerHandler.getUserVehicleTypes().isEmpty()) {
                        selectedVehicleType = dealerHandler.getUserVehicleTypes().get(0);
                    }

                    if (vehicleTypePB != null) {
                        vehicleTypePB.setVisibility(View.INVISIBLE);
                    }


                } else {
                    retryDownload(VEHICLE_TYPE);
                }
            }
        };
    }

    /**
     * Shows one indefinite Snackbar with a retry action for the given download. While it is
     * visible, further failures show nothing; if publications fail first and types fail
     * afterwards, the action re-runs only the publications download.
     */
    private void retryDownload(final String function) {
        if (!snackBarVisible) {
            snackBarVisible = true;

            Snackbar snackbar = Snackbar.make(snackBarPosition, R.string.network_error, Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.retry, new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                        if (function.equals(PUBLICATIONS)) {
                                searchDealerPublications();
                            } else {
                                searchDealerVehicleTypes();
                            }
                        }
                    }).setCallback(new Snackbar.Callback() {
                        @Override
                        public void onDismissed(Snackbar snackbar, int event) {
                            // Reset when the Snackbar closes, including after its action is
                            // tapped, so the next failure can show a new one.
                            snackBarVisible = false;
                            super.onDismissed(snackbar, event);
                        }
                    });
            snackbar.show();
        }
    }

    private void searchDealerPublications() {
        dealerHandler.getDealerPublications(getDealerPublications());
    }

    private void searchDealerVehicleTypes() {
        dealerHandler.getDealerVehicleTypes(getUserVehicleTypes(), status);
    }

    /**
     * Writes the current choices under the keys initializeFieldsFromIntent reads, so the caller
     * can pass them back when reopening this screen. It sets RESULT_OK without finishing; each
     * caller decides whether to close.
     */
    private void returnFilters() {
        Intent intent = new Intent();
        intent.putExtra("type_id", selectedVehicleType);
        intent.putExtra("MARCAS", brandSelected);
        intent.putExtra("MODELOS", modelSelected);
        intent.putExtra("AÑOS",yearSelected);
        setResult(RESULT_OK,intent);
        executeActivityAnimation();
    }

    /**
     * Picker results are applied only with RESULT_OK and non-null data; a cancelled picker leaves
     * the cleared field empty. The remaining result codes come from the publication screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_BRAND && resultCode == RESULT_OK && data != null) {
            brandSelected = data.getParcelableExtra("object_returned");
            brandTV.setText(brandSelected.getName());
        } else if (requestCode == REQUEST_CODE_MODEL && resultCode == RESULT_OK && data != null) {
            modelSelected = data.getParcelableExtra("object_returned");
            modelTV.setText(modelSelected.getName());
        } else if (requestCode == REQUEST_CODE_YEAR && resultCode == RESULT_OK && data != null) {
            yearSelected = data.getIntExtra("object_returned", 0);
            yearTV.setText(yearSelected.toString());
        } else if (resultCode == Constants.MUST_RELOAD) {
            setResult(Constants.MUST_RELOAD, data);
            finish();
        } else if (resultCode == Constants.DONT_RELOAD) {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item is the close icon set in onCreate. It finishes without calling
        // returnFilters, so the caller gets the last result set, or RESULT_CANCELED if none.
        // Returning true marks every item as handled.
        if (item.getItemId() == android.R.id.home) {
            finish();
            executeActivityAnimation();
        }
        return true;
    }
}
