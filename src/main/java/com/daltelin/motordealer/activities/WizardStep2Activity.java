/*
 * Runs the second wizard screen for publishing a vehicle. It loads the in-progress WizardVehicle
 * from WizardVehicleHandler and fills a form with brand/model, subtype, dealer type, year,
 * mileage, price, payment plan, mileage type and currency. Brand/model suggestions, subtypes and
 * the plan, mileage and currency catalogs arrive through asynchronous listeners, which fill
 * adapters, hide progress bars and reselect earlier choices by id. Spinner listeners copy each
 * choice into wizardVehicle straight away. Text fields are copied only when the forward listener
 * given to ProgressDot validates them, and the object is then stored back through the handler. A
 * failed download shows one retry snackbar, and the retry repeats only the downloads not yet
 * finished.
 */
package com.daltelin.motordealer.activities;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.GravityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.daltelin.motordealer.R;
import com.daltelin.motordealer.adapters.ContainerAutoCompleteAdapter;
import com.daltelin.motordealer.adapters.ContainerAutoCompleteTextView;
import com.daltelin.motordealer.adapters.SpinnerCatalogAdapter;
import com.daltelin.motordealer.base.BaseActivity;
import com.daltelin.motordealer.handler.CatalogHandler;
import com.daltelin.motordealer.handler.DealerHandler;
import com.daltelin.motordealer.handler.WizardVehicleHandler;
import com.daltelin.motordealer.interfaces.HandlerCallback;
import com.daltelin.motordealer.models.Catalog;
import com.daltelin.motordealer.models.GenericObjectModelWithName;
import com.daltelin.motordealer.models.GenericObjectWithValue;
import com.daltelin.motordealer.models.WizardVehicle;
import com.daltelin.motordealer.services.UriService;
import com.daltelin.motordealer.services.VehicleService;
import com.daltelin.motordealer.utils.Constants;
import com.daltelin.motordealer.utils.Convert;
import com.daltelin.motordealer.utils.GoogleAnalyticsPusher;
import com.daltelin.motordealer.utils.ProgressDot;
import com.daltelin.motordealer.utils.SharedPreferencesUtil;
import com.daltelin.motordealer.utils.ValidateEditText;

import java.util.ArrayList;
import java.util.Calendar;

public class WizardStep2Activity extends BaseActivity {

    private VehicleService vehicleService;
    private CatalogHandler catalogHandler;
    private DealerHandler dealerHandler;
    private UriService uriService;
    private SpinnerCatalogAdapter spinnerCatalogAdapterPlan;
    private SpinnerCatalogAdapter spinnerCatalogAdapterMileage;
    private SpinnerCatalogAdapter spinnerCatalogAdapterCurrency;
    private ContainerAutoCompleteAdapter containerAutoCompleteAdapter;
    private ArrayAdapter<String> spinnerArrayAdapterDealerType;
    private ContainerAutoCompleteAdapter placeAutoCompleteAdapter;
    private ArrayList<GenericObjectModelWithName> brandModelList;
    private ArrayList<GenericObjectModelWithName> placeList;
    private WizardVehicle wizardVehicle;
    private Catalog plan;
    private Catalog currency;
    private Catalog milleage;
    private Catalog subtype;
    private WizardVehicleHandler vehicleHandler;
    /**
     * Set to true once the brand list arrives. When requestData runs again from the retry
     * snackbar, it skips the brand download if this is already true.
     */
    private boolean isDownloadBrand;
    /**
     * Set to true once the catalogs arrive, so a retry through requestData skips the catalog
     * download if this is already true.
     */
    private boolean isDownloadCatalog;
    /**
     * True while the retry snackbar is showing. Both the brand and the catalog download can fail,
     * and this keeps a second failure from adding another snackbar.
     */
    private boolean snackBarVisible;

    @BindView(R.id.SpaceTopV)
    LinearLayout SpaceTopV;
    @BindView(R.id.progressPD)
    ProgressDot progressPD;
    @BindView(R.id.minFirstPayET)
    EditText minFirstPayET;
    @BindView(R.id.firstExtraRowPayTR)
    TableRow firstExtraRowPayTR;
    @BindView(R.id.minPayET)
    EditText minPayET;
    @BindView(R.id.payCounts)
    EditText payCounts;
    @BindView(R.id.secondExtraRowPayTR)
    TableRow secondExtraRowPayTR;
    @BindView(R.id.milleageTypePB)
    ProgressBar milleageTypePB;
    @BindView(R.id.milleageTypeSP)
    Spinner milleageTypeSP;
    @BindView(R.id.dealerTypePB)
    ProgressBar dealerTypePB;
    @BindView(R.id.dealerTypeSP)
    Spinner dealerTypeSP;
    @BindView(R.id.mileageET)
    EditText mileageET;
    @BindView(R.id.yearET)
    EditText yearET;
    @BindView(R.id.priceET)
    EditText priceET;
    @BindView(R.id.versionET)
    EditText versionET;
    @BindView(R.id.payPlanPB)
    ProgressBar payPlanPB;
    @BindView(R.id.payPlanSP)
    Spinner payPlanSP;
    @BindView(R.id.currencyPB)
    ProgressBar currencyPB;
    @BindView(R.id.currencySP)
    Spinner currencySP;
    @BindView(R.id.brandModelOptionRL)
    RelativeLayout brandModelOptionRL;
    @BindView(R.id.brandModelACTV)
    ContainerAutoCompleteTextView brandModelACTV;
    @BindView(R.id.subtypePB)
    ProgressBar subtypePB;
    @BindView(R.id.subtypeSP)
    Spinner subtypeSP;
    @BindView(R.id.brandModelIconIV)
    ImageView brandModelIconIV;
    @BindView(R.id.brandModelPB)
    ProgressBar brandModelPB;
    @BindView(R.id.brandModelCV)
    CardView brandModelCV;
    @BindView(R.id.backIconIV)
    ImageView backIconIV;
    @BindView(R.id.snackbarPosition)
    CoordinatorLayout snackBarPosition;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.minFirstPayTIL)
    TextInputLayout minFirstPayTIL;
    /**
     * Holds the brand field's height, taken the first time it gains focus (0 means not taken yet)
     * and written back when it loses focus. newHeightModelCV is likewise filled once, from the
     * theme's action bar size.
     */
    private int oldHeightModelCV = 0;
    private int newHeightModelCV = 0;
    /**
     * The top spacer's full height in pixels, converted from 10dp. The brand field's focus
     * handling animates the spacer down to 0 and back up toward this value.
     */
    private int originalHeightWhiteSpace;

    @BindView(R.id.numberPlateTR)
    TableRow numberPlateTR;
    @BindView(R.id.numberPlateET)
    EditText numberPlateET;

    /**
     * This method is executing by Android when the activity is created.
     * @param savedInstanceState The saved instance state.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wizard_step2);

        // Records a page view under the simple class name.
        GoogleAnalyticsPusher.trackerPageView(handler, getClass().getSimpleName());

        ButterKnife.bind(this);
        initializeToolbar();
        dealerHandler = new DealerHandler(getApplicationContext());
        vehicleHandler = new WizardVehicleHandler(getApplicationContext());
        // The screen cannot work without a vehicle of known type, because requestData and
        // reloadSubtype read that type. Finishing and returning here keeps every later step in
        // onCreate from touching a missing vehicle.
        wizardVehicle = vehicleHandler.getVehicle();
        if (wizardVehicle != null){
            if (wizardVehicle.getType() == null) {
                finish();
                return;
            }
        } else{
            finish();
            return;
        }
        // Computed before the listeners are set, since their spacer animations use this height.
        originalHeightWhiteSpace = Convert.dpToPx(10, getApplicationContext());

        // Ties the progress indicator to the previous and next wizard screens and registers
        // validateInfo's listener as the forward check.
        progressPD.setProgress(1, 4, this, WizardStep1Activity.class, PhotoGalleryActivity.class);
        progressPD.setForwardListener(validateInfo());

        // initializeComponents creates vehicleService, which must exist before onStart's
        // loadExistentData calls reloadSubtype.
        initializeComponents();
        initializeListener();
        loadDealerType();

        // The currency cannot be changed on this screen. Its value comes from the restored or
        // default spinner selection through the currency listener.
        currencySP.setEnabled(false);
    }

    /**
     * Method to validate the fields of the step.
     * @return A listener that reports whether the fields are valid.
     */
    private ProgressDot.ListenerValid validateInfo(){
        return new ProgressDot.ListenerValid() {
            @Override
            public boolean isValid() {
                // Both spinners get adapters only after the catalog download. A null selection
                // therefore means the data is still loading, and the step is refused with a wait
                // message.
                if (payPlanSP.getSelectedItem() != null && milleageTypeSP.getSelectedItem() != null) {

                    boolean succeed = true;
                    View focusView = null;
                    // The plan text is lowercased, trimmed and tested with contains, the same test
                    // the plan spinner listener uses to show the installment fields. Only plans
                    // matching saving_plan or finance require a first payment, an installment
                    // amount and a count.
                    String planLowCased = ((GenericObjectWithValue) payPlanSP.getSelectedItem()).getValue().toLowerCase().trim();
                    if(planLowCased.contains(getString(R.string.saving_plan)) || planLowCased.contains(getString(R.string.finance))) {
                        if (ValidateEditText.isRequired(minFirstPayET, true, false, getString(R.string.choose_min_first_pay))) {
                            float minimum = 0;
                            // The first payment may be 0, while the installment amount and count
                            // must be at least 1. For example, first payment 0, installment 150
                            // and count 12 all pass. Each value that passes is written to
                            // wizardVehicle right away.
                            if (Float.parseFloat(minFirstPayET.getText().toString()) >= minimum) {
                                wizardVehicle.setFirstPay(Float.parseFloat(minFirstPayET.getText().toString()));
                            } else {
                                focusView = minFirstPayET;
                                succeed = false;
                                minFirstPayET.setError(getString(R.string.first_pay_needed_value));
                            }
                        } else {
                            focusView = minFirstPayET;
                            succeed = false;
                        }

                        if (ValidateEditText.isRequired(minPayET, true, false, getString(R.string.choose_min_pay))) {
                            float minimum = 1;
                            if (Float.parseFloat(minPayET.getText().toString()) >= minimum) {
                                wizardVehicle.setPartialPay(Float.parseFloat(minPayET.getText().toString()));
                            } else {
                                focusView = minPayET;
                                succeed = false;
                                minPayET.setError(getString(R.string.min_pay_value_needed));
                            }
                        } else {
                            focusView = minPayET;
                            succeed = false;
                        }

                        // The count is parsed as an integer and must be at least 1, so 0 gets the
                        // pay_count_value_needed error.
                        if (ValidateEditText.isRequired(payCounts, false, true, getString(R.string.choose_pay_counts))) {
                            float minimum = 1;
                            if (Integer.parseInt(payCounts.getText().toString()) >= minimum) {
                                wizardVehicle.setNumberOfPays(Integer.parseInt(payCounts.getText().toString()));
                            } else {
                                focusView = payCounts;
                                succeed = false;
                                payCounts.setError(getString(R.string.pay_count_value_needed));
                            }
                        } else {
                            focusView = payCounts;
                            succeed = false;
                        }
                    }
                    // A brand is set only by picking a suggestion, and it is cleared when the
                    // field text stops matching it. Null therefore means no valid model has been
                    // chosen.
                    if (wizardVehicle.getBrand() == null) {
                        brandModelACTV.setError(getString(R.string.choose_model));
                        focusView = brandModelACTV;
                        succeed = false;
                    }
                    if (ValidateEditText.isRequired(priceET, true, false, getString(R.string.choose_price))) {
                        wizardVehicle.setPrice(Float.parseFloat(priceET.getText().toString()));
                    } else {
                        focusView = priceET;
                        succeed = false;
                    }

                    // When the dealer type label equals new_type, a mileage of 0 is accepted.
                    // Otherwise it must be at least 1: with used selected, 0 gets the error and 5
                    // passes.
                    if (ValidateEditText.isRequired(mileageET, false, true, getString(R.string.choose_mileage))) {
                        float minimum = 1;
                        if (dealerTypeSP.getSelectedItem().toString().equals(getString(R.string.new_type)) && Integer.parseInt(mileageET.getText().toString()) == 0) {
                            wizardVehicle.setMileage(Integer.parseInt(mileageET.getText().toString()));
                        } else if (Integer.parseInt(mileageET.getText().toString()) >= minimum) {
                            wizardVehicle.setMileage(Integer.parseInt(mileageET.getText().toString()));
                        } else {
                            mileageET.setError("El recorrido debe ser mayor a 0");
                            focusView = mileageET;
                            succeed = false;
                        }
                    } else {
                        focusView = mileageET;
                        succeed = false;
                    }

                    // The year must be greater than 1900, so 1900 fails and 1901 passes. Years
                    // more than two past the current one have already been lowered by the year
                    // focus listener.
                    if (ValidateEditText.isRequired(yearET, false, true, getString(R.string.choose_year))) {
                        float minimum = 1900;
                        if (Integer.parseInt(yearET.getText().toString() )> minimum) {
                            wizardVehicle.setYear(Integer.parseInt(yearET.getText().toString()));
                        } else {
                            yearET.setError("El año debe ser mayor a 1900");
                            focusView = yearET;
                            succeed = false;
                        }
                    } else {
                        focusView = yearET;
                        succeed = false;
                    }

                    // These two checks return false before focus is moved or anything is saved,
                    // after the earlier field errors have already been shown.
                    if (subtypeSP.getSelectedItem() == null){
                        Toast.makeText(getApplicationContext(), getString(R.string.choose_subtype), Toast.LENGTH_SHORT).show();
                        return false;

                    }
                    if (dealerTypeSP.getSelectedItem() == null){
                        Toast.makeText(getApplicationContext(), getString(R.string.choose_dealer_type), Toast.LENGTH_SHORT).show();
                        return false;
                    }

                    // focusView holds the last failing field in check order: installments, brand,
                    // price, mileage, year. With a bad price and a bad year, the year field gets
                    // focus.
                    if (!succeed && focusView != null) {
                        focusView.requestFocus();
                    } else {
                        // Version and plate are optional and copied without checks. The whole
                        // object is then stored through vehicleHandler for the next step.
                        wizardVehicle.setVersion(versionET.getText().toString());
                        wizardVehicle.setNumber_plate(numberPlateET.getText().toString());
                        vehicleHandler.setVehicle(wizardVehicle);
                    }
                    // The navigation event is sent only when every check passed.
                    if(succeed){
                        GoogleAnalyticsPusher.trackerSendEvent(handler, getString(R.string.publish_step_2),
                                getString(R.string.button_click_next), getString(R.string.go_to_publish_step_3));
                    }
                    return succeed;

                } else {
                    Toast.makeText(getApplicationContext(), R.string.loading_wait_and_retry_again, Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        };
    }

    @Override
    protected void onStart () {
        super.onStart();
        // Runs on every start, including a return from a later step, so the fields are refilled
        // from wizardVehicle each time.
        loadExistentData();
    }

    /**
     * Method to load the existing vehicle data into the fields.
     */
    private void loadExistentData() {

            // Everything sits in one try, so the first exception ends the restore. The brand label
            // is built first, so with no stored brand none of the fields below get filled.
            try {
                brandModelACTV.setText(wizardVehicle.getBrand().getName().concat(" - ").concat(wizardVehicle.getBrand().getChildList().get(0).getName()));
                if (wizardVehicle.getBrand() != null) {
                    if (wizardVehicle.getBrand().getChildList() != null) {
                        backIconIV.setVisibility(View.GONE);
                        removeFocusBrandAutoComplete();
                        // Restoring a brand also reloads the subtypes for the vehicle type and its
                        // first model. The subtype listener then reselects the stored subtype by
                        // id.
                        this.reloadSubtype(wizardVehicle.getType().getId(), wizardVehicle.getBrand().getChildList().get(0).getId());
                    }
                }
                // Numbers are written with String.valueOf, so unset values appear as 0, or 0.0 for
                // the float fields, rather than blank.
                yearET.setText(String.valueOf(wizardVehicle.getYear()));
                versionET.setText(String.valueOf(wizardVehicle.getVersion()));
                mileageET.setText(String.valueOf(wizardVehicle.getMileage()));
                priceET.setText(String.valueOf(wizardVehicle.getPrice()));
                minPayET.setText(String.valueOf(wizardVehicle.getPartialPay()));
                minFirstPayET.setText(String.valueOf(wizardVehicle.getFirstPay()));
                payCounts.setText(String.valueOf(wizardVehicle.getNumberOfPays()));
                numberPlateET.setText(wizardVehicle.getNumber_plate());
            }catch (Exception e){
            }
        }

    /**
     * Method to initialize the components of data elements.
     */
    private void initializeComponents() {
        // Focus starts on the top spacer, so the brand box, whose focus listener hides the
        // toolbar, does not take focus when the screen opens.
        SpaceTopV.requestFocus();
        vehicleService = new VehicleService();
        uriService = new UriService();
        catalogHandler = new CatalogHandler(getApplicationContext());
        milleage = new Catalog();
        plan = new Catalog();
        this.loadDealerType();
        yearET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // On any focus change with a valid number present, a year more than two past the
                // current one becomes next year. With current year Y, Y+2 stays and Y+3 becomes
                // Y+1.
                if(ValidateEditText.isRequired(yearET,false,true,null)){
                    String yearString = yearET.getText().toString();
                    Calendar calendar = Calendar.getInstance();
                    if(Integer.parseInt(yearString)>calendar.get(Calendar.YEAR)+2) {
                        yearET.setText(String.valueOf(calendar.get(Calendar.YEAR)+1));
                    }
                }
            }
        });

        // The brand adapter receives its real list later, through setDataList, when the download
        // handled in getBrandAndModel returns.
        containerAutoCompleteAdapter = new ContainerAutoCompleteAdapter(getApplicationContext(), R.layout.activity_wizard_step2, R.layout.row_autocomplete, brandModelList);
        placeAutoCompleteAdapter = new ContainerAutoCompleteAdapter(getApplicationContext(), R.layout.activity_wizard_step2, R.layout.row_basic_autocomplete, placeList);
        brandModelACTV.setClearImageVIew(brandModelIconIV);
        // These set the texts and flags of the adapter's fallback rows. The item click listener
        // ignores id -1 and opens a mail chooser for id -2.
        containerAutoCompleteAdapter.setFailFindExtraText(getString(R.string.model));
        containerAutoCompleteAdapter.setFailFindArticle("el");
        containerAutoCompleteAdapter.setMailToSugestion(true);
        containerAutoCompleteAdapter.setHasRightIcon(true);

        brandModelACTV.setAdapter(containerAutoCompleteAdapter);
        snackBarVisible = false;

        // Both flags start false, so requestData below asks for the brands and the catalogs.
        isDownloadBrand = false;
        isDownloadCatalog = false;

        this.requestData();

        // The number-plate row is made visible only when the stored userSelectedCountry preference
        // equals this exact host string.
        if("ecuador.patiotuerca.com".equals(SharedPreferencesUtil.obtainStringFromSharedPreferences(this,"userSelectedCountry"))){
            numberPlateTR.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Method to load the options of new and used
     */
    private void loadDealerType(){
        // Each run builds a new adapter and a new selection listener, replacing the previous ones
        // on dealerTypeSP.
        String[] options = dealerHandler.getDealerTypeOptions();

        spinnerArrayAdapterDealerType = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_spinner_item, options);
        spinnerArrayAdapterDealerType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dealerTypeSP.setAdapter(spinnerArrayAdapterDealerType);

        // A stored AD_SECTION_NEW selects position 0 and AD_SECTION_USED position 1, but only with
        // more than one option; anything else selects position 0. With no stored section and exactly
        // two options, position 1 is the default.
        if(wizardVehicle.getAdSection()!=null){
            if(options.length>1 && wizardVehicle.getAdSection()== Constants.AD_SECTION_NEW) dealerTypeSP.setSelection(0);
            else if(options.length>1 && wizardVehicle.getAdSection() == Constants.AD_SECTION_USED) dealerTypeSP.setSelection(1);
            else dealerTypeSP.setSelection(0);
        } else if (options.length == 2){
            dealerTypeSP.setSelection(1);
            spinnerArrayAdapterDealerType.notifyDataSetChanged();
        } else {
            dealerTypeSP.setSelection(0);
            spinnerArrayAdapterDealerType.notifyDataSetChanged();
        }

        dealerTypeSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                Long adSection;
                // The new type is recognised by comparing the label text with new_type. Choosing
                // it fills in the current year when the vehicle has none, forces mileage to 0 and
                // locks the field, which is the case validation accepts.
                if (dealerTypeSP.getSelectedItem().toString().equals(getString(R.string.new_type))) {
                    Calendar calendar = Calendar.getInstance();
                    // This checks the year stored on wizardVehicle, not the text in yearET.
                    if (wizardVehicle.getYear() == 0) {
                        yearET.setText(String.valueOf(calendar.get(Calendar.YEAR)));
                    }
                    mileageET.setText("0");
                    mileageET.setEnabled(false);
                    mileageET.setInputType(InputType.TYPE_NULL);
                    mileageET.setClickable(false);
                    // Codes written here are AD_SECTION_NEW for new_type and AD_SECTION_USED
                    // otherwise; loadDealerType reads the same codes back to restore the selection.
                    adSection = Long.valueOf(Constants.AD_SECTION_NEW);
                } else {
                    // Choosing used re-enables numeric mileage entry but keeps the current value.
                    // A forced 0 left over from new is then rejected by validation until it is
                    // changed.
                    mileageET.setEnabled(true);
                    mileageET.setClickable(true);
                    mileageET.setInputType(InputType.TYPE_CLASS_NUMBER);
                    adSection = Long.valueOf(Constants.AD_SECTION_USED);
                }
                // The section is stored on the vehicle at once, so loadDealerType can restore the
                // choice when the screen is rebuilt.
                wizardVehicle.setAdSection(adSection);
                dealerTypeSP.setSelection(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * This method is to download the BrandModel, MilleageType, Plan and Currency objects.
     */
    private void requestData() {
        if(!isDownloadBrand) {
            // The icon is swapped for a spinner while the download runs. getBrandAndModel swaps
            // them back whatever the outcome.
            brandModelIconIV.setVisibility(View.GONE);
            brandModelPB.setVisibility(View.VISIBLE);
            vehicleService.getBrandWithModel(this.getBrandAndModel(), uriService, getApplicationContext(), wizardVehicle.getType());
        }
        if(!isDownloadCatalog) {
            payPlanPB.setVisibility(View.VISIBLE);
            // The result arrives in pullExtraInfo's listener, which hides payPlanPB,
            // milleageTypePB and currencyPB.
            catalogHandler.pullCatalog(this.pullExtraInfo(), wizardVehicle.getType());
            milleageTypePB.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This method sets the listeners of the brand/model field and the back icon.
     */
    private void initializeListener(){
        brandModelACTV.setOnItemClickListener( new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long arg) {
                GenericObjectModelWithName selectedItem = (GenericObjectModelWithName) parent.getItemAtPosition(position);

                // -1: "can't find" entry, -2: suggest a model by mail
                if(selectedItem.getId().equals(-1L)) {
                    return;
                } else if(selectedItem.getId().equals(-2L)) {

                    GoogleAnalyticsPusher.trackerSendEvent(handler, getString(R.string.publish_step_2),
                            getString(R.string.brand_model_click), getString(R.string.suggest_model));

                    // ACTION_SENDTO with the mailto resource as its data offers mail apps in the
                    // chooser, with a subject suggesting a model.
                    Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
                    sendIntent.setData(Uri.parse(getString(R.string.mailto)));
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.sugest_model));

                    startActivity(Intent.createChooser(sendIntent, getString(R.string.send_mail)));
                }
                else {
                    // The subtype is cleared first so getSubtype's listener does not try to
                    // reselect the old model's subtype in the new list.
                    wizardVehicle.setBrand(selectedItem);
                    wizardVehicle.setSubtype(null);
                    // The picked brand's first child is taken as its model. Its id and the vehicle
                    // type id choose which subtypes to load.
                    reloadSubtype(wizardVehicle.getType().getId(), selectedItem.getChildList().get(0).getId());
                    // Moving focus to the year makes the brand field lose focus. Its listener then
                    // restores the toolbar and checks the text against the newly stored brand.
                    yearET.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(yearET.getWindowToken(), 0);
                    GoogleAnalyticsPusher.trackerSendEvent(handler, getString(R.string.publish_step_2),
                            getString(R.string.brand_model_click),
                            GoogleAnalyticsPusher.getGoogleAnalyticsLabelForBrandModel(selectedItem.getName(),
                                    selectedItem.getChildList().get(0).getName()));
                }
            }
        });

        brandModelACTV.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // On focus loss, removeFocusBrandAutoComplete validates the text and the field
                // height is reset to the one saved on focus gain. 250 ms later, if the newly
                // focused view is not fully visible, the scroll view moves down by the toolbar's
                // height.
                if (!hasFocus) {

                    backIconIV.setVisibility(View.GONE);
                    removeFocusBrandAutoComplete();

                    ViewGroup.LayoutParams params1 = brandModelACTV.getLayoutParams();
                    params1.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    brandModelACTV.setLayoutParams(params1);
                    brandModelACTV.setError(null);
                    brandModelACTV.getLayoutParams().height = oldHeightModelCV;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isViewCompletelyVisible(getCurrentFocus())) {
                                scrollView.smoothScrollTo(0, scrollView.getScrollY() + toolbar.getHeight());
                            }
                        }
                    }, 250);
                } else {
                    // Heights below 1 mean not yet measured, so each is captured once and reused
                    // on later focus gains.
                    if(oldHeightModelCV<1)oldHeightModelCV = brandModelACTV.getHeight();
                    TypedValue tv = new TypedValue();
                    if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
                    {
                        if(newHeightModelCV<1)
                            newHeightModelCV = TypedValue.complexToDimensionPixelSize(tv.data,getResources().getDisplayMetrics());
                        Log.e(this.toString(),"hrg>"+newHeightModelCV);
                    }
                    backIconIV.setVisibility(View.VISIBLE);
                    // With text present, the right icon becomes a clear button. The click listener
                    // below empties the field, and removeFocusBrandAutoComplete removes that
                    // listener again.
                    if (brandModelACTV.getText().length() > 0) {
                        brandModelIconIV.setImageResource(R.drawable.close_icon_wraped);
                    }
                    // Gaining focus hides the toolbar, shrinks the top spacer from
                    // originalHeightWhiteSpace to 0 over 100 ms and scrolls to the top.
                    toolbar.setVisibility(View.GONE);
                    ValueAnimator valueAnimator = ValueAnimator.ofInt(originalHeightWhiteSpace,0);
                    valueAnimator.setDuration(100);
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            int val = (int) valueAnimator.getAnimatedValue();
                            SpaceTopV.getLayoutParams().height = val;
                            SpaceTopV.requestLayout();

                        }
                    });
                    valueAnimator.start();
                    scrollView.scrollTo(0,0);
                    brandModelIconIV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            brandModelACTV.setText("");
                        }
                    });
                }
            }
        });

        backIconIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back icon ends brand entry by moving focus to the year field and hiding the
                // keyboard, which runs the focus-loss branch above.
                yearET.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(yearET.getWindowToken(), 0);
            }
        });
    }

    private void reloadSubtype(long typeId, long modelId) {
        // The progress bar stays visible until getSubtype's listener fills the spinner. The
        // service takes model id before type id, the reverse of this method's parameters.
        subtypePB.setVisibility(View.VISIBLE);
        vehicleService.getSubtypeByModel(getSubtype(), uriService, getApplicationContext(), modelId, typeId);
    }

    /**
     * This method is to create object with the medthod Listener.
     * @return Return a listener.
     */
    private HandlerCallback.listener pullExtraInfo() {
        return new HandlerCallback.listener() {
            @Override
            public void onResponse(int retrieveValue) {
                // The catalogs are read by the names TYPE-PLAN, MILEAGE and CURRENCY. Results
                // other than OK or FAIL do nothing.
                if (retrieveValue == HandlerCallback.OK) {
                    isDownloadCatalog = true;
                    plan = catalogHandler.getCatalogByName("TYPE-PLAN");
                    milleage = catalogHandler.getCatalogByName("MILEAGE");
                    currency = catalogHandler.getCatalogByName("CURRENCY");
                    spinnerCatalogAdapterMileage = new SpinnerCatalogAdapter(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, milleage);
                    spinnerCatalogAdapterPlan = new SpinnerCatalogAdapter(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, plan);
                    spinnerCatalogAdapterCurrency = new SpinnerCatalogAdapter(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, currency);
                    placeAutoCompleteAdapter.setFailFindExtraText(getString(R.string.city));
                    placeAutoCompleteAdapter.setFailFindArticle("la");
                    placeAutoCompleteAdapter.setMailToSugestion(false);

                    milleageTypeSP.setAdapter(spinnerCatalogAdapterMileage);
                    payPlanSP.setAdapter(spinnerCatalogAdapterPlan);
                    milleageTypePB.setVisibility(View.GONE);
                    currencySP.setAdapter(spinnerCatalogAdapterCurrency);
                    currencyPB.setVisibility(View.GONE);
                    payPlanPB.setVisibility(View.GONE);

                    // Each stored choice is matched by id against the new adapter's items. With no
                    // match, the spinner keeps its default position.
                    if(wizardVehicle.getMileageType()!=null && wizardVehicle.getMileageType().getId()!=null) {
                        for (int i = 0; i < milleageTypeSP.getAdapter().getCount(); i++) {
                            if (wizardVehicle.getMileageType().getId().equals(((GenericObjectWithValue) milleageTypeSP.getItemAtPosition(i)).getId())) {
                                milleageTypeSP.setSelection(i);
                                break;
                            }
                        }
                    }

                    if(wizardVehicle.getCurrency()!=null && wizardVehicle.getCurrency().getId()!=null) {
                        for (int i = 0; i < currencySP.getAdapter().getCount(); i++) {
                            if (wizardVehicle.getCurrency().getId().equals(((GenericObjectWithValue) currencySP.getItemAtPosition(i)).getId())) {
                                currencySP.setSelection(i);
                                break;
                            }
                        }
                    }

                    if(wizardVehicle.getPayPlan()!=null && wizardVehicle.getPayPlan().getId()!=null) {
                        for (int i = 0; i < payPlanSP.getAdapter().getCount(); i++) {
                            if (wizardVehicle.getPayPlan().getId().equals(((GenericObjectWithValue) payPlanSP.getItemAtPosition(i)).getId())) {
                                payPlanSP.setSelection(i);
                                break;
                            }
                        }
                    }

                    // These listeners index the catalog's attribute list by spinner position. That
                    // mapping holds only while SpinnerCatalogAdapter lists the attributes in the
                    // same order.
                    milleageTypeSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                            GenericObjectWithValue mileageType = milleage.getAttibutes().get(position);
                            wizardVehicle.setMileageType(mileageType);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {
                        }
                    });

                    currencySP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                            GenericObjectWithValue moneda = currency.getAttibutes().get(position);
                            wizardVehicle.setCurrency(moneda);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {
                        }
                    });

                    payPlanSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                            GenericObjectWithValue selectedPlan = plan.getAttibutes().get(position);
                            wizardVehicle.setPayPlan(selectedPlan);
                            String planLowCased = selectedPlan.getValue().toLowerCase().trim();
                            // Plans whose text contains saving_plan or finance show the
                            // first-payment and installment rows. Other plans hide them: the
                            // first-payment layout becomes INVISIBLE and keeps its space, while
                            // the second row becomes GONE.
                            if(planLowCased.contains(getString(R.string.saving_plan))
                                    || planLowCased.contains(getString(R.string.finance))) {
                                minFirstPayTIL.setVisibility(View.VISIBLE);
                                secondExtraRowPayTR.setVisibility(View.VISIBLE);

                            } else {
                                minFirstPayTIL.setVisibility(View.INVISIBLE);
                                secondExtraRowPayTR.setVisibility(View.GONE);

                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {
                        }
                    });
                } else if (retrieveValue == HandlerCallback.FAIL) {
                    // A failed catalog download goes to the shared retry snackbar.
                    retry_download();
                }
            }
        };
    }

    /**
     * This method is to remove the focus of brandModelACTV textView.
     */
    private void removeFocusBrandAutoComplete(){

        // The clear-text listener is dropped so the icon no longer empties the field once focus
        // leaves.
        brandModelIconIV.setOnClickListener(null);
        GenericObjectModelWithName brand = wizardVehicle.getBrand();
        // The text is kept only when it equals the stored brand's "Brand - Model" label, built as
        // in loadExistentData. Text typed without picking a suggestion clears both the field and
        // wizardVehicle's brand, so validation then fails on the brand.
        if(brand != null && brandModelACTV.getText().toString().trim().equals(brand.getName().concat(" - ").concat(brand.getChildList().get(0).getName()).trim())){
            toolbar.setVisibility(View.VISIBLE);
            brandModelIconIV.setImageResource(R.drawable.check_icon_wraped);
            SpaceTopV.getLayoutParams().height = 0;
        }else{
            brandModelACTV.setText("");
            wizardVehicle.setBrand(null);
            toolbar.setVisibility(View.VISIBLE);
            // The spacer grows from 0 toward originalHeightWhiteSpace over 100 ms, and the search
            // icon replaces the check icon.
            ValueAnimator valueAnimator = ValueAnimator.ofInt(0,originalHeightWhiteSpace);
            valueAnimator.setDuration(100);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int val = (int) valueAnimator.getAnimatedValue();
                    SpaceTopV.getLayoutParams().height = val;
                    SpaceTopV.requestLayout();

                }
            });
            valueAnimator.start();
            SpaceTopV.getLayoutParams().height = Convert.dpToPx(22, getApplicationContext());
            brandModelIconIV.setImageResource(R.drawable.search_icon_wraped);

        }
    }

    /**
     * This method is to load brand and model objects from the service.
     * @return Return a {@link Response.Listener}.
     */
    public Response.Listener<ArrayList<GenericObjectModelWithName>> getBrandAndModel(){
        return new Response.Listener<ArrayList<GenericObjectModelWithName>>(){
            @Override
            public void onResponse(ArrayList<GenericObjectModelWithName> brandAndModelList){
                // A null list counts as a failure and goes to the retry snackbar. The progress bar
                // is hidden and the icon shown in both cases.
                if(brandAndModelList != null) {
                    containerAutoCompleteAdapter.setDataList(brandAndModelList);
                    isDownloadBrand = true;
                } else {
                    retry_download();
                }
                brandModelPB.setVisibility(View.GONE);
                brandModelIconIV.setVisibility(View.VISIBLE);
            }
        };
    }

    private void retry_download(){
            // Both download listeners call this, and the flag keeps it to one indefinite snackbar.
            // Its retry action calls requestData, which skips any download that already succeeded,
            // and dismissing the snackbar clears the flag.
            if(!snackBarVisible) {
                snackBarVisible = true;
                Snackbar.make(snackBarPosition, R.string.network_error, Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.retry, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                requestData();
                            }
                        }).setCallback(new Snackbar.Callback() {
                    @Override
                    public void onDismissed(Snackbar snackbar, int event) {
                        snackBarVisible = false;
                        super.onDismissed(snackbar, event);
                    }
                }).show();
            }
    }

    /**
     * This method is to implement the back button of your mobile phone.
     */
    @Override
    public void onBackPressed(){
        // An open drawer is closed first. Otherwise ProgressDot's back action handles leaving the
        // step.
        if(drawer!=null && drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else progressPD.backAction();
    }

    /**
     * This method is executing by Android when the activity is resumed.
     */
    @Override
    protected void onResume(){
        // The vehicle is reloaded before super.onResume. Every listener reads the wizardVehicle
        // field, so later choices go to the reloaded object. onStart runs before this, so
        // loadExistentData fills the fields from the object held before the reload.
        wizardVehicle = vehicleHandler.getVehicle();
        super.onResume();
    }

    /**
     * This method is to create ArrayList with the method Listener.
     * @return Return a listener.
     */
    public Response.Listener<ArrayList<GenericObjectWithValue>> getSubtype(){
        return new Response.Listener<ArrayList<GenericObjectWithValue>>(){
            @Override
            public void onResponse(ArrayList<GenericObjectWithValue> subtypeList){
                // Each response builds a new catalog and adapter, replacing the previous subtype
                // list. The stored subtype is reselected by id when it is still present.
                subtype = new Catalog("Subtype",subtypeList);
                final SpinnerCatalogAdapter subtypeAdapter = new SpinnerCatalogAdapter(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, subtype);
                subtypeSP.setAdapter(subtypeAdapter);
                subtypePB.setVisibility(View.GONE);
                if(wizardVehicle.getSubtype()!=null) {
                    for(int i = 0; i < subtypeAdapter.getCount(); i++) {
                        if(subtypeAdapter.getItem(i).getId().equals(wizardVehicle.getSubtype().getId())) {
                            subtypeSP.setSelection(i);
                            break;
                        }
                    }
                }
                subtypeSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                        // The spinner position indexes subtype's attribute list, which is the list
                        // the adapter was built from.
                        GenericObjectWithValue selectedSubtype = subtype.getAttibutes().get(position);
                        wizardVehicle.setSubtype(selectedSubtype);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });
            }
        };
    }

    private boolean isViewCompletelyVisible(View view) {
        // getLocalVisibleRect overwrites scrollBounds with the view's visible part and returns
        // false when none of it is visible. The view counts as fully visible only when that part
        // is as tall as the view, so 60 of 100 px visible gives false.
        Rect scrollBounds = new Rect();
        scrollView.getHitRect(scrollBounds);
        return  view.getLocalVisibleRect(scrollBounds) &&
                scrollBounds.height() >= view.getHeight();
    }
}
