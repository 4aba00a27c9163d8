/*
 * Collects billing details for the dealer stored in preferences, either as a step of the sign-up
 * wizard or as an edit screen opened with the started_in_config_page extra, and sends them to the
 * server. onCreate reads the dealer id and the mode, then initializeComponents fills the form,
 * from the server's stored invoice in edit mode or from the sign-up dealer data in shared
 * preferences otherwise, and attaches the listeners. One Invoice object is the shared state: every
 * text watcher writes its field into it, and the place autocomplete sets its province and city
 * ids. The save button posts that invoice through persistData, and finishActivity then either
 * returns to configuration or opens the dashboard, first logging in again or refreshing the
 * associated dealers as needed. Closing an incomplete wizard while at most one dealer exists asks
 * whether to log out.
 */
package com.daltelin.motordealer.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Pair;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.daltelin.motordealer.R;
import com.daltelin.motordealer.adapters.ContainerAutoCompleteAdapter;
import com.daltelin.motordealer.adapters.ContainerAutoCompleteTextView;
import com.daltelin.motordealer.base.SignUpBaseActivity;
import com.daltelin.motordealer.enums.DealerWizardStepEnum;
import com.daltelin.motordealer.handler.DealerHandler;
import com.daltelin.motordealer.implementations.UriAndBodyUserImpl;
import com.daltelin.motordealer.interfaces.HandlerCallback;
import com.daltelin.motordealer.models.DealerAdministrator;
import com.daltelin.motordealer.models.GenericObjectModelWithName;
import com.daltelin.motordealer.models.UserCredentials;
import com.daltelin.motordealer.models.signUp.Dealer;
import com.daltelin.motordealer.models.signUp.Invoice;
import com.daltelin.motordealer.services.SignUpService;
import com.daltelin.motordealer.services.UriService;
import com.daltelin.motordealer.services.UserService;
import com.daltelin.motordealer.services.VehicleService;
import com.daltelin.motordealer.utils.InputValidator;
import com.daltelin.motordealer.utils.SharedPreferencesUtil;

import java.util.ArrayList;

/**
 * Sign-up step and edit screen for invoice data; setLoader, showSnackbar, hideKeyboard,
 * scrollToTop, navigateToNextActivity, executeActivityAnimation and handler are used here without
 * being defined in this class, so they come from SignUpBaseActivity.
 */
public class SignUpBillingInfoActivity extends SignUpBaseActivity {


    /**
     * Cut to 23 characters, the length limit that older Android releases put on log tags.
     */
    private static final String TAG = "SignUpBillingInfoActivi";
    @BindView(R.id.toolbar)
    protected Toolbar toolbar;
    @BindView(R.id.coordinatorLayout)
    protected CoordinatorLayout coordinatorLayout;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.rfcTIL)
    protected TextInputLayout rfcTIL;
    @BindView(R.id.businessNameTIL)
    protected TextInputLayout businessNameTIL;
    @BindView(R.id.addressTIL)
    protected TextInputLayout addressTIL;
    @BindView(R.id.postalCodeTIL)
    protected TextInputLayout postalCodeTIL;
    @BindView(R.id.placeTIL)
    protected TextInputLayout placeTIL;
    @BindView(R.id.emailTIL)
    protected TextInputLayout emailTIL;
    @BindView(R.id.phoneTIL)
    protected TextInputLayout phoneTIL;
    @BindView(R.id.progressBarRL)
    protected RelativeLayout progressBarRL;
    @BindView(R.id.invoiceSW)
    Switch invoiceSW;
    @BindView(R.id.placeACTV)
    ContainerAutoCompleteTextView placeACTV;
    @BindView(R.id.placePB)
    ProgressBar placePB;
    @BindView(R.id.saveBT)
    protected Button saveBT;
    /**
     * Holds the states with their cities from loadCities; it is still null until that response
     * arrives.
     */
    private ArrayList<GenericObjectModelWithName> placeList;
    private ContainerAutoCompleteAdapter placeAutoCompleteAdapter;
    private Long dealerId;
    /**
     * Single invoice shared by every listener and sent by persistData; a field whose input last
     * failed validation holds "" instead of the typed text.
     */
    private Invoice invoice;
    private SignUpService signUpService;
    private DealerHandler dealerHandler;
    private VehicleService vehicleService;
    /**
     * Sign-up dealer data, used only to prefill the form when the screen was not opened from
     * configuration.
     */
    private Dealer dealer;
    /**
     * Evaluated once, when the activity object is constructed and before onCreate runs; the close
     * and back handlers read this stored value and it is never updated afterwards.
     */
    private boolean isWizardIncomplete = isWizardIncomplete();
    /**
     * Selects edit mode: it decides the title, the button text, where the form is prefilled from
     * and which path finishActivity takes.
     */
    private boolean startedInConfigPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_billing_info);
        // Binding must follow setContentView so that the @BindView fields are looked up in the
        // inflated layout.
        ButterKnife.bind(this);

        Bundle extras = getIntent().getExtras();
        // Missing extras and a missing key both give false, so the wizard mode is the default.
        this.startedInConfigPage = extras != null && extras.getBoolean("started_in_config_page");

        this.dealerId = SharedPreferencesUtil.obtainLongFromSharedPreferences(SignUpBillingInfoActivity.this, "loggedDealerId");
        // A stored id of 0 is taken as no dealer; the activity closes before any service, invoice
        // or view setup is done.
        if (this.dealerId.equals(0L)) {
            Log.e(TAG, "onCreate: " + getString(R.string.required_fields_are_missing));
            finish();
            return;
        }

        // Created before initializeComponents, because both the prefill and the listeners write
        // into it.
        invoice = new Invoice();
        invoice.setDealerId(dealerId);

        // The services and handler must exist before initializeComponents, which calls
        // getDealerInvoice and loadCities through them.
        signUpService = new SignUpService();
        vehicleService = new VehicleService();
        dealerHandler = new DealerHandler(getApplicationContext());
        initializeToolbar();
        initializeComponents();
    }

    @Override
    protected void initializeToolbar() {
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setTitle(getString(this.startedInConfigPage ? R.string.sign_up_billing_info_edit : R.string.sign_up_billing_info));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Replaces the up arrow with a close icon; tapping it reaches onOptionsItemSelected.
        toolbar.setNavigationIcon(R.drawable.close_icon_wraped);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handles every menu item, the navigation close included, and always reports it consumed.
        // An incomplete wizard with at most one dealer asks about logging out; otherwise the
        // wizard passes true to restore the previous session dealer, while edit mode passes false,
        // a flag its finishActivity branch ignores.
        if (this.isWizardIncomplete && (this.dealerHandler.countDealersByDealerAdministrator() <= 1)) {
            showDialog();
        } else {
            finishActivity(!this.startedInConfigPage);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Same choice as the toolbar close; super.onBackPressed is not called, so back only leaves
        // through finishActivity or the logout dialog.
        if (this.isWizardIncomplete && (this.dealerHandler.countDealersByDealerAdministrator() <= 1)) {
            showDialog();
        } else {
            finishActivity(!this.startedInConfigPage);
        }
    }

    private void initializeComponents() {
        // Checked before its listener is attached, so this initial state does not run the listener
        // and does not touch the invoice's required flag.
        this.invoiceSW.setChecked(true);
        if (this.startedInConfigPage) {
            // In edit mode the fields are filled later, when the server's invoice arrives.
            getDealerInvoice();
        } else {
            String email = SharedPreferencesUtil.obtainStringFromSharedPreferences(this.getApplicationContext(), "loggedUserEmail");

            String json = SharedPreferencesUtil.obtainStringFromSharedPreferences(this.getApplicationContext(), "sign_up_dealer");
            // With no stored sign-up dealer JSON, the form is seeded from the first dealer of the
            // logged administrator; with no administrator or an empty dealer list the new Dealer
            // stays with its fields unset.
            if (json.isEmpty()) {
                dealer = new Dealer();
                DealerAdministrator dealerDefault = SharedPreferencesUtil.obtainDealerFromSharedPreferences(SignUpBillingInfoActivity.this, "loggedDealer");
                if (dealerDefault != null && !dealerDefault.getDealers().isEmpty()) {
                    dealer.setRuc(dealerDefault.getDealers().get(0).getRuc());
                    dealer.setName(dealerDefault.getDealers().get(0).getName());
                    dealer.setAddress(dealerDefault.getDealers().get(0).getAddress());
                    dealer.setPostalCode(dealerDefault.getDealers().get(0).getPostalCode());
                    // Province is null-checked before toString so a missing id leaves the dealer's
                    // province unset instead of throwing.
                    if (dealerDefault.getDealers().get(0).getProvinceId() != null) {
                        dealer.setProvinceId(dealerDefault.getDealers().get(0).getProvinceId().toString());
                    }
                    dealer.setCityId(String.valueOf(dealerDefault.getDealers().get(0).getCityId()));
                }
            } else {
                dealer = new Gson().fromJson(json, Dealer.class);
            }
            // The text watchers are attached further down, so these setText calls run no
            // validation; that is why the same values are copied into invoice explicitly below.
            this.emailTIL.getEditText().setText(email);
            this.rfcTIL.getEditText().setText(dealer.getRuc());
            this.businessNameTIL.getEditText().setText(dealer.getName());
            this.addressTIL.getEditText().setText(dealer.getAddress());
            this.postalCodeTIL.getEditText().setText(dealer.getPostalCode());
            this.phoneTIL.getEditText().setText(dealer.getCellPhone());
            this.invoice.setRfc(dealer.getRuc());
            this.invoice.setBusinessName(dealer.getName());
            this.invoice.setAddress(dealer.getAddress());
            this.invoice.setPostalCode(dealer.getPostalCode());
            this.invoice.setEmail(email);
            this.invoice.setPhone(dealer.getCellPhone());
            // The ids are copied so the lookup in loadCities can turn them into the place text;
            // the place field itself is not filled here.
            this.invoice.setProvinceId(dealer.getProvinceId());
            this.invoice.setCityId(dealer.getCityId());
        }

        // Turning the switch off sets required to 0, disables every field and blanks it; turning
        // it on enables the fields again but does not refill them.
        this.invoiceSW.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                hideKeyboard(SignUpBillingInfoActivity.this);
                invoice.setRequired(isChecked ? 1 : 0);

                rfcTIL.setEnabled(isChecked);
                businessNameTIL.setEnabled(isChecked);
                addressTIL.setEnabled(isChecked);
                postalCodeTIL.setEnabled(isChecked);
                placeTIL.setEnabled(isChecked);
                emailTIL.setEnabled(isChecked);
                phoneTIL.setEnabled(isChecked);

                if (!isChecked) {
                    // Clearing the texts also fires the text watchers, so the place watcher blanks
                    // the province and city ids in invoice.
                    rfcTIL.getEditText().setText("");
                    businessNameTIL.getEditText().setText("");
                    addressTIL.getEditText().setText("");
                    postalCodeTIL.getEditText().setText("");
                    placeTIL.getEditText().setText("");
                    emailTIL.getEditText().setText("");
                    phoneTIL.getEditText().setText("");

                    // Errors are cleared after the texts, so any error shown while the fields were
                    // being emptied does not remain.
                    rfcTIL.setError(null);
                    businessNameTIL.setError(null);
                    addressTIL.setError(null);
                    postalCodeTIL.setError(null);
                    placeTIL.setError(null);
                    emailTIL.setError(null);
                    phoneTIL.setError(null);
                }
            }
        });

        // placeList is still null at this point; loadCities hands the list to the adapter later
        // through setDataList.
        placeAutoCompleteAdapter = new ContainerAutoCompleteAdapter(
                getApplicationContext(),
                R.layout.activity_sign_up_create_dealer,
                R.layout.row_basic_autocomplete,
                placeList
        );

        placeAutoCompleteAdapter.setFailFindExtraText(getString(R.string.city).toLowerCase());
        placeAutoCompleteAdapter.setFailFindArticle("la");
        placeAutoCompleteAdapter.setMailToSugestion(false);
        placeACTV.setAdapter(placeAutoCompleteAdapter);
        placeACTV.setWrapSelectedText(false);
        // Each list entry carries child entries; picking one stores the entry's id as province and
        // its first child's id as city. For example, an entry with id 9 whose children start with
        // id 42 gives province "9" and city "42". Entries with id -1, or without children, change
        // nothing.
        placeACTV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideKeyboard(SignUpBillingInfoActivity.this);
                GenericObjectModelWithName selectedCity = (GenericObjectModelWithName) parent.getItemAtPosition(position);
                if (selectedCity != null
                        && !selectedCity.getId().equals(-1L)
                        && selectedCity.getChildList() != null
                        && !selectedCity.getChildList().isEmpty()
                ) {
                    invoice.setProvinceId(selectedCity.getId().toString());
                    invoice.setCityId(selectedCity.getChildList().get(0).getId().toString());
                    Log.d(TAG, "placeACTV: onItemClick: invoice: " + invoice);
                    // Rechecks the place field now that a province id is set, so an error shown
                    // earlier can be updated.
                    validatePlaceField(invoice.getProvinceId(), placeTIL);
                }
            }
        });

        // Started only after the adapter exists, because the response hands the list to
        // placeAutoCompleteAdapter.
        loadCities();

        this.addressTIL.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The address placeholder is shown only while the field has focus.
                    addressTIL.getEditText().setHint(getResources().getString(R.string.address_placeholder));
                } else {
                    addressTIL.getEditText().setHint("");
                }
            }
        });

        this.rfcTIL.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each field watcher follows one pattern: text that passes InputValidator is
                // copied into invoice, otherwise the invoice field is set to "". The last argument
                // differs per field, 10 for the tax id and phone, 5 for the postal code and null
                // for name and address.
                if (InputValidator.validateInput(SignUpBillingInfoActivity.this, rfcTIL, rfcTIL.getEditText(), 10)) {
                    invoice.setRfc(rfcTIL.getEditText().getText().toString());
                } else {
                    invoice.setRfc("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        this.businessNameTIL.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (InputValidator.validateInput(SignUpBillingInfoActivity.this, businessNameTIL, businessNameTIL.getEditText(), null)) {
                    invoice.setBusinessName(businessNameTIL.getEditText().getText().toString());
                } else {
                    invoice.setBusinessName("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        this.addressTIL.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (InputValidator.validateInput(SignUpBillingInfoActivity.this, addressTIL, addressTIL.getEditText(), null)) {
                    invoice.setAddress(addressTIL.getEditText().getText().toString());
                } else {
                    invoice.setAddress("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        this.postalCodeTIL.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (InputValidator.validateInput(SignUpBillingInfoActivity.this, postalCodeTIL, postalCodeTIL.getEditText(), 5)) {
                    invoice.setPostalCode(postalCodeTIL.getEditText().getText().toString());
                } else {
                    invoice.setPostalCode("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        this.placeTIL.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change of the place text blanks both ids, so the ids are set only by
                // picking an entry from the list, and any typing after a pick clears them again.
                invoice.setProvinceId("");
                invoice.setCityId("");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        this.emailTIL.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Email uses its own validator; on failure the invoice email becomes "".
                if (InputValidator.validateEmail(SignUpBillingInfoActivity.this, emailTIL, emailTIL.getEditText())) {
                    invoice.setEmail(emailTIL.getEditText().getText().toString());
                } else {
                    invoice.setEmail("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        this.phoneTIL.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (InputValidator.validateInput(SignUpBillingInfoActivity.this, phoneTIL, phoneTIL.getEditText(), 10)) {
                    invoice.setPhone(phoneTIL.getEditText().getText().toString());
                } else {
                    invoice.setPhone("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Edit mode shows a plain save label; the wizard shows the label for continuing to
        // publish.
        this.saveBT.setText(getString(this.startedInConfigPage ? R.string.save : R.string.continue_publish));
        this.saveBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the switch off the invoice is saved without any field checks. With it on,
                // the && chain stops at the first failing check, so later fields are neither
                // checked nor marked; the place check is given invoice's province id, which the
                // place watcher blanks unless a list entry was picked.
                if(!invoiceSW.isChecked()) {
                    persistData();
                } else if (InputValidator.validateInput(SignUpBillingInfoActivity.this, rfcTIL, rfcTIL.getEditText(), 10, scrollView)
                        && InputValidator.validateInput(SignUpBillingInfoActivity.this, businessNameTIL, businessNameTIL.getEditText(), null, scrollView)
                        && InputValidator.validateInput(SignUpBillingInfoActivity.this, addressTIL, addressTIL.getEditText(), null, scrollView)
                        && InputValidator.validateInput(SignUpBillingInfoActivity.this, postalCodeTIL, postalCodeTIL.getEditText(), 5, scrollView)
                        && InputValidator.validateInput(SignUpBillingInfoActivity.this, placeTIL, placeTIL.getEditText(), null, scrollView)
                        && validatePlaceField(invoice.getProvinceId(), placeTIL)
                        && InputValidator.validateEmail(SignUpBillingInfoActivity.this, emailTIL, emailTIL.getEditText())
                        && InputValidator.validateInput(SignUpBillingInfoActivity.this, phoneTIL, phoneTIL.getEditText(), 10)
                ) {
                    persistData();
                }
            }
        });

        // Scrolls to the top so the form opens at its first field.
        scrollToTop(scrollView);
    }

    /**
     * Shows the loader and asks the server for this dealer's invoice; a null response hides the
     * loader and offers an indefinite retry that calls this method again.
     */
    private void getDealerInvoice() {
        hideKeyboard(this);
        setLoader(true, progressBarRL, scrollView);
        this.signUpService.getInvoice(new Response.Listener<Invoice>() {
            @Override
            public void onResponse(Invoice response) {
                setLoader(false, progressBarRL, scrollView);
                if (response == null) {
                    showSnackbar(coordinatorLayout, R.string.error_getting_data,
                            R.string.retry, Snackbar.LENGTH_INDEFINITE, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getDealerInvoice();
                        }
                    }, scrollView);
                } else {
                    // Only an invoice marked required fills the form. The setText calls fire the
                    // watchers, which may blank invoice fields that fail validation, so the
                    // explicit invoice setters that follow run afterwards and override them.
                    if (response.isRequired() == 1) {
                        rfcTIL.getEditText().setText(response.getRfc());
                        businessNameTIL.getEditText().setText(response.getBusinessName());
                        addressTIL.getEditText().setText(response.getAddress());
                        postalCodeTIL.getEditText().setText(response.getPostalCode());
                        emailTIL.getEditText().setText(response.getEmail());
                        phoneTIL.getEditText().setText(response.getPhone());
                        invoice.setRfc(response.getRfc());
                        invoice.setBusinessName(response.getBusinessName());
                        invoice.setAddress(response.getAddress());
                        invoice.setPostalCode(response.getPostalCode());
                        invoice.setEmail(response.getEmail());
                        invoice.setPhone(response.getPhone());
                        invoice.setProvinceId(response.getProvinceId());
                        invoice.setCityId(response.getCityId());

                        // The place watcher blanks both ids whenever the autocomplete text
                        // changes, so the pair returned by the lookup is written back into invoice
                        // after the call.
                        Pair<String, String> locationArray =
                                getLocationAndSetAutompleteText(invoice.getProvinceId(), invoice.getCityId(), placeList, placeACTV);
                        if (locationArray != null) {
                            invoice.setProvinceId(locationArray.first);
                            invoice.setCityId(locationArray.second);
                        }
                    }
                    // The switch was checked in initializeComponents, so a response with required
                    // 0 fires the switch listener, which disables and clears every field and sets
                    // required to 0; a response with required 1 leaves the switch unchanged and
                    // fires nothing.
                    invoiceSW.setChecked(response.isRequired() == 1);
                    scrollToTop(scrollView);
                }
            }
        }, this.dealerId, this.getApplicationContext());
    }

    /**
     * Shows the small place spinner while the states with their cities load; a null response
     * offers an indefinite retry that calls this method again.
     */
    private void loadCities() {
        UriService uriService = new UriService();
        this.placePB.setVisibility(View.VISIBLE);
        vehicleService.getStateWithCity(new Response.Listener<ArrayList<GenericObjectModelWithName>>() {
            @Override
            public void onResponse(ArrayList<GenericObjectModelWithName> response) {
                placePB.setVisibility(View.GONE);
                if (response == null) {
                    showSnackbar(coordinatorLayout, R.string.city_error_getting_data,
                            R.string.retry, Snackbar.LENGTH_INDEFINITE, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadCities();
                        }
                    }, scrollView);
                } else {
                    placeList = response;
                    // Runs the same lookup as getDealerInvoice, with whatever ids invoice holds
                    // when the city list arrives, so the place text can be set whichever of the
                    // two responses comes last.
                    Pair<String, String> locationArray =
                            getLocationAndSetAutompleteText(invoice.getProvinceId(), invoice.getCityId(), placeList, placeACTV);
                    if (locationArray != null) {
                        invoice.setProvinceId(locationArray.first);
                        invoice.setCityId(locationArray.second);
                    }
                    placeAutoCompleteAdapter.setDataList(response);
                }
            }
        }, uriService, this.getApplicationContext());
    }

    /**
     * Sends the current invoice with the loader shown. The pair's first value reports success; on
     * failure the second value decides whether a retry snackbar is shown, and when it is false
     * nothing more is shown by this method.
     */
    private void persistData() {
        setLoader(true, progressBarRL, scrollView);
        hideKeyboard(this);
        this.signUpService.createInvoice(new Response.Listener<Pair<Boolean, Boolean>>() {
            @Override
            public void onResponse(Pair<Boolean, Boolean> response) {
                if (response.first) {
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.data_saved_ok),
                            Toast.LENGTH_LONG).show();

                    // Mark the dealer wizard as complete
                    setSharedPreferencesBasedOnCurrentStep(DealerWizardStepEnum.DEALER_COMPLETE);

                    // Finish after a short delay so the Toast is visible
                    SignUpBillingInfoActivity.this.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // false selects the path after a successful save: edit mode just
                            // closes, the wizard logs in again or refreshes the associated
                            // dealers.
                            finishActivity(false);
                        }
                    }, 1000);
                } else {
                    // The loader is hidden only on failure, so the user can correct the form or
                    // retry.
                    setLoader(false, progressBarRL, scrollView);

                    if (response.second) {
                        showSnackbar(coordinatorLayout, R.string.error,
                                R.string.retry, Snackbar.LENGTH_INDEFINITE, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                persistData();
                            }
                        }, scrollView);
                    }
                }
            }
        }, this.invoice, this.getApplicationContext());
    }

    private void showDialog() {
        // Accept logs out; the cancel button's listener is empty, so pressing it only closes the
        // dialog.
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.AlertDialogStyle)
                .setMessage(getString(R.string.sign_up_exit))
                .setPositiveButton(getString(R.string.accept), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        doLogout();
                    }
                })
                .setNegativeButton(getString(R.string.download_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                })
                .create();
        dialog.show();
        // Coloured after show, because AlertDialog builds its buttons when shown and getButton
        // returns null before that.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.red_disabled));
    }

    /**
     * Three paths: edit mode just closes with an animation and ignores the flag; the wizard with
     * changeSession true, used when leaving by close or back, restores the dealer saved as
     * previous_dealer_in_session and opens the dashboard; with false, used after saving, the
     * session is rebuilt before the dashboard opens.
     */
    private void finishActivity(boolean changeSession) {
        if (this.startedInConfigPage) {
            finish();
            executeActivityAnimation();
        } else {
            if (changeSession) {
                // Switches the handler back to the dealer that was in session before, read from
                // previous_dealer_in_session.
                this.dealerHandler.changeSessionDealerByDealerId(
                        SharedPreferencesUtil.obtainLongFromSharedPreferences(
                                getApplicationContext(),
                                "previous_dealer_in_session"));
                navigateToNextActivity(TabbedDashboardActivity.class, true);
                executeActivityAnimation();
            } else {
                // With no administrator in the handler, the user is logged in again with the
                // stored email and the password kept since sign-up. A failed login logs the user out.
                if (this.dealerHandler.getDealerAdministrator() == null) {
                    String userName = SharedPreferencesUtil.obtainStringFromSharedPreferences(SignUpBillingInfoActivity.this, "loggedUserEmail");
                    String userPassword = SignUpService.loggedUserP;
                    // Both the stored email and the password kept in SignUpService.loggedUserP
                    // must be non-empty for the new login; otherwise the user is logged out.
                    if (!userName.isEmpty() && !userPassword.isEmpty()) {
                        UserService userService = new UserService(SignUpBillingInfoActivity.this);
                        UriAndBodyUserImpl impl = new UriAndBodyUserImpl();
                        UserCredentials userCredentials = new UserCredentials();
                        userCredentials.setEmail(userName);
                        userCredentials.setPassword(userPassword);

                        userService.loginUser(new Response.Listener<DealerAdministrator>() {
                            @Override
                            public void onResponse(final DealerAdministrator dealerAdministrator) {
                                if (dealerAdministrator == null) {
                                    doLogout();
                                } else {
                                    // A successful login opens the dashboard; this path does not
                                    // call executeActivityAnimation.
                                    navigateToNextActivity(TabbedDashboardActivity.class, true);
                                }
                            }
                        }, userCredentials, false, impl);
                    } else {
                        Log.d(TAG, "finishActivity: this should never happens, do logout");
                        doLogout();
                    }
                } else {
                    UriAndBodyUserImpl impl = new UriAndBodyUserImpl();
                    // Only result code OK saves this dealer as the previous session dealer and
                    // opens the dashboard. Any other code has logged out, and the loader is hidden.
                    this.dealerHandler.getAssociatedDealers(new HandlerCallback.listener() {
                        @Override
                        public void onResponse(int resultCode) {
                            if (resultCode == HandlerCallback.OK) {
                                SharedPreferencesUtil.saveLongInSharedPreferences(
                                        getApplicationContext(),
                                        "previous_dealer_in_session",
                                        dealerId);
                                navigateToNextActivity(TabbedDashboardActivity.class, true);
                                executeActivityAnimation();
                            } else {
                                setLoader(false, progressBarRL, scrollView);
                            }
                        }
                    }, impl);
                }
            }
        }
    }

    /**
     * Delegates the logout to the dealer handler; it is reached from the exit dialog and from a
     * failed or impossible new login.
     */
    private void doLogout() {
        this.dealerHandler.logOut();
    }
}
