/*
 * Collects a dealer's business details during sign-up and submits them as a new dealer. onCreate
 * stops at once if no logged user id is stored. Otherwise it restores a draft Dealer from the JSON
 * saved under "sign_up_dealer", unless the screen was opened from the config page or no draft
 * exists. It then wires the form and loads the state-with-city list into the place autocomplete in
 * the background. Text watchers copy each field into the shared dealer object as the user types,
 * storing "" whenever a field fails validation. The button calls persistData, which revalidates
 * every field, sends the dealer and moves on to plan selection. Back and close lead to one of
 * three exits, chosen by startedInConfigPage and the number of administrated dealers.
 */
package com.daltelin.motordealer.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Pair;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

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
import com.daltelin.motordealer.models.GenericObjectModelWithName;
import com.daltelin.motordealer.models.signUp.Dealer;
import com.daltelin.motordealer.services.SignUpService;
import com.daltelin.motordealer.services.UriService;
import com.daltelin.motordealer.services.VehicleService;
import com.daltelin.motordealer.utils.GoogleAnalyticsPusher;
import com.daltelin.motordealer.utils.InputValidator;
import com.daltelin.motordealer.utils.SharedPreferencesUtil;

import java.util.ArrayList;

public class SignUpCreateDealerActivity extends SignUpBaseActivity {
    //region Atributes
    private static final String TAG = "SignUpCreateDealerActiv";

    @BindView(R.id.coordinatorLayout)
    protected CoordinatorLayout coordinatorLayout;

    @BindView(R.id.progressBarRL)
    protected RelativeLayout progressBarRL;

    @BindView(R.id.toolbar)
    protected Toolbar toolbar;

    @BindView(R.id.scrollView)
    ScrollView scrollView;

    @BindView(R.id.rfcTIL)
    protected TextInputLayout rfcTIL;

    @BindView(R.id.dealerNameTIL)
    protected TextInputLayout dealerNameTIL;

    @BindView(R.id.phoneTIL)
    protected TextInputLayout phoneTIL;

    @BindView(R.id.addressTIL)
    protected TextInputLayout addressTIL;

    @BindView(R.id.postalCodeTIL)
    protected TextInputLayout postalCodeTIL;

    @BindView(R.id.placeTIL)
    protected TextInputLayout placeTIL;

    /**
     * Place picker; picking an item fills the dealer's province and city ids, and restored ids are
     * turned back into display text by getLocationAndSetAutompleteText.
     */
    @BindView(R.id.placeACTV)
    ContainerAutoCompleteTextView placeACTV;

    @BindView(R.id.placePB)
    ProgressBar placePB;

    /**
     * Label and action depend on dealer.getId(); a click runs persistData.
     */
    @BindView(R.id.singUpBT)
    protected Button singUpBT;


    private ContainerAutoCompleteAdapter placeAutoCompleteAdapter;
    /**
     * Null until loadCities succeeds, then replaced by the response list; the place adapter is
     * created with this reference before any data arrives.
     */
    private ArrayList<GenericObjectModelWithName> placeList;
    private SignUpService signUpService;
    /**
     * Draft sent by persistData; every form watcher and the place selection write into this single
     * object.
     */
    private Dealer dealer;
    /**
     * Read from the intent extra; when true, any stored draft is ignored, the RUC field stays
     * editable and back simply finishes.
     */
    private boolean startedInConfigPage;
    private DealerHandler dealerHandler;
    private VehicleService vehicleService;
    //endregion

    //region Life cycle
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must precede ButterKnife.bind so the views exist, and binding must
        // precede initializeDealer, which writes into the EditTexts.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_create_dealer);
        ButterKnife.bind(this);
        Bundle extras = getIntent().getExtras();
        // Missing extras or a missing key both give false.
        startedInConfigPage = extras != null && extras.getBoolean("started_in_config_page");

        Long userId = SharedPreferencesUtil.obtainLongFromSharedPreferences(getApplicationContext(), "loggedUserId");
        // A stored id of 0 counts as no logged user; returning here skips every service and view
        // setup.
        if (userId == 0) {
            Log.e(TAG, "onCreate: " + getString(R.string.required_fields_are_missing));
            finish();
            return;
        }
        // initializeDealer may replace the dealer object, so the user id is set afterwards and
        // overrides any id restored from the draft.
        initializeDealer();
        dealer.setUserId(userId.toString());
        signUpService = new SignUpService();
        vehicleService = new VehicleService();
        dealerHandler = new DealerHandler(getApplicationContext());
        // initializeComponents reads dealer.getId(), so it must run after initializeDealer.
        initializeToolbar();
        initializeComponents();
    }
    //endregion

    private void initializeDealer() {
        String jsonDealer = SharedPreferencesUtil.obtainStringFromSharedPreferences(getApplicationContext(), "sign_up_dealer");
        // A fresh dealer also resets the stored plan selection to 0L; the early return skips form
        // prefilling.
        if (startedInConfigPage || jsonDealer.isEmpty()) {
            dealer = new Dealer();
            SharedPreferencesUtil.saveLongInSharedPreferences(getApplicationContext(), "dealer_plan_selected_id", 0L);
            return;
        }

        dealer = new Gson().fromJson(jsonDealer, Dealer.class);
        // A draft without an id keeps its values in the model but leaves the form empty.
        if (dealer.getId() == null)
            return;

        // The watchers are attached later in initializeComponents, so these setText calls do not
        // run validation or overwrite the restored model values.
        rfcTIL.getEditText().setText(dealer.getRuc());
        dealerNameTIL.getEditText().setText(dealer.getName());
        phoneTIL.getEditText().setText(dealer.getCellPhone());
        addressTIL.getEditText().setText(dealer.getAddress());
        postalCodeTIL.getEditText().setText(dealer.getPostalCode());

        // loadCities repeats this lookup once the place list arrives; a non-null pair replaces the
        // province and city ids with its first and second values.
        Pair<String, String> location = getLocationAndSetAutompleteText(dealer.getProvinceId(), dealer.getCityId(), placeList, placeACTV);
        if (location != null) {
            dealer.setProvinceId(location.first);
            dealer.setCityId(location.second);
        }
    }

    @Override
    protected void initializeToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.sign_up_business_info));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Replaces the up arrow with a close icon; presses still reach onOptionsItemSelected.
        toolbar.setNavigationIcon(R.drawable.close_icon_wraped);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the home/close icon, is treated as back.
        return handleBackButton();
    }

    @Override
    public void onBackPressed() {
        handleBackButton();
    }

    /**
     * Checks run in order: config-page start just finishes; more than one dealer reloads dealers
     * and returns to the dashboard; otherwise the exit dialog opens. Every path returns true.
     */
    private boolean handleBackButton() {
        if (startedInConfigPage) {
            finish();
            return true;
        }

        if (dealerHandler.countDealersByDealerAdministrator() > 1) {
            // The loader is shown before the asynchronous reload and is hidden there only on a
            // non-OK code.
            setLoader(true, progressBarRL, scrollView);
            reloadDealersAndNavigateToNextActivity(true);
            return true;
        }

        showDialog();
        return true;
    }

    private void initializeComponents() {
        // placeList is still null here; the adapter receives its data later through setDataList in
        // loadCities.
        placeAutoCompleteAdapter = new ContainerAutoCompleteAdapter(getApplicationContext(), R.layout.activity_sign_up_create_dealer, R.layout.row_basic_autocomplete, placeList);
        placeAutoCompleteAdapter.setFailFindExtraText(getString(R.string.city).toLowerCase());
        placeAutoCompleteAdapter.setFailFindArticle("la");
        placeAutoCompleteAdapter.setMailToSugestion(false);
        placeACTV.setAdapter(placeAutoCompleteAdapter);
        placeACTV.setWrapSelectedText(false);
        placeACTV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideKeyboard(SignUpCreateDealerActivity.this);
                GenericObjectModelWithName selectedItem = ((GenericObjectModelWithName) parent.getItemAtPosition(position));
                // A selection is ignored when it is null, has id -1L, or has no child list,
                // leaving the ids unchanged.
                if (selectedItem == null || selectedItem.getId().equals(-1L) || selectedItem.getChildList() == null || selectedItem.getChildList().isEmpty())
                    return;
                // The province id comes from the selected item and the city id from its first
                // child; for example, an item with id 7 and children 12 and 15 gives province "7"
                // and city "12".
                dealer.setProvinceId(selectedItem.getId().toString());
                dealer.setCityId(selectedItem.getChildList().get(0).getId().toString());
                Log.d(TAG, "onItemClick: dealer: " + dealer);
                validatePlaceField(dealer.getProvinceId(), placeTIL);
            }
        });
        // Starts the asynchronous list load after the adapter is attached, so the response can
        // push data into it.
        loadCities();
        addressTIL.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The address placeholder shows only while the field has focus and is cleared on
                // blur.
                if (hasFocus) {
                    addressTIL.getEditText().setHint(getResources().getString(R.string.address_placeholder));
                } else {
                    addressTIL.getEditText().setHint("");
                }
            }
        });

        // The RUC field is editable only for a dealer without an id or when opened from the config
        // page, so a stored dealer's value stays locked.
        rfcTIL.setEnabled(startedInConfigPage || dealer.getId() == null);
        rfcTIL.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The value is copied only while InputValidator accepts the field; otherwise "" is
                // stored. The model therefore never keeps a rejected value. The fourth argument
                // (10 here, 5 for postal code, null for name and address) is passed to the
                // validator unchanged.
                if (InputValidator.validateInput(SignUpCreateDealerActivity.this, rfcTIL, rfcTIL.getEditText(), 10)) {
                    dealer.setRuc(rfcTIL.getEditText().getText().toString());
                } else {
                    dealer.setRuc("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        dealerNameTIL.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same mirroring as the RUC field, with null as the validator argument.
                if (InputValidator.validateInput(SignUpCreateDealerActivity.this, dealerNameTIL, dealerNameTIL.getEditText(), null)) {
                    dealer.setName(dealerNameTIL.getEditText().getText().toString());
                } else {
                    dealer.setName("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        phoneTIL.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (InputValidator.validateInput(SignUpCreateDealerActivity.this, phoneTIL, phoneTIL.getEditText(), 10)) {
                    dealer.setCellPhone(phoneTIL.getEditText().getText().toString());
                } else {
                    dealer.setCellPhone("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        addressTIL.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (InputValidator.validateInput(SignUpCreateDealerActivity.this, addressTIL, addressTIL.getEditText(), null)) {
                    dealer.setAddress(addressTIL.getEditText().getText().toString());
                } else {
                    dealer.setAddress("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        postalCodeTIL.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule, with 5 as the validator argument.
                if (InputValidator.validateInput(SignUpCreateDealerActivity.this, postalCodeTIL, postalCodeTIL.getEditText(), 5)) {
                    dealer.setPostalCode(postalCodeTIL.getEditText().getText().toString());
                } else {
                    dealer.setPostalCode("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        placeTIL.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit to the place text clears both ids; they are filled again only by a list
                // selection or by the location lookup.
                dealer.setProvinceId("");
                dealer.setCityId("");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // A dealer without an id gets the register label, and a restored dealer with an id gets
        // the continue label.
        singUpBT.setText(getString(dealer.getId() == null ? R.string.sign_up_register_new_account : R.string.continue_publish));
        singUpBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                persistData();
            }
        });
    }

    /**
     * The spinner shows until the response arrives. A null list counts as failure and opens an
     * indefinite snackbar whose retry calls this method again, any number of times.
     */
    private void loadCities() {
        UriService uriService = new UriService();
        placePB.setVisibility(View.VISIBLE);
        vehicleService.getStateWithCity(new Response.Listener<ArrayList<GenericObjectModelWithName>>() {
            @Override
            public void onResponse(ArrayList<GenericObjectModelWithName> objectContainerList) {
                placePB.setVisibility(View.GONE);
                if (objectContainerList == null) {
                    showSnackbar(coordinatorLayout, R.string.city_error_getting_data, R.string.retry, Snackbar.LENGTH_INDEFINITE, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadCities();
                        }
                    }, scrollView);
                } else {
                    // On success the list is stored, restored ids are mapped onto the autocomplete
                    // text, and only then is the adapter refilled.
                    placeList = objectContainerList;
                    Pair<String, String> location = getLocationAndSetAutompleteText(dealer.getProvinceId(), dealer.getCityId(), placeList, placeACTV);
                    if (location != null) {
                        dealer.setProvinceId(location.first);
                        dealer.setCityId(location.second);
                    }
                    placeAutoCompleteAdapter.setDataList(objectContainerList);
                }
            }
        }, uriService, getApplicationContext());
    }

    /**
     * Field checks run in the same order as the form and stop at the first failure. The last check
     * passes the current province id to validatePlaceField, so a place typed without a selection
     * that filled the ids can block the request.
     */
    private void persistData() {
        hideKeyboard(this);

        if (!InputValidator.validateInput(SignUpCreateDealerActivity.this, rfcTIL, rfcTIL.getEditText(), 10, scrollView))
            return;

        if (!InputValidator.validateInput(SignUpCreateDealerActivity.this, dealerNameTIL, dealerNameTIL.getEditText(), null, scrollView))
            return;

        if (!InputValidator.validateInput(SignUpCreateDealerActivity.this, phoneTIL, phoneTIL.getEditText(), 10, scrollView))
            return;

        if (!InputValidator.validateInput(SignUpCreateDealerActivity.this, addressTIL, addressTIL.getEditText(), null, scrollView))
            return;

        if (!InputValidator.validateInput(SignUpCreateDealerActivity.this, postalCodeTIL, postalCodeTIL.getEditText(), 5, scrollView))
            return;

        if (!InputValidator.validateInput(SignUpCreateDealerActivity.this, placeTIL, placeTIL.getEditText(), null, scrollView))
            return;

        if (!validatePlaceField(dealer.getProvinceId(), placeTIL))
            return;

        // The loader stays visible on success because the screen navigates away; only the failure
        // path hides it.
        setLoader(true, progressBarRL, scrollView);
        signUpService.createDealer(new Response.Listener<Pair<Boolean, Boolean>>() {
            @Override
            public void onResponse(Pair<Boolean, Boolean> result) {
                // result.first marks success. On failure, result.second decides whether a retry
                // snackbar appears; when it is false the loader is hidden and nothing else is
                // shown.
                if (result.first) {
                    GoogleAnalyticsPusher.trackerSendEvent(handler, getString(R.string.sign_up), getString(R.string.button_click), getString(R.string.sign_up_create_dealer));
                    // Records DEALER_DATA as the completed wizard step before navigating.
                    setSharedPreferencesBasedOnCurrentStep(DealerWizardStepEnum.DEALER_DATA);
                    // Without an administrator dealer the app goes straight to plan selection;
                    // otherwise the associated dealers are reloaded first, then plan selection
                    // opens.
                    if (dealerHandler.getDealerAdministrator() == null) {
                        finishAndNavigateToNextActivity();
                    } else {
                        reloadDealersAndNavigateToNextActivity(false);
                    }
                    return;
                }

                setLoader(false, progressBarRL, scrollView);
                if (!result.second)
                    return;

                // The retry reruns persistData in full, including all validations.
                showSnackbar(coordinatorLayout, R.string.error, R.string.retry, Snackbar.LENGTH_INDEFINITE, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        persistData();
                    }
                }, scrollView);

            }
        }, dealer, true, getApplicationContext());
    }

    /**
     * Reloads the associated dealers, and continues only on code OK; any other code has logged out,
     * and the loader is hidden. Going back restores the dealer
     * stored as "previous_dealer_in_session" and opens the dashboard; otherwise plan selection
     * opens.
     */
    private void reloadDealersAndNavigateToNextActivity(final boolean isGoingBack) {
        UriAndBodyUserImpl uriAndBodyUser = new UriAndBodyUserImpl();
        dealerHandler.getAssociatedDealers(new HandlerCallback.listener() {
            @Override
            public void onResponse(int code) {
                if (code != HandlerCallback.OK) {
                    setLoader(false, progressBarRL, scrollView);
                    return;
                }

                if (isGoingBack) {
                    // The dealer id saved under "previous_dealer_in_session" becomes the session
                    // dealer before the dashboard opens.
                    dealerHandler.changeSessionDealerByDealerId(SharedPreferencesUtil.obtainLongFromSharedPreferences(getApplicationContext(), "previous_dealer_in_session"));
                    navigateToNextActivity(TabbedDashboardActivity.class, true);
                } else {
                    finishAndNavigateToNextActivity();
                }
            }
        }, uriAndBodyUser);
    }

    private void finishAndNavigateToNextActivity() {
        // The next screen is started before finish, so this activity leaves the back stack behind
        // it.
        startActivity(new Intent(getApplicationContext(), SignUpSelectPlanActivity.class));
        finish();
    }

    private void showDialog() {
        // Accepting logs the user out through dealerHandler; cancelling only dismisses the dialog.
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.AlertDialogStyle)
                .setMessage(getString(R.string.sign_up_exit))
                .setPositiveButton(getString(R.string.accept), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dealerHandler.logOut();
                    }

                })
                .setNegativeButton(getString(R.string.download_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //do nothing
                    }
                })
                .create();
        dialog.show();
        // The negative button is recoloured after show() because AlertDialog buttons are created
        // only when the dialog is shown.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                .setTextColor(getResources().getColor(R.color.red_disabled));
    }
}
