/*
 * Wraps the sign-up and billing REST calls behind callback methods. Each method checks its input
 * locally, enqueues a Retrofit call, and reports the outcome through a Volley Response.Listener,
 * with every path ending in a single listener call. On bad input the listener runs synchronously
 * before the method returns; otherwise it runs later from the Retrofit callback. All calls except
 * checkIfUserAlreadyExists and createUser need a non-empty "accessToken" already in
 * SharedPreferences, and no method here writes that key. createUser, createDealer and
 * cancelDealerPayment also write SharedPreferences keys and the static loggedUserP that later
 * screens read.
 */
package com.daltelin.motordealer.services;

import android.content.Context;
import android.util.Log;
import android.util.Pair;
import android.widget.Toast;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.daltelin.motordealer.R;
import com.daltelin.motordealer.enums.DealerSubscriptionStatusEnum;
import com.daltelin.motordealer.models.signUp.BaseResponse;
import com.daltelin.motordealer.models.signUp.CreditCard;
import com.daltelin.motordealer.models.signUp.Dealer;
import com.daltelin.motordealer.models.signUp.DealerPlan;
import com.daltelin.motordealer.models.signUp.DealerResponse;
import com.daltelin.motordealer.models.signUp.DealerUser;
import com.daltelin.motordealer.models.signUp.DealerUserResponse;
import com.daltelin.motordealer.models.signUp.ErrorMessages;
import com.daltelin.motordealer.models.signUp.Invoice;
import com.daltelin.motordealer.models.signUp.InvoiceResponse;
import com.daltelin.motordealer.models.signUp.OverrideDealerPlan;
import com.daltelin.motordealer.models.signUp.OverrideDealerPlanResponse;
import com.daltelin.motordealer.models.signUp.Payment;
import com.daltelin.motordealer.models.signUp.PaymentType;
import com.daltelin.motordealer.models.signUp.PaymentUpdate;
import com.daltelin.motordealer.utils.SharedPreferencesUtil;
import com.daltelin.motordealer.utils.SignUpApiUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

public class SignUpService {

    /**
     * Local validation failures log at error level, while server errors and network failures log
     * at debug level.
     */
    private static final String TAG = "SignUpService";

    /** The new user's password, kept in memory only, for the log in that ends the sign-up wizard. */
    public static String loggedUserP = "";

    /**
     * Built once per SignUpService instance through Retrofit's create, so every method of one
     * instance shares the same SignUpApi proxy.
     */
    SignUpApi apiClient = SignUpApiClient.getRetrofitInstance().create(SignUpApi.class);

    /**
     * Passes the server's Boolean through on a 2xx response, and false for an empty email, an
     * error status or a network failure. A false result therefore does not tell "no such user"
     * apart from "check failed". No session token is sent.
     */
    public void checkIfUserAlreadyExists(final Response.Listener<Boolean> listener, String userEmail, Context context) {

        //valdiate request
        if(userEmail == null || userEmail.isEmpty()){
            Log.e(TAG, "[ERROR] checkIfUserAlreadyExists: "+ context.getString(R.string.required_fields_are_missing));
            listener.onResponse(false);
            return;
        }

        Call<BaseResponse<Boolean>> call = apiClient.checkIfUserAlreadyExists(userEmail);

        //send request
        call.enqueue(new Callback<BaseResponse<Boolean>>() {
            @Override
            public void onResponse(Call<BaseResponse<Boolean>> call, retrofit2.Response<BaseResponse<Boolean>> response) {

                //validate on sucess response
                if (response.isSuccessful()) {
                    // The boxed value is forwarded exactly as the server sent it, without a null
                    // default.
                    Boolean resultBoolean = response.body().getData();
                    Log.d(TAG, "[INFO] checkIfUserAlreadyExists onResponse data:" + resultBoolean);
                    listener.onResponse(resultBoolean);

                } else {
                    // The parsed error messages are only logged here; nothing is shown to the user
                    // and the listener just gets false.
                    BaseResponse errorResponse = SignUpApiUtils.parseError(response);
                    Log.d(TAG, "[ERROR] checkIfUserAlreadyExists onResponse error: code: "+ response.code());
                    Log.d(TAG, "[ERROR] checkIfUserAlreadyExists onResponse error: msgs: "+ errorResponse.getMessages());
                    listener.onResponse(false);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<Boolean>> call, Throwable t) {
                Log.d(TAG, "[ERROR] checkIfUserAlreadyExists onFailure" + call + "\n\n" + t);
                t.printStackTrace();
                listener.onResponse(false);
            }
        });

    }


    /**
     * Registers the user and, on success, stores the login data before reporting true. Any
     * rejection (null, isValid false, error status, network failure) reports false with nothing
     * stored.
     */
    public void createUser(final Response.Listener<Boolean> listener, DealerUser dealerUser, Context context) {

        //valdiate request
        if(dealerUser == null || !dealerUser.isValid()){
            Log.e(TAG, "[ERROR] createUser: "+ context.getString(R.string.required_fields_are_missing));
            listener.onResponse(false);
            return;
        }

        Call<BaseResponse<DealerUserResponse>> call = apiClient.createUser(dealerUser);

        //send request
        call.enqueue(new Callback<BaseResponse<DealerUserResponse>>() {
            @Override
            public void onResponse(Call<BaseResponse<DealerUserResponse>> call, retrofit2.Response<BaseResponse<DealerUserResponse>> response) {

                //validate on sucess response
                if (response.isSuccessful()) {
                    Log.d(TAG, "[INFO] createUser onResponse data:" + response);
                    DealerUserResponse dealerUserResponse = response.body().getData();
                    // These three keys are "loggedUserId", "loggedUserToken" and
                    // "loggedUserEmail". The token goes to "loggedUserToken", not to the
                    // "accessToken" key the later calls read.
                    SharedPreferencesUtil.saveLongInSharedPreferences(context, "loggedUserId", dealerUserResponse.getUserId());
                    SharedPreferencesUtil.saveStringInSharedPreferences(context, "loggedUserToken", dealerUserResponse.getToken());
                    SharedPreferencesUtil.saveStringInSharedPreferences(context, "loggedUserEmail", dealerUserResponse.getEmail());
                    // The password comes from the request object, and the static field keeps it
                    // after this service instance is gone.
                    loggedUserP = dealerUser.getPassword();

                    // The listener fires only after all four values above are assigned.
                    listener.onResponse(true);

                } else {
                    //on error response
                    BaseResponse errorResponse = SignUpApiUtils.parseError(response);
                    Log.d(TAG, "[ERROR] createUser onResponse error: code: "+ response.code());
                    Log.d(TAG, "[ERROR] createUser onResponse error: msgs: "+ errorResponse.getMessages());
                    listener.onResponse(false);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<DealerUserResponse>> call, Throwable t) {
                Log.d(TAG, "[ERROR] createUser onFailure" + call + "\n\n" + t);
                t.printStackTrace();
                listener.onResponse(false);
            }
        });

    }


    /**
     * Creates the dealer and reports a Pair whose first value is success. The second value is true
     * only when the server's first error message was toasted in the default branch, or on a
     * network failure. Examples: a 409 shows rfc_error and gives (false,false). A 500 whose
     * messages hold one entry toasts its text and gives (false,true). A timeout gives (false,true)
     * with no toast.
     */
    public void createDealer(final Response.Listener<Pair<Boolean, Boolean>> listener, Dealer dealer, boolean persistDealerId, Context context) {

        //valdiate request
        if(dealer == null || !dealer.isValid()){
            Log.e(TAG, "[ERROR] createDealer: "+ context.getString(R.string.required_fields_are_missing));
            listener.onResponse(Pair.create(false, false));
            return;
        }
        //validate sesion token exists
        String sesionToken = SharedPreferencesUtil.obtainStringFromSharedPreferences(context, "accessToken");
        if(sesionToken.isEmpty()){
            listener.onResponse(Pair.create(false, false));
            return;
        }

        Call<BaseResponse<DealerResponse>> call = apiClient.createDealer(sesionToken, dealer);

        //send request
        call.enqueue(new Callback<BaseResponse<DealerResponse>>() {
            @Override
            public void onResponse(Call<BaseResponse<DealerResponse>> call, retrofit2.Response<BaseResponse<DealerResponse>> response) {

                //validate on sucess response
                if (response.isSuccessful()) {
                    Log.d(TAG, "[INFO] createDealer onResponse data:" + response);
                    DealerResponse dealerResponse = response.body().getData();

                    //assign id to "dealer" object and transform it into json
                    dealer.setId(dealerResponse.getDealerId());
                    Gson gson = new Gson();
                    String dealerJson = gson.toJson(dealer);
                    //save received dealer as json into SharedPreferences
                    SharedPreferencesUtil.saveStringInSharedPreferences(context, "sign_up_dealer", dealerJson);

                    //store dealer id only when requested
                    if(persistDealerId) {
                        SharedPreferencesUtil.saveLongInSharedPreferences(context, "loggedDealerId", dealerResponse.getDealerId());
                    }
                    listener.onResponse(Pair.create(true, false));

                } else {
                    //on error response
                    BaseResponse errorResponse = SignUpApiUtils.parseError(response);
                    Log.d(TAG, "[ERROR] createDealer onResponse error: code: "+ response.code());
                    Log.d(TAG, "[ERROR] createDealer onResponse error: msgs: "+ errorResponse.getMessages());

                    //validate response code
                    switch (response.code()) {
                        case 400:
                            Toast.makeText(context, context.getString(R.string.postal_code_error), Toast.LENGTH_SHORT).show();
                            listener.onResponse(Pair.create(false, false));
                            break;
                        case 409:
                            Toast.makeText(context, context.getString(R.string.rfc_error), Toast.LENGTH_LONG).show();
                            listener.onResponse(Pair.create(false, false));
                            break;
                        default:
                            // Only here can a server reply set the second value to true, and only
                            // if at least one message exists; an empty or null list gives
                            // (false,false) with no toast.
                            if(errorResponse.getMessages() != null && !errorResponse.getMessages().isEmpty()) {
                                // BaseResponse is used raw here, so the list elements must be cast
                                // to ErrorMessages before reading their text.
                                Toast.makeText(context, ((ErrorMessages) errorResponse.getMessages().get(0)).getText(), Toast.LENGTH_SHORT).show();
                                listener.onResponse(Pair.create(false, true));
                            }else{
                                listener.onResponse(Pair.create(false, false));
                            }
                            break;
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<DealerResponse>> call, Throwable t) {
                Log.d(TAG, "[ERROR] createDealer onFailure" + call + "\n\n" + t);
                t.printStackTrace();
                // A network failure gives the same Pair as a toasted server message, (false,true),
                // but shows no toast.
                listener.onResponse(Pair.create(false, true));
            }
        });

    }


    /**
     * Three outcomes reach the listener: an empty list when there is no session token, null on an
     * error status or network failure, and the server's list otherwise. Callers must handle both
     * null and empty.
     */
    public void getDealerPlans(final Response.Listener<List<DealerPlan>> listener, Context context) {

        //validate sesion token exists
        String sesionToken = SharedPreferencesUtil.obtainStringFromSharedPreferences(context, "accessToken");
        if(sesionToken.isEmpty()){
            listener.onResponse(new ArrayList<>());
            return;
        }

        Call<BaseResponse<List<DealerPlan>>> call = apiClient.getDealerPlans(sesionToken);

        //send request
        call.enqueue(new Callback<BaseResponse<List<DealerPlan>>>() {
            @Override
            public void onResponse(Call<BaseResponse<List<DealerPlan>>> call, retrofit2.Response<BaseResponse<List<DealerPlan>>> response) {

                //validate on sucess response
                if (response.isSuccessful()) {
                    List<DealerPlan> dealerPlans = response.body().getData();
                    Log.d(TAG, "[INFO] getDealerPlans onResponse data:" + dealerPlans);
                    listener.onResponse(dealerPlans);

                } else {
                    BaseResponse errorResponse = SignUpApiUtils.parseError(response);
                    Log.d(TAG, "[ERROR] getDealerPlans onResponse error: code: "+ response.code());
                    Log.d(TAG, "[ERROR] getDealerPlans onResponse error: msgs: "+ errorResponse.getMessages());
                    listener.onResponse(null);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<List<DealerPlan>>> call, Throwable t) {
                Log.d(TAG, "[ERROR] getDealerPlans onFailure" + call + "\n\n" + t);
                t.printStackTrace();
                listener.onResponse(null);

            }
        });

    }


    /**
     * Reports true on any 2xx; the response data is only logged. displayErrorMsg controls whether
     * the server's first message, or the exception message, is toasted through the error_message
     * format string.
     */
    public void overrideDealerPlan(final Response.Listener<Boolean> listener, OverrideDealerPlan overrideDealerPlan, boolean displayErrorMsg, Context context) {
        //validate sesion token exists
        String sesionToken = SharedPreferencesUtil.obtainStringFromSharedPreferences(context, "accessToken");

        //valdiate request
        if(sesionToken.isEmpty() || overrideDealerPlan == null || !overrideDealerPlan.isValid()){
            // The request object is appended to the log through its toString, so a null request
            // prints as "null".
            Log.e(TAG, "[ERROR] overrideDealerPlan: " +  context.getString(R.string.required_fields_are_missing) + overrideDealerPlan);
            listener.onResponse(false);
            return;
        }

        Call<BaseResponse<OverrideDealerPlanResponse>> call = apiClient.overrideDealerPlan(sesionToken, overrideDealerPlan);

        //send request
        call.enqueue(new Callback<BaseResponse<OverrideDealerPlanResponse>>() {
            @Override
            public void onResponse(Call<BaseResponse<OverrideDealerPlanResponse>> call, retrofit2.Response<BaseResponse<OverrideDealerPlanResponse>> response) {

                //validate on sucess response
                if (response.isSuccessful()) {
                    OverrideDealerPlanResponse overrideDealerPlanResponse = response.body().getData();
                    Log.d(TAG, "[INFO] overrideDealerPlan onResponse data:" + overrideDealerPlanResponse);
                    listener.onResponse(true);

                } else {
                    //on error response
                    BaseResponse errorResponse = SignUpApiUtils.parseError(response);
                    Log.d(TAG, "[ERROR] overrideDealerPlan onResponse error: code: "+ response.code());
                    Log.d(TAG, "[ERROR] overrideDealerPlan onResponse error: msgs: "+ errorResponse.getMessages());
                    // All three conditions must hold for a toast. A caller passing false, or a
                    // reply with no messages, gets just the false result.
                    if(displayErrorMsg && errorResponse.getMessages() != null && !errorResponse.getMessages().isEmpty()) {
                        Toast.makeText(context, context.getResources().getString(R.string.error_message, ((ErrorMessages) errorResponse.getMessages().get(0)).getText()), Toast.LENGTH_LONG).show();
                    }
                    listener.onResponse(false);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<OverrideDealerPlanResponse>> call, Throwable t) {
                Log.d(TAG, "[ERROR] overrideDealerPlan onFailure: " + call + "\n\n" + t);
                t.printStackTrace();
                if(displayErrorMsg){
                    // The exception text is put into the same error_message format used for server
                    // messages.
                    Toast.makeText(context, context.getResources().getString(R.string.error_message,t.getMessage()), Toast.LENGTH_LONG).show();
                }
                listener.onResponse(false);
            }
        });

    }


    /**
     * Fetches the dealer's Invoice, or null on a missing token, null or zero dealerId, error
     * status or network failure.
     */
    public void getInvoice(final Response.Listener<Invoice> listener, Long dealerId, Context context) {

        //validate sesion token exists
        String sesionToken = SharedPreferencesUtil.obtainStringFromSharedPreferences(context, "accessToken");

        //valdiate request
        if(sesionToken.isEmpty() || dealerId == null || dealerId == 0){
            Log.e(TAG, "[ERROR] getInvoice: " +  context.getString(R.string.required_fields_are_missing) + dealerId);
            listener.onResponse(null);
            return;
        }

        // This call takes the dealer id first and the token second, the reverse of the token-first
        // create calls.
        Call<BaseResponse<Invoice>> call = apiClient.getDealerInvoice(dealerId, sesionToken);

        //send request
        call.enqueue(new Callback<BaseResponse<Invoice>>() {
            @Override
            public void onResponse(Call<BaseResponse<Invoice>> call, retrofit2.Response<BaseResponse<Invoice>> response) {

                //validate on sucess response
                if (response.isSuccessful()) {
                    Invoice invoice = response.body().getData();
                    Log.d(TAG, "[INFO] getInvoice onResponse data:" + invoice);
                    listener.onResponse(invoice);

                } else {
                    //on error response
                    BaseResponse errorResponse = SignUpApiUtils.parseError(response);
                    Log.d(TAG, "[ERROR] getInvoice onResponse error: code: "+ response.code());
                    Log.d(TAG, "[ERROR] getInvoice onResponse error: msgs: "+ errorResponse.getMessages());
                    listener.onResponse(null);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<Invoice>> call, Throwable t) {
                Log.d(TAG, "[ERROR] getInvoice onFailure" + call + "\n\n" + t);
                t.printStackTrace();
                listener.onResponse(null);
            }
        });

    }


    /**
     * Creates an invoice and reports a Pair like createDealer, except there is no 409 case. So a
     * 409 falls to the default branch and may toast the server's text with (false,true).
     */
    public void createInvoice(final Response.Listener<Pair<Boolean, Boolean>> listener, Invoice invoice, Context context) {

        //validate sesion token exists
        String sesionToken = SharedPreferencesUtil.obtainStringFromSharedPreferences(context, "accessToken");

        //valdiate request
        if(sesionToken.isEmpty() || invoice == null || !invoice.isValid()){
            Log.e(TAG, "[ERROR] createInvoice: " +  context.getString(R.string.required_fields_are_missing));
            listener.onResponse(Pair.create(false, false));
            return;
        }

        // Invoice.isValid gates the call above, so only requests it accepts are sent.
        Call<BaseResponse<InvoiceResponse>> call = apiClient.createDealerInvoice(sesionToken, invoice);

        //send request
        call.enqueue(new Callback<BaseResponse<InvoiceResponse>>() {
            @Override
            public void onResponse(Call<BaseResponse<InvoiceResponse>> call, retrofit2.Response<BaseResponse<InvoiceResponse>> response) {

                //validate on sucess response
                if (response.isSuccessful()) {
                    InvoiceResponse invoiceResponse = response.body().getData();
                    Log.d(TAG, "[INFO] createInvoice onResponse data:" + invoiceResponse);
                    // Success depends only on the HTTP status; the InvoiceResponse data is only
                    // logged.
                    listener.onResponse(Pair.create(true, false));

                } else {
                    //on error response
                    BaseResponse errorResponse = SignUpApiUtils.parseError(response);
                    Log.d(TAG, "[ERROR] createInvoice onResponse error: code: "+ response.code());
                    Log.d(TAG, "[ERROR] createInvoice onResponse error: msgs: "+ errorResponse.getMessages());

                    //validate response code
                    switch (response.code()) {
                        case 400:
                            Toast.makeText(context, context.getString(R.string.postal_code_error), Toast.LENGTH_SHORT).show();
                            listener.onResponse(Pair.create(false, false));
                            break;
                        default:
                            if(errorResponse.getMessages() != null && !errorResponse.getMessages().isEmpty()) {
                                Toast.makeText(context, ((ErrorMessages) errorResponse.getMessages().get(0)).getText(), Toast.LENGTH_SHORT).show();
                                listener.onResponse(Pair.create(false, true));
                            }else{
                                listener.onResponse(Pair.create(false, false));
                            }
                            break;
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<InvoiceResponse>> call, Throwable t) {
                Log.d(TAG, "[ERROR] createInvoice onFailure" + call + "\n\n" + t);
                t.printStackTrace();
                listener.onResponse(Pair.create(false, true));

            }
        });

    }


    /**
     * Returns the server's list on success and an empty list when the token is missing or the
     * server answers with an error status. A network failure instead passes null, so callers must
     * check for both.
     */
    public void getDealerPaymentTypes(final Response.Listener<List<PaymentType>> listener, Context context) {

        //validate sesion token exists
        String sesionToken = SharedPreferencesUtil.obtainStringFromSharedPreferences(context, "accessToken");
        if(sesionToken.isEmpty()){
            listener.onResponse(new ArrayList<>());
            return;
        }

        Call<BaseResponse<List<PaymentType>>> call = apiClient.getDealerPaymentTypes(sesionToken);

        //send request
        call.enqueue(new Callback<BaseResponse<List<PaymentType>>>() {
            @Override
            public void onResponse(Call<BaseResponse<List<PaymentType>>> call, retrofit2.Response<BaseResponse<List<PaymentType>>> response) {

                //validate on sucess response
                if (response.isSuccessful()) {
                    List<PaymentType> paymentTypes = response.body().getData();
                    Log.d(TAG, "[INFO] getDealerPaymentTypes onResponse data:" + paymentTypes);
                    listener.onResponse(paymentTypes);

                } else {
                    //on error response
                    BaseResponse errorResponse = SignUpApiUtils.parseError(response);
                    Log.d(TAG, "[ERROR] getDealerPaymentTypes onResponse error: code: "+ response.code());
                    Log.d(TAG, "[ERROR] getDealerPaymentTypes onResponse error: msgs: "+ errorResponse.getMessages());
                    // Unlike getDealerPlans, an error status here yields an empty list rather than
                    // null.
                    listener.onResponse(new ArrayList<>());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<List<PaymentType>>> call, Throwable t) {
                Log.d(TAG, "[ERROR] getDealerPaymentTypes onFailure" + call + "\n\n" + t);
                t.printStackTrace();
                listener.onResponse(null);
            }
        });

    }


    /**
     * Submits a payment and reports a Pair of success and an error text for the caller to show.
     * The text is the server's first message, the network_failure string on a transport failure,
     * and null otherwise. Example: a 402 with one message gives (false, its text); a 2xx gives
     * (true, null). No toast is shown here.
     */
    public void dealerPayment(final Response.Listener<Pair<Boolean, String>> listener, Payment payment, Context context) {

        //validate sesion token exists
        String sesionToken = SharedPreferencesUtil.obtainStringFromSharedPreferences(context, "accessToken");

        //valdiate request
        if(sesionToken.isEmpty() || payment == null || !payment.isValid()){
            // The Payment is appended to the log through its toString when validation fails.
            Log.e(TAG, "[ERROR] dealerPayment: " +  context.getString(R.string.required_fields_are_missing) + payment);
            listener.onResponse(Pair.create(false, null));
            return;
        }

        Call<BaseResponse<Boolean>> call = apiClient.createDealerPayment(sesionToken, payment);

        //send request
        call.enqueue(new Callback<BaseResponse<Boolean>>() {
            @Override
            public void onResponse(Call<BaseResponse<Boolean>> call, retrofit2.Response<BaseResponse<Boolean>> response) {

                //validate on sucess response
                if (response.isSuccessful()) {
                    // The server's Boolean is only logged: a 2xx reply whose data is false still
                    // reports true.
                    Boolean resultBoolean = response.body().getData();
                    Log.d(TAG, "[INFO] dealerPayment onResponse data:" + resultBoolean);
                    listener.onResponse(Pair.create(true, null));

                } else {
                    //on error response
                    BaseResponse errorResponse = SignUpApiUtils.parseError(response);
                    Log.d(TAG, "[ERROR] dealerPayment onResponse error: code: "+ response.code());
                    Log.d(TAG, "[ERROR] dealerPayment onResponse error: msgs: "+ errorResponse.getMessages());

                    if(errorResponse.getMessages() != null && !errorResponse.getMessages().isEmpty()) {
                        listener.onResponse(Pair.create(false, ((ErrorMessages) errorResponse.getMessages().get(0)).getText()));
                    }else{
                        listener.onResponse(Pair.create(false, null));
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<Boolean>> call, Throwable t) {
                Log.d(TAG, "[ERROR] dealerPayment onFailure" + call + "\n\n" + t);
                t.printStackTrace();
                // Only this path fills the text from a local string resource, so the caller always
                // has something to show after a network failure.
                listener.onResponse(Pair.create(false, context.getString(R.string.network_failure)));
            }
        });

    }


    //it's exactly the same as dealerPayment, but different endpoint
    public void dealerPaymentUpdate(final Response.Listener<Pair<Boolean, String>> listener, Long dealerId, PaymentUpdate payment, Context context) {

        //validate sesion token exists
        String sesionToken = SharedPreferencesUtil.obtainStringFromSharedPreferences(context, "accessToken");

        //valdiate request
        if(sesionToken.isEmpty() || payment == null || !payment.isValid()){
            // Unlike dealerPayment, the request object is left out of this log line.
            Log.e(TAG, "[ERROR] dealerPaymentUpdate: " +  context.getString(R.string.required_fields_are_missing));
            listener.onResponse(Pair.create(false, null));
            return;
        }

        // dealerId is passed before the token, and the body is a PaymentUpdate rather than a
        // Payment.
        Call<BaseResponse<Boolean>> call = apiClient.updateDealerPayment(dealerId, sesionToken, payment);

        //send request
        call.enqueue(new Callback<BaseResponse<Boolean>>() {
            @Override
            public void onResponse(Call<BaseResponse<Boolean>> call, retrofit2.Response<BaseResponse<Boolean>> response) {

                //validate on sucess response
                if (response.isSuccessful()) {
                    Boolean resultBoolean = response.body().getData();
                    Log.d(TAG, "[INFO] dealerPaymentUpdate onResponse data:" + resultBoolean);
                    // As in dealerPayment, success follows the HTTP status alone and the returned
                    // Boolean is only logged.
                    listener.onResponse(Pair.create(true, null));

                } else {
                    //on error response
                    BaseResponse errorResponse = SignUpApiUtils.parseError(response);
                    Log.d(TAG, "[ERROR] dealerPaymentUpdate onResponse error: code: "+ response.code());
                    Log.d(TAG, "[ERROR] dealerPaymentUpdate onResponse error: msgs: "+ errorResponse.getMessages());

                    if(errorResponse.getMessages() != null && !errorResponse.getMessages().isEmpty()) {
                        listener.onResponse(Pair.create(false, ((ErrorMessages) errorResponse.getMessages().get(0)).getText()));
                    }else{
                        listener.onResponse(Pair.create(false, null));
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<Boolean>> call, Throwable t) {
                Log.d(TAG, "[ERROR] dealerPaymentUpdate onFailure" + call + "\n\n" + t);
                t.printStackTrace();
                // A network failure returns the network_failure text, matching dealerPayment.
                listener.onResponse(Pair.create(false, context.getString(R.string.network_failure)));
            }
        });

    }


    /**
     * Fetches the dealer's current CreditCard, or null on a missing token, null or zero dealerId,
     * error status or network failure. displayErrorMsg controls whether failures are toasted; a
     * null from bad input is never toasted.
     */
    public void getCurrentDealerPayment(final Response.Listener<CreditCard> listener, Long dealerId, boolean displayErrorMsg, Context context) {

        //validate sesion token exists
        String sesionToken = SharedPreferencesUtil.obtainStringFromSharedPreferences(context, "accessToken");

        //valdiate request
        if(sesionToken.isEmpty() || dealerId == null || dealerId == 0){
            Log.e(TAG, "[ERROR] getCurrentDealerPayment: " +  context.getString(R.string.required_fields_are_missing) + dealerId);
            listener.onResponse(null);
            return;
        }

        Call<BaseResponse<CreditCard>> call = apiClient.getCurrentDealerPayment(dealerId, sesionToken);

        //send request
        call.enqueue(new Callback<BaseResponse<CreditCard>>() {
            @Override
            public void onResponse(Call<BaseResponse<CreditCard>> call, retrofit2.Response<BaseResponse<CreditCard>> response) {

                //validate on sucess response
                if (response.isSuccessful()) {
                    Log.d(TAG, "[INFO] getCurrentDealerPayment onResponse data:" + response.body().getData());
                    // The body's data is read a second time after logging; both reads see the same
                    // response object.
                    listener.onResponse(response.body().getData());

                } else {
                    //on error response
                    BaseResponse errorResponse = SignUpApiUtils.parseError(response);
                    Log.d(TAG, "[ERROR] getCurrentDealerPayment onResponse error: code: "+ response.code());
                    Log.d(TAG, "[ERROR] getCurrentDealerPayment onResponse error: msgs: "+ errorResponse.getMessages());
                    // The toast uses the error_message format with the first server message as its
                    // argument; no messages means a silent null.
                    if(displayErrorMsg && errorResponse.getMessages() != null && !errorResponse.getMessages().isEmpty()) {
                        Toast.makeText(context, context.getResources().getString(R.string.error_message, ((ErrorMessages) errorResponse.getMessages().get(0)).getText()), Toast.LENGTH_LONG).show();
                    }
                    listener.onResponse(null);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<CreditCard>> call, Throwable t) {
                Log.d(TAG, "[ERROR] getCurrentDealerPayment onFailure: " + call + "\n\n" + t);
                t.printStackTrace();
                if(displayErrorMsg){
                    Toast.makeText(context, context.getResources().getString(R.string.error_message,t.getMessage()), Toast.LENGTH_LONG).show();
                }
                listener.onResponse(null);
            }
        });

    }


    /**
     * Cancels the dealer's payment plan. On success it records the CANCELED status locally before
     * reporting true; every failure path reports false and leaves the stored status unchanged.
     */
    public void cancelDealerPayment(final Response.Listener<Boolean> listener, Long dealerId, boolean displayErrorMsg, Context context) {

        //validate sesion token exists
        String sesionToken = SharedPreferencesUtil.obtainStringFromSharedPreferences(context, "accessToken");

        //valdiate request
        if(sesionToken.isEmpty() || dealerId == null || dealerId == 0){
            Log.e(TAG, "[ERROR] cancelDealerPayment: " +  context.getString(R.string.required_fields_are_missing) + dealerId);
            listener.onResponse(false);
            return;
        }

        Call<BaseResponse<Boolean>> call = apiClient.cancelDealerPayment(dealerId, sesionToken);

        //send request
        call.enqueue(new Callback<BaseResponse<Boolean>>() {
            @Override
            public void onResponse(Call<BaseResponse<Boolean>> call, retrofit2.Response<BaseResponse<Boolean>> response) {

                //validate on sucess response
                if (response.isSuccessful()) {
                    Log.d(TAG, "[INFO] cancelDealerPayment onResponse data:" + response.body().getData());
                    // The status is stored as a long under "dealer_plan_subscription_status", so
                    // readers of that key must read it as a long.
                    SharedPreferencesUtil.saveLongInSharedPreferences(context, "dealer_plan_subscription_status", (long) DealerSubscriptionStatusEnum.CANCELED.getValue());
                    // displayErrorMsg also controls the success toast, so a caller passing false
                    // gets no toast on either outcome.
                    if(displayErrorMsg) {
                        Toast.makeText(context, context.getResources().getString(R.string.sign_up_cancel_plan_successfully), Toast.LENGTH_LONG).show();
                    }
                    listener.onResponse(true);

                } else {
                    //on error response
                    BaseResponse errorResponse = SignUpApiUtils.parseError(response);
                    Log.d(TAG, "[ERROR] cancelDealerPayment onResponse error: code: "+ response.code());
                    Log.d(TAG, "[ERROR] cancelDealerPayment onResponse error: msgs: "+ errorResponse.getMessages());
                    // The server's first message is shown only when toasts are enabled and the
                    // list is non-empty; otherwise the failure is silent apart from the log.
                    if(displayErrorMsg && errorResponse.getMessages() != null && !errorResponse.getMessages().isEmpty()) {
                        Toast.makeText(context, context.getResources().getString(R.string.error_message, ((ErrorMessages) errorResponse.getMessages().get(0)).getText()), Toast.LENGTH_LONG).show();
                    }
                    listener.onResponse(false);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<Boolean>> call, Throwable t) {
                Log.d(TAG, "[ERROR] cancelDealerPayment onFailure: " + call + "\n\n" + t);
                t.printStackTrace();
                if(displayErrorMsg){
                    // On a transport failure the exception message fills the error_message format,
                    // and the stored status is not touched.
                    Toast.makeText(context, context.getResources().getString(R.string.error_message,t.getMessage()), Toast.LENGTH_LONG).show();
                }
                listener.onResponse(false);
            }
        });

    }

}
