/*
 * Runs the sign-in screen. onCreate shows a logo for the stored country, starts a token request
 * and wires up the views; the sign-in button checks both fields and calls login(). login() needs a
 * non-empty stored "accessToken". Without one it sets loginFailed and offers a retry snackbar,
 * whose action calls getToken() again; the next token response then calls login() exactly once. A
 * successful login routes on the first dealer's sign-up wizard step, to the dashboard, or to one
 * vehicle named by intent extras. Back and the toolbar's up arrow both return to country
 * selection.
 */
package com.daltelin.motordealer.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.daltelin.motordealer.R;
import com.daltelin.motordealer.base.BaseActivity;
import com.daltelin.motordealer.fragments.SignUpOnboardingDialogFragment;
import com.daltelin.motordealer.handler.DealerHandler;
import com.daltelin.motordealer.implementations.UriAndBodyUserImpl;
import com.daltelin.motordealer.models.Dealer;
import com.daltelin.motordealer.models.DealerAdministrator;
import com.daltelin.motordealer.models.UserCredentials;
import com.daltelin.motordealer.models.UserFilter;
import com.daltelin.motordealer.models.UserToken;
import com.daltelin.motordealer.models.signUp.DealerPlan;
import com.daltelin.motordealer.services.SignUpService;
import com.daltelin.motordealer.services.UserService;
import com.daltelin.motordealer.utils.GoogleAnalyticsPusher;
import com.daltelin.motordealer.utils.InputValidator;
import com.daltelin.motordealer.utils.SharedPreferencesUtil;
import com.daltelin.motordealer.utils.SignUpUtils;

import java.util.List;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.singInBT)
    protected Button singInBT;

    @BindView(R.id.singUpBT)
    protected Button singUpBT;

    @BindView(R.id.termsAndConditionsLinkTV)
    protected TextView termsAndConditionsLinkTV;

    @BindView(R.id.loginProgressBarLayout)
    protected RelativeLayout progressBarLayout;

    @BindView(R.id.emailTIL)
    protected TextInputLayout emailTIL;

    @BindView(R.id.emailET)
    protected EditText emailET;

    @BindView(R.id.passwordTIL)
    protected TextInputLayout passwordTIL;

    @BindView(R.id.passwordET)
    protected EditText passwordET;

    @BindView(R.id.forgetPasswordTV)
    protected TextView forgetPasswordTV;

    @BindView(R.id.toolbar)
    protected Toolbar toolbar;

    @BindView(R.id.mainLogo)
    protected ImageView mainLogo;

    @BindView(R.id.snackbarPosition)
    protected CoordinatorLayout coordinatorLayout;

    private UserService userService;

    private SignUpOnboardingDialogFragment onboardingDialogFragment;

    /**
     * Dealer named by the "loggedDealerId" extra; 0 means none. It is only checked when
     * vehicleIdToOpen is not 0.
     */
    private Long dealerIdToOpen = 0L;

    /**
     * Vehicle to open after login, from the "vehicle_id" extra. 0 sends a normal login to the
     * dashboard; any other value opens CompleteVehicleActivity instead.
     */
    private Long vehicleIdToOpen = 0L;

    /**
     * Links login() and the token listener. login() sets it when no access token is stored; the
     * next token response clears it and retries login().
     */
    private boolean loginFailed;

    /**
     * Keeps retryGetToken() from stacking a second snackbar while one is shown; onDismissed clears
     * it.
     */
    private boolean snackBarVisible;

    /**
     * Value of the "finish" extra, passed on unchanged to CompleteVehicleActivity.
     */
    private boolean finshOnBack = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        userService = new UserService(this);
        onboardingDialogFragment = new SignUpOnboardingDialogFragment();

        // The token request starts before the country check, so it is sent even when the screen
        // then goes to country selection.
        getToken();

        String selectedCountry = SharedPreferencesUtil.obtainStringFromSharedPreferences(this, "userSelectedCountry");
        // The stored country string picks the logo. Only "seminuevos.com" also shows onboarding,
        // and only it shows the sign-up button (see setSignUpButton).
        if ("ecuador.patiotuerca.com".equals(selectedCountry)) {
            mainLogo.setImageResource(R.drawable.patio_tuerca_logo);
        } else if ("seminuevos.com".equals(selectedCountry)) {
            mainLogo.setImageResource(R.drawable.seminuevos_logo);
            onboarding();
        } else if ("autofoco.com".equals(selectedCountry)) {
            mainLogo.setImageResource(R.drawable.auto_foco_logo);
        } else if ("peru.todoautos.com.pe".equals(selectedCountry)) {
            mainLogo.setImageResource(R.drawable.todo_autos_logo);
        } else if ("bolivia.patiotuerca.com".equals(selectedCountry)) {
            mainLogo.setImageResource(R.drawable.patio_tuerca_logo);
        } else if ("panama.patiotuerca.com".equals(selectedCountry)) {
            mainLogo.setImageResource(R.drawable.patio_tuerca_logo);
        } else if ("demo".equals(selectedCountry)) {
            mainLogo.setImageResource(R.drawable.latam_autos_logo);
        } else {
            // A missing or unknown country opens country selection. onCreate does not return here,
            // so extras, toolbar and listeners are still set up.
            navigateToNextActivity(CountrySelectionActivity.class, true);
        }

        Intent intent = getIntent();

        // Missing keys fall back to 0L and false, the same as the field defaults, so an intent
        // without these extras gives a plain login.
        if (intent.getExtras() != null) {
            vehicleIdToOpen = intent.getExtras().getLong("vehicle_id", 0L);
            dealerIdToOpen = intent.getExtras().getLong("loggedDealerId", 0L);
            finshOnBack = intent.getExtras().getBoolean("finish", false);
        }

        initializeToolbar();
        setComponentsActions();
        setSignUpButton(selectedCountry);
        GoogleAnalyticsPusher.trackerPageView(handler, getClass().getSimpleName());
    }

    /**
     * Shows the sign-up button only for "seminuevos.com"; for every other country the layout's
     * visibility is left as it is.
     */
    private void setSignUpButton(String selectedCountry) {
        if ("seminuevos.com".equals(selectedCountry)) {
            singUpBT.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initializeToolbar() {
        // The toolbar becomes the action bar. Its up arrow is handled by onOptionsItemSelected,
        // which goes to country selection.
        setSupportActionBar(toolbar);
        if(getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getResources().getString(R.string.start_session));
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.left_arrow_icon_wraped);
    }

    private void getToken() {

        List<UserFilter> userFilters = getUserFilters();

        UriAndBodyUserImpl uriAndBodyDTO = new UriAndBodyUserImpl();
        // The listener acts only when a login attempt is waiting for a token. A token arriving at
        // startup with loginFailed false does nothing.
        userService.getUserToken(new Response.Listener<UserToken>() {
            @Override
            public void onResponse(UserToken response) {
                if (loginFailed) {
                    loginFailed = false;
                    login();
                }
            }
        }, userFilters, uriAndBodyDTO);
    }

    private void setComponentsActions() {

        // The text is "message + space + link". The three spans run from the message length to the
        // end. For example, a 30-char message and a 10-char link give 41 chars, and indices 30 to
        // 41 cover the space and the link. INCLUSIVE_INCLUSIVE makes text inserted at either edge
        // take the styling too.
        SpannableStringBuilder termsAndConditionsSS =
                new SpannableStringBuilder(getString(R.string.terms_and_conditions_message).concat(" ").concat(getString(R.string.terms_and_conditions_link)));

        termsAndConditionsSS.setSpan(new StyleSpan(Typeface.BOLD),
                getString(R.string.terms_and_conditions_message).length(),
                termsAndConditionsSS.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        termsAndConditionsSS.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getApplicationContext(),
                R.color.red)),getString(R.string.terms_and_conditions_message).length(),
                termsAndConditionsSS.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        termsAndConditionsSS.setSpan(new UnderlineSpan(),getString(R.string.terms_and_conditions_message).length(),
                termsAndConditionsSS.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        termsAndConditionsLinkTV.setText(termsAndConditionsSS);

        // The listener is on the whole TextView, so tapping the plain message also opens the
        // terms.
        termsAndConditionsLinkTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateToNextActivity(TermsAndConditionsActivity.class, false);
                GoogleAnalyticsPusher.trackerSendEvent(handler, getString(R.string.login), getString(R.string.button_click), getString(R.string.go_to_terms_and_conditions));
            }
        });

        forgetPasswordTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateToNextActivity(RecoverPasswordActivity.class, false);
                GoogleAnalyticsPusher.trackerSendEvent(handler, getString(R.string.login), getString(R.string.button_click), getString(R.string.go_to_recover_password));
            }
        });

        singInBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Because of &&, the password is not validated while the email check fails. Only
                // the email's result is shown until it passes.
                if(InputValidator.validateInput(LoginActivity.this, emailET, null)
                        && InputValidator.validateInput(LoginActivity.this, passwordET, null)) {
                    GoogleAnalyticsPusher.trackerSendEvent(handler, getString(R.string.login), getString(R.string.button_click), getString(R.string.sign_in));
                    login();
                }
            }
        });

        singUpBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sign-up starts on top of this screen without finishing it, so returning lands
                // back here.
                Intent intent = new Intent(getApplicationContext(), SignUpCreateUserActivity.class);
                startActivity(intent);
            }
        });

        emailET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke validates again, this time also passing the TextInputLayout. The
                // password watcher below does the same.
                InputValidator.validateInput(LoginActivity.this, emailTIL, emailET, null);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        passwordET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                InputValidator.validateInput(LoginActivity.this, passwordTIL, passwordET, null);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Shows the progress overlay and builds credentials from the raw, untrimmed field text. It
     * sends them only when an access token is stored; the else branch handles a missing one.
     */
    private void login() {

        progressBarLayout.setVisibility(View.VISIBLE);

        UserService userService = new UserService(this);

        UserCredentials userCredentials = new UserCredentials();
        userCredentials.setEmail(emailET.getText().toString());
        userCredentials.setPassword(passwordET.getText().toString());

        UriAndBodyUserImpl uriAndBodyDTO = new UriAndBodyUserImpl();


        String accessToken = SharedPreferencesUtil.obtainStringFromSharedPreferences(this,
                "accessToken");

        if (accessToken != null && !accessToken.equals("")) {
            userService.loginUser(new Response.Listener<DealerAdministrator>() {
                @Override
                public void onResponse(final DealerAdministrator response) {
                    // A null response is treated as bad credentials. The password is cleared and
                    // the email is kept.
                    if (response == null) {
                        Toast.makeText(getApplicationContext(), R.string.user_or_password_incorrect,
                                Toast.LENGTH_LONG).show();
                        passwordET.setText("");
                    } else {
                        // A user with no dealers is sent to dealer creation. From here on, only
                        // the first dealer in the list decides the route.
                        if (response.getDealers().isEmpty()) {
                            navigateToNextActivity(SignUpCreateDealerActivity.class, true);
                        } else {
                            List<Dealer> dealers = response.getDealers();
                            if (SignUpUtils.isMotordealerSourceAndWizardIncomplete(dealers.get(0).getDealerSource(),
                                    response.getDealers().get(0).getMotordealerWizardStep(),
                                    getApplicationContext())) {
                                // The analytics user id and the stored sign-up dealer are set
                                // before the wizard step is chosen, so each resumed step starts
                                // with them in place.
                                GoogleAnalyticsPusher.setUserId(response.getDealers().get(0).getId());
                                SignUpUtils.setSignUpDealerInSharedPreferences(
                                        response.getDealers().get(0),
                                        getApplicationContext());
                                // DATA goes to plan selection, PLAN resolves the plan price first,
                                // and PAYMENT goes to billing info. Any other step navigates
                                // nowhere, and the overlay is hidden at the end of onResponse.
                                switch (response.getDealers().get(0).getMotordealerWizardStep()) {
                                    case DEALER_DATA:
                                        navigateToNextActivity(SignUpSelectPlanActivity.class,
                                                true);
                                        break;
                                    case DEALER_PLAN:
                                        progressBarLayout.setVisibility(View.VISIBLE);
                                        SignUpService signUpService = new SignUpService();
                                        signUpService
                                                .getDealerPlans(new Response.Listener<List<DealerPlan>>() {
                                                    @Override
                                                    public void onResponse(List<DealerPlan> dealerPlans) {
                                                        // A null plan list is treated as a failure: the user
                                                        // sees an error toast and is logged out through
                                                        // DealerHandler.
                                                        if (dealerPlans == null) {
                                                            Toast.makeText(getApplicationContext(), getString(R.string.login_error), Toast.LENGTH_LONG).show();
                                                            new DealerHandler(getApplicationContext()).logOut();
                                                        } else {
                                                            // Looks for the plan whose id equals the dealer's
                                                            // planId. On a match it saves that plan's price
                                                            // under "dealer_plan_selected_price" before opening
                                                            // payment type. A null planId matches nothing, so
                                                            // the screen stays here.
                                                            for (DealerPlan dealerPlan : dealerPlans) {
                                                                if (response.getDealers().get(0).getPlanId() != null && response.getDealers().get(0).getPlanId().equals(dealerPlan.getId())) {
                                                                    SharedPreferencesUtil.saveStringInSharedPreferences(getApplicationContext(), "dealer_plan_selected_price", dealerPlan.getPrice());
                                                                    navigateToNextActivity(SignUpPaymentTypeActivity.class, true);
                                                                    progressBarLayout.setVisibility(View.INVISIBLE);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }, getApplicationContext());
                                        break;
                                    case DEALER_PAYMENT:
                                        navigateToNextActivity(SignUpBillingInfoActivity.class, true);
                                        break;
                                }

                            } else {
                                // With no vehicle requested, a finished sign-up goes straight to
                                // the dashboard and this screen is finished.
                                if (vehicleIdToOpen.equals(0L)) {
                                    navigateToNextActivity(TabbedDashboardActivity.class, true);
                                } else {
                                    boolean exists = false;
                                    // Membership is checked against the dealers stored under
                                    // "loggedDealer", not against the response's list. For
                                    // example, dealerIdToOpen 7 and stored ids 3 and 7 set exists
                                    // to true.
                                    for (Dealer d : SharedPreferencesUtil.obtainDealerFromSharedPreferences(getApplicationContext(), "loggedDealer").getDealers()) {
                                        if (d.getId().equals(dealerIdToOpen)) {
                                            exists = true;
                                        }
                                    }

                                    if (exists) {
                                        // Makes the requested dealer the stored "loggedDealerId"
                                        // before opening the vehicle, passing the vehicle id and
                                        // the finish flag along.
                                        SharedPreferencesUtil.saveLongInSharedPreferences(getApplicationContext(), "loggedDealerId", dealerIdToOpen);
                                        Intent intent = new Intent(getApplicationContext(), CompleteVehicleActivity.class);
                                        intent.putExtra("vehicle_id", vehicleIdToOpen);
                                        intent.putExtra("finish", finshOnBack);
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        // If the dealer is not among the stored ones, a toast is
                                        // shown and the screen closes without opening anything.
                                        Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.bad_user), Toast.LENGTH_LONG).show();
                                        finish();
                                    }
                                }
                            }
                        }
                    }
                    // This runs after every branch of the response, including right after the plan
                    // request has been started.
                    progressBarLayout.setVisibility(View.INVISIBLE);
                }
            }, userCredentials, false, uriAndBodyDTO);
        }else{
            // Makes the next token response call login() again, once; the overlay is hidden while
            // the retry is offered.
            loginFailed = true;
            progressBarLayout.setVisibility(View.INVISIBLE);
            retryGetToken();
        }
    }

    /**
     * Every menu item, including the toolbar's up arrow, goes to country selection and is reported
     * as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        goToCuntrySelection();

        return true;
    }

    /**
     * Shows a snackbar that stays until the user acts on it. Its Retry action requests the token
     * again, and with loginFailed still set, that response repeats the login.
     */
    private void retryGetToken() {

        if(!snackBarVisible) {
            snackBarVisible = true;
            Snackbar snackbar = Snackbar
                    .make(coordinatorLayout, R.string.network_error, Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.retry, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getToken();
                        }
                    }).setCallback(new Snackbar.Callback() {
                        @Override
                        public void onDismissed(Snackbar snackbar, int event) {
                            // Any dismissal clears the flag, so a later failed login can show the
                            // snackbar again.
                            snackBarVisible = false;
                            super.onDismissed(snackbar, event);
                        }
                    });

            snackbar.show();
        }
    }

    /**
     * Back never just closes this screen; it goes to country selection instead, like the up arrow.
     */
    @Override
    public void onBackPressed() {

        goToCuntrySelection();
    }

    private void onboarding() {

        // The onboarding dialog is shown until the stored "signUpOnboardingCompleted" flag is
        // true.
        if(!SharedPreferencesUtil.obtainBooleanFromSharedPreferences(getApplicationContext(), "signUpOnboardingCompleted")) {
            onboardingDialogFragment.show(getSupportFragmentManager(), "SignUpOnboardingDialogFragment");
        }
    }

    private void goToCuntrySelection() {

        // The dialog is dismissed first, so it is not left showing over this finishing activity.
        if(onboardingDialogFragment.isVisible()) {
            onboardingDialogFragment.dismiss();
        }

        startActivity(new Intent(this, CountrySelectionActivity.class));
        finish();
    }

}
