/*
 * Collects card details, checks each field in order, and turns the card into a token at the card
 * processor before anything reaches the dealer backend. A valid form calls requestCardToken. Its
 * success reply passes the token id to sendPayment, which posts either a first payment or a card
 * update, depending on the startedInConfigPage flag read in onCreate. The expiry month and year
 * are kept in fields between validation and the request, so validateExpiration must run before the
 * token request. The loader stays up until a failure is shown or the activity finishes.
 */
package com.daltelin.motordealer.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.daltelin.motordealer.R;
import com.daltelin.motordealer.application.AppSingletonQueue;
import com.daltelin.motordealer.application.DealersApp;
import com.daltelin.motordealer.base.SignUpBaseActivity;
import com.daltelin.motordealer.enums.DealerWizardStepEnum;
import com.daltelin.motordealer.models.signUp.ConektaError;
import com.daltelin.motordealer.models.signUp.CreditCard;
import com.daltelin.motordealer.models.signUp.Payment;
import com.daltelin.motordealer.models.signUp.PaymentUpdate;
import com.daltelin.motordealer.services.SignUpService;
import com.daltelin.motordealer.utils.AssetsPropertyReader;
import com.daltelin.motordealer.utils.GoogleAnalyticsPusher;
import com.daltelin.motordealer.utils.InputValidator;
import com.daltelin.motordealer.utils.SharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Card form of the sign-up. The card is turned into a token at the card processor, and only the
 * token is sent: as the first payment of the chosen plan, or, when "started_in_config_page" is
 * set, as the dealer's new card in place of the current one it shows.
 */
public class SignUpPaymentActivity extends SignUpBaseActivity {

    private static final String TAG = "SignUpPaymentActivity";

    @BindView(R.id.coordinatorLayout)
    protected CoordinatorLayout coordinatorLayout;
    @BindView(R.id.progressBarRL)
    protected RelativeLayout progressBarRL;
    @BindView(R.id.toolbar)
    protected Toolbar toolbar;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.formTitleTV)
    protected TextView formTitleTV;
    @BindView(R.id.cardNumberTIL)
    protected TextInputLayout cardNumberTIL;
    @BindView(R.id.cardHolderNameTIL)
    protected TextInputLayout cardHolderNameTIL;
    @BindView(R.id.cardExpirationDateTIL)
    protected TextInputLayout cardExpirationDateTIL;
    @BindView(R.id.cardSecurityCodeTIL)
    protected TextInputLayout cardSecurityCodeTIL;
    @BindView(R.id.termsAndConditionsContainer)
    protected NestedScrollView termsAndConditionsContainer;
    @BindView(R.id.termsAndConditionsLinksTV)
    protected TextView termsAndConditionsLinksTV;
    @BindView(R.id.termsAndConditionsTextTV)
    protected TextView termsAndConditionsTextTV;
    @BindView(R.id.saveBT)
    protected Button saveBT;

    private SignUpService signUpService;
    private Long dealerId;
    private boolean startedInConfigPage;
    /**
     * Month and four-digit year of the expiry field, set by validateExpiration.
     */
    private int expirationMonth;
    private int expirationYear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_payment);
        ButterKnife.bind(this);

        Bundle extras = getIntent().getExtras();
        // Missing extras, or a missing key, give false, which selects the normal sign-up payment
        // path.
        this.startedInConfigPage = extras != null && extras.getBoolean("started_in_config_page");

        this.dealerId = SharedPreferencesUtil.obtainLongFromSharedPreferences(getApplicationContext(), "loggedDealerId");
        // A stored id of 0 is treated as no logged-in dealer. Returning right after finish() keeps
        // the toolbar and form from being set up.
        if (this.dealerId.equals(0L)) {
            Log.e(TAG, "onCreate: " + getString(R.string.required_fields_are_missing));
            finish();
            return;
        }
        this.signUpService = new SignUpService();

        initializeToolbar();
        initializeComponents();
    }

    @Override
    protected void initializeToolbar() {
        setSupportActionBar(toolbar);
        // The same flag chooses the title here and the title, button text and request type
        // elsewhere, so all of them agree on the mode.
        getSupportActionBar().setTitle(getString(startedInConfigPage ? R.string.sign_up_payment_update : R.string.sign_up_payment_method));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.left_arrow_icon_wraped);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the up arrow, simply closes the screen without saving.
        finish();
        return true;
    }

    private void initializeComponents() {
        if (startedInConfigPage) {
            formTitleTV.setText(R.string.sign_up_payment_update_title);
            saveBT.setText(R.string.save);
            // This only replaces the title with the current card's brand and last four digits. If
            // card is null, the generic update title set above stays.
            signUpService.getCurrentDealerPayment(new Response.Listener<CreditCard>() {
                @Override
                public void onResponse(CreditCard card) {
                    if (card != null) {
                        formTitleTV.setText(getString(R.string.sign_up_payment_current_card, card.getBrand(), card.getLast4()));
                    }
                }
            }, dealerId, true, getApplicationContext());
        } else {
            // The price stored with the chosen plan.
            formTitleTV.setText(getString(R.string.sign_up_payment_title,
                    SharedPreferencesUtil.obtainStringFromSharedPreferences(getApplicationContext(), "dealer_plan_selected_price")));
            saveBT.setText(R.string.sign_up_pay);
        }

        termsAndConditionsLinksTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToNextActivity(TermsAndConditionsActivity.class, false);
            }
        });

        saveBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The && chain stops at the first invalid field. Only that field shows its error,
                // and requestCardToken runs only when all four pass. validateExpiration sits
                // inside the chain, so the expiry fields are always fresh when the token request
                // reads them.
                if (InputValidator.validateInput(SignUpPaymentActivity.this, cardNumberTIL, cardNumberTIL.getEditText(), 15, scrollView)
                        && InputValidator.validateInput(SignUpPaymentActivity.this, cardHolderNameTIL, cardHolderNameTIL.getEditText(), null, scrollView)
                        && validateExpiration()
                        && InputValidator.validateInput(SignUpPaymentActivity.this, cardSecurityCodeTIL, cardSecurityCodeTIL.getEditText(), 3, scrollView)) {
                    requestCardToken();
                }
            }
        });
    }

    /**
     * Accepts "MM/AA" (the slash may be left out) for the current month or a later one.
     */
    private boolean validateExpiration() {
        EditText expirationET = cardExpirationDateTIL.getEditText();
        // All non-digits are removed, so "03/27" and "0327" both become "0327". Any length other
        // than 4 is rejected below.
        String digits = expirationET.getText().toString().replaceAll("[^0-9]", "");
        Calendar today = Calendar.getInstance();
        if (digits.length() == 4) {
            expirationMonth = Integer.parseInt(digits.substring(0, 2));
            // Only two year digits are accepted, and they are read as 20YY. For example, "27"
            // gives 2027.
            expirationYear = 2000 + Integer.parseInt(digits.substring(2));
            int currentYear = today.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based while expirationMonth is 1 to 12, so "greater than"
            // lets the current month through. In March MONTH is 2: "03" in the current year passes
            // (3 > 2) and "02" fails.
            if (expirationMonth >= 1 && expirationMonth <= 12 && (expirationYear > currentYear
                    || (expirationYear == currentYear && expirationMonth > today.get(Calendar.MONTH)))) {
                // Clearing the error matters when the user corrects a previously rejected date.
                cardExpirationDateTIL.setError(null);
                return true;
            }
        }
        cardExpirationDateTIL.setError(getString(R.string.sign_up_card_expiration_error));
        // The fields are still updated when the check fails, but requestCardToken is only reached
        // after a true result.
        InputValidator.requestFocus(this, expirationET);
        return false;
    }

    /**
     * Sends the card to the card processor, authenticated with the public key, and goes on with
     * the token it answers.
     */
    private void requestCardToken() {
        // The loader goes on first, so the save button cannot trigger a second token request while
        // this one is pending.
        setLoader(true, progressBarRL, saveBT);
        hideKeyboard(this);
        JSONObject body = new JSONObject();
        try {
            JSONObject card = new JSONObject();
            // Whitespace is removed from the number, so grouped input such as "4242 4242 ..." is
            // sent as one digit string.
            card.put("number", cardNumberTIL.getEditText().getText().toString().replaceAll("\\s", ""));
            card.put("name", cardHolderNameTIL.getEditText().getText().toString().trim());
            // The month is zero-padded to two digits, so 3 is sent as "03". The year is sent as
            // the full four digits.
            card.put("exp_month", String.format("%02d", expirationMonth));
            card.put("exp_year", String.valueOf(expirationYear));
            card.put("cvc", cardSecurityCodeTIL.getEditText().getText().toString().trim());
            body.put("card", card);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The token endpoint is read from server.properties in the app assets on every call.
        String url = new AssetsPropertyReader(this).getProperties("server.properties").getProperty("conekta.tokens.url");
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Only the token id from the processor's reply is passed on. The card data
                        // itself never goes to sendPayment.
                        sendPayment(response.optString("id"));
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the loader is turned off so the user can correct the card and try
                // again.
                setLoader(false, progressBarRL, saveBT);
                showMessage(getCardTokenError(error));
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // The public key is the Basic-auth user name with an empty password. The trailing
                // colon separates the two, and NO_WRAP keeps the encoded value free of line
                // breaks, which would break the header.
                String credentials = DealersApp.getConektaPublicKey() + ":";
                headers.put("Authorization", "Basic " + Base64.encodeToString(credentials.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
                return headers;
            }
        };
        AppSingletonQueue.getInstance(this).addToRequestQueue(request);
    }

    /**
     * The message of the processor's error reply, or a generic one when there is no readable reply.
     */
    private String getCardTokenError(VolleyError error) {
        // If there is no response body, the request never got an answer from the processor. This
        // happens, for example, on a timeout or with no connection.
        if (error.networkResponse == null || error.networkResponse.data == null) {
            return getString(R.string.network_failure);
        }
        try {
            ConektaError conektaError = new Gson().fromJson(new String(error.networkResponse.data, StandardCharsets.UTF_8), ConektaError.class);
            if (conektaError != null && conektaError.getDetails() != null && !conektaError.getDetails().isEmpty()) {
                // Only the first detail's message is shown, even when the processor reports
                // several.
                return conektaError.getDetails().get(0).getMessage();
            }
        } catch (JsonSyntaxException e) {
            Log.d(TAG, "getCardTokenError: " + e);
        }
        // Reached when the body is not valid JSON for ConektaError, or when it has no details.
        return getString(R.string.error);
    }

    private void sendPayment(String tokenCard) {
        // One listener serves both request types. The Pair's first value is the success flag, and
        // the second is an optional server message.
        Response.Listener<Pair<Boolean, String>> listener = new Response.Listener<Pair<Boolean, String>>() {
            @Override
            public void onResponse(Pair<Boolean, String> response) {
                if (response.first) {
                    // The analytics event is sent only after a successful save, never on failure.
                    GoogleAnalyticsPusher.trackerSendEvent(handler, getString(R.string.sign_up), getString(R.string.button_click), getString(R.string.sign_up_payment_method));
                    if (startedInConfigPage) {
                        // In config mode the screen just confirms the save and closes, and the
                        // wizard step is left alone.
                        Toast.makeText(getApplicationContext(), R.string.data_saved_ok, Toast.LENGTH_LONG).show();
                    } else {
                        // The step is recorded before the next screen starts, so the sign-up
                        // resumes at billing info, not payment.
                        setSharedPreferencesBasedOnCurrentStep(DealerWizardStepEnum.DEALER_PAYMENT);
                        startActivity(new Intent(getApplicationContext(), SignUpBillingInfoActivity.class));
                    }
                    // On success the loader is never turned off, because the activity closes.
                    finish();
                } else {
                    // On failure the loader is turned off, which makes the save button usable
                    // again.
                    setLoader(false, progressBarRL, saveBT);
                    showMessage(response.second != null ? response.second : getString(R.string.error));
                }
            }
        };

        if (startedInConfigPage) {
            signUpService.dealerPaymentUpdate(listener, dealerId, new PaymentUpdate(tokenCard), getApplicationContext());
        } else {
            Payment payment = new Payment();
            payment.setDealerId(dealerId);
            // The plan id and payment type id come from preferences stored by earlier wizard
            // screens. This screen does not check them.
            payment.setPlanId(SharedPreferencesUtil.obtainLongFromSharedPreferences(getApplicationContext(), "dealer_plan_selected_id"));
            payment.setPaymentTypeId(SharedPreferencesUtil.obtainLongFromSharedPreferences(getApplicationContext(), "dealer_payment_type_selected_id"));
            payment.setTokenCard(tokenCard);
            signUpService.dealerPayment(listener, payment, getApplicationContext());
        }
    }

    private void showMessage(String message) {
        // Messages are anchored to the coordinator layout so the snackbar sits inside this
        // screen's layout.
        Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG).show();
    }
}
