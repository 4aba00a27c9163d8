/*
 * Sends the account requests (access token, terms, login, password recovery, dashboard and
 * associated dealers) through Volley and delivers each result to the caller's listener
 * asynchronously. Each method takes its URL and body from an InterfaceUriAndBodyUser, wraps them
 * in a JsonObjectPTTokenizedRequest and adds it to the AppSingletonQueue singleton. State is
 * shared through SharedPreferences on the given context. getUserToken stores the access token and
 * the time it was saved, and isTokenActive reads both. loginUser stores the user id, token and
 * dealer id, which getDashboardInfo and getAsociatedDealers later read, so those two need a
 * completed login first.
 */
package com.daltelin.motordealer.services;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.daltelin.motordealer.R;
import com.daltelin.motordealer.application.AppSingletonQueue;
import com.daltelin.motordealer.application.DealersApp;
import com.daltelin.motordealer.interfaces.InterfaceUriAndBodyUser;
import com.daltelin.motordealer.models.Dashboard;
import com.daltelin.motordealer.models.Dealer;
import com.daltelin.motordealer.models.DealerAdministrator;
import com.daltelin.motordealer.models.TermsAndConditions;
import com.daltelin.motordealer.models.UserCredentials;
import com.daltelin.motordealer.models.UserFilter;
import com.daltelin.motordealer.models.UserToken;
import com.daltelin.motordealer.utils.JsonObjectPTTokenizedRequest;
import com.daltelin.motordealer.utils.SharedPreferencesUtil;
import com.daltelin.motordealer.utils.SignUpUtils;
import com.onesignal.OneSignal;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserService {

    /**
     * Used for every preference read and write, for the string resource used on errors, and to get
     * the request queue.
     */
    private Context context;
    // token lifetime in milliseconds (90 hours)
    private final long TOKEN_TTL = 324000000L;

    public UserService(Context context) {
        super();
        this.context = context;
    }

    /**
     * On success the listener gets the parsed token; on a request error it gets null. The URL is
     * built from listFilter, and the request has no body.
     */
    public void getUserToken(Response.Listener<UserToken> listener, List<UserFilter> listFilter, InterfaceUriAndBodyUser uriBody) {
        String uriUserLogin = uriBody.getUserToken(listFilter);
        JsonObjectPTTokenizedRequest postRequest = new JsonObjectPTTokenizedRequest(Request.Method.POST,
                uriUserLogin, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        GsonBuilder gsonBuilder = new GsonBuilder();
                        Gson gson = gsonBuilder.create();
                        UserToken userToken = gson.fromJson(response.toString(), UserToken.class);

                        // The save time is stored in milliseconds as a string, for isTokenActive
                        // to compare against TOKEN_TTL.
                        SharedPreferencesUtil.saveStringInSharedPreferences(context, "accessToken", userToken.getAccessToken());
                        SharedPreferencesUtil.saveStringInSharedPreferences(context, "accessTokenDate", String.valueOf(new Date().getTime()));
                        listener.onResponse(userToken);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        listener.onResponse(null);
                    }
                }, false, context);
        // IMMEDIATE makes Volley serve this request ahead of lower-priority requests already
        // waiting.
        postRequest.setPriority(Request.Priority.IMMEDIATE);

        AppSingletonQueue.getInstance(context).addToRequestQueue(postRequest);
    }

    public boolean isTokenActive() {
        String time = SharedPreferencesUtil.obtainStringFromSharedPreferences(context, "accessTokenDate");
        String token = SharedPreferencesUtil.obtainStringFromSharedPreferences(context, "accessToken");
        // Both values must be non-empty. Because of short-circuiting, the date is parsed only
        // after that check passes. Example: saved at 1,000 ms and checked at 324,001,000 ms gives
        // 324,000,000 elapsed, which is still active; one millisecond later it is not.
        return !token.equals("") && !time.equals("") && (new Date().getTime() - Long.valueOf(time)) <= TOKEN_TTL;
    }

    public void getTermsAndConditions(Response.Listener<TermsAndConditions> listener, InterfaceUriAndBodyUser uriBody) {
        String termsAndConditionsUrl = uriBody.getTermsAndConditionsUrl();
        JsonObjectPTTokenizedRequest termsAndConditionsRequest = new JsonObjectPTTokenizedRequest(Request.Method.GET,
                termsAndConditionsUrl, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        GsonBuilder gsonBuilder = new GsonBuilder();
                        Gson gson = gsonBuilder.create();
                        TermsAndConditions termsAndConditions = gson.fromJson(response.toString(), TermsAndConditions.class);
                        listener.onResponse(termsAndConditions);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error the listener gets terms holding the localized error HTML, so it never
                // gets null.
                TermsAndConditions termsAndConditions = new TermsAndConditions(context.getString(R.string.getting_information_error_html));
                listener.onResponse(termsAndConditions);
                Log.i("error", error.toString());
                error.printStackTrace();
            }
        }, false, context);
        AppSingletonQueue.getInstance(context).addToRequestQueue(termsAndConditionsRequest);
    }

    /**
     * Logs in and stores the user's id, token and email plus the whole user, picks the session
     * dealer, then calls the listener. A request error gives the listener null. A response without
     * "data" throws JSONException, and then the listener gets null too.
     */
    public void loginUser(Response.Listener<DealerAdministrator> listener, UserCredentials userCredentials, final boolean isRefresh, InterfaceUriAndBodyUser uriBody) {
        String loginUserURL = uriBody.getUserSignInUrl();
        JSONObject userCredentialsJSONObject = uriBody.getObjectCredentials(userCredentials);

        Log.d("LOGINUSERURL", loginUserURL);
        JsonObjectPTTokenizedRequest postRequest = new JsonObjectPTTokenizedRequest(Request.Method.POST,
                loginUserURL, userCredentialsJSONObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        GsonBuilder gsonBuilder = new GsonBuilder();
                        gsonBuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
                        Gson gson = gsonBuilder.create();
                        try {
                            // The user is read from the "data" member, and dates are parsed with
                            // the format set just above.
                            DealerAdministrator user = gson.fromJson(response.get("data").toString(), DealerAdministrator.class);


                            SharedPreferencesUtil.saveLongInSharedPreferences(context, "loggedUserId", user.getId());
                            SharedPreferencesUtil.saveStringInSharedPreferences(context, "loggedUserToken", user.getToken());
                            SharedPreferencesUtil.saveStringInSharedPreferences(context, "loggedUserEmail", user.getEmail());
                            // The stored value and the static SignUpService.loggedUserP are both
                            // reset, so each later sign-up step starts empty.
                            SharedPreferencesUtil.saveStringInSharedPreferences(context, "loggedUserP", "");
                            SignUpService.loggedUserP = "";

                            SharedPreferencesUtil.saveDealerInSharedPreferences(context, "loggedDealer", user);


                            // A refresh tries to keep the dealer stored for the session; a fresh
                            // login takes the first dealer. If the refresh lookup gives null, the
                            // first dealer is used as well.
                            if (!user.getDealers().isEmpty()) {
                                Dealer dealer = null;

                                if (isRefresh) {
                                    dealer = user.getDealerInSession(context);
                                } else {
                                    dealer = user.getDealers().get(0);
                                }

                                if (dealer == null) {
                                    dealer = user.getDealers().get(0);
                                }

                                SharedPreferencesUtil.saveLongInSharedPreferences(context, "previous_dealer_in_session", dealer == null ? 0 : dealer.getId());

                                if(dealer != null) {
                                    SharedPreferencesUtil.saveLongInSharedPreferences(context, "loggedDealerId", dealer.getId());
                                    // A missing plan id or payment type id is stored as 0.
                                    SharedPreferencesUtil.saveLongInSharedPreferences(context, "dealer_plan_selected_id", dealer.getPlanId() == null ? 0 : dealer.getPlanId());
                                    SharedPreferencesUtil.saveLongInSharedPreferences(context, "dealer_payment_type_selected_id", dealer.getPaymentTypeId() != null ? dealer.getPaymentTypeId() : 0);
                                    // The wizard step is stored by its enum constant name.
                                    SharedPreferencesUtil.saveStringInSharedPreferences(context, "sign_up_wizard_last_step", dealer.getMotordealerWizardStep().name());

                                    SignUpUtils.isMotordealerSourceAndWizardIncomplete(dealer.getDealerSource(), dealer.getMotordealerWizardStep(), context);
                                }
                            }
                            // Stored whether or not the user has any dealers.
                            SharedPreferencesUtil.saveStringInSharedPreferences(context, "hash_query_string", user.getHashQueryString());
                            // The push tag joins the environment, country and user id, for example
                            // "demo-<country>-15" for user 15 in a develop build.
                            OneSignal.sendTag("user_id", ((DealersApp.isDevelop()) ? "demo" : "prod") + "-" + DealersApp.getMotorleadCountry() + "-" + user.getId());


                            listener.onResponse(user);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onResponse(null);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        listener.onResponse(null);
                        error.printStackTrace();
                    }
                }, false, context);

        postRequest.setPriority(Request.Priority.IMMEDIATE);
        AppSingletonQueue.getInstance(context).addToRequestQueue(postRequest);


    }

    public void recoverPassword(Response.Listener<Boolean> listener, String email, InterfaceUriAndBodyUser uriBody) {
        String recoverPasswordUrl = uriBody.getRecoverPasswordUrl();
        JSONObject emailJSONObj = uriBody.getEmail(email);
        Log.d("RECOVERPSWURL", recoverPasswordUrl);
        JsonObjectPTTokenizedRequest postRequest = new JsonObjectPTTokenizedRequest(Request.Method.POST,
                recoverPasswordUrl, emailJSONObj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Starts as false, so a missing or null "data" value reports false. The
                        // listener never gets null.
                        Boolean isEmailSent = false;
                        try {
                            // For a JSON null, org.json's getString returns the text "null", so
                            // that case skips getBoolean.
                            if (!response.getString("data").equals("null")) {
                                isEmailSent = response.getBoolean("data");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        listener.onResponse(isEmailSent);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        listener.onResponse(false);
                        error.printStackTrace();
                    }
                }, false, context);

        postRequest.setPriority(Request.Priority.IMMEDIATE);
        AppSingletonQueue.getInstance(context).addToRequestQueue(postRequest);
    }

    public void getDashboardInfo(Response.Listener<Dashboard> listener, InterfaceUriAndBodyUser uriBody) {
        // The dealer id comes from the value saved by loginUser and is added right after the base
        // URL.
        String getDealerInfoURL = uriBody.getDashboardUrl() + SharedPreferencesUtil.obtainLongFromSharedPreferences(context, "loggedDealerId");
        Log.d("GET-DEALER-INFO-URL", getDealerInfoURL);
        JsonObjectPTTokenizedRequest getRequest = new JsonObjectPTTokenizedRequest(Request.Method.GET,
                getDealerInfoURL, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Dashboard dashboard = null;
                        try {
                            GsonBuilder gsonBuilder = new GsonBuilder();
                            gsonBuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
                            Gson gson = gsonBuilder.create();
                            // A missing "data" value throws JSONException, so dashboard stays null
                            // and the listener gets null.
                            dashboard = gson.fromJson(response.getString("data"), Dashboard.class);
                            SharedPreferencesUtil.saveLongInSharedPreferences(context, "dealer_status_id", dashboard.getStatusId());
                            SharedPreferencesUtil.saveLongInSharedPreferences(context, "dealer_plan_selected_id", dashboard.getPlanId() == null ? 0 : dashboard.getPlanId());
                            // The subscription status value is stored as a long, or 0 when there
                            // is none.
                            SharedPreferencesUtil.saveLongInSharedPreferences(context, "dealer_plan_subscription_status", dashboard.getSubscriptionStatus() != null ? Long.valueOf(dashboard.getSubscriptionStatus().getValue()) : 0);
                            // The canceled flag is reset to false every time the dashboard loads.
                            SharedPreferencesUtil.saveBooleanInSharedPreferences(context, "dealer_plan_subscription_canceled", false);
                            SharedPreferencesUtil.saveLongInSharedPreferences(context, "dealer_payment_type_selected_id", dashboard.getPaymentTypeId() != null ? dashboard.getPaymentTypeId() : 0);
                            // The dealer message is stored only when the map has a "message"
                            // entry; otherwise an empty string is stored.
                            SharedPreferencesUtil.saveStringInSharedPreferences(context, "alert_app_dealer_msg", (dashboard.getAppDealerMessage() != null && dashboard.getAppDealerMessage().get("message") != null) ?
                                    dashboard.getAppDealerMessage().get("message") : "");

                        } catch (JSONException e) {
                            Log.i("[ERROR]", e.toString());
                            e.printStackTrace();
                        }
                        // This request keeps Volley's default priority, unlike the IMMEDIATE
                        // requests in this class.
                        listener.onResponse(dashboard);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        listener.onResponse(null);
                        Log.i("[ERROR]", error.toString());
                        error.printStackTrace();
                    }
                }, false, context);
        AppSingletonQueue.getInstance(context).addToRequestQueue(getRequest);
    }

    public void getAsociatedDealers(Response.Listener<ArrayList<Dealer>> listener, InterfaceUriAndBodyUser uriBody) {
        // Both values come from the last successful login.
        Long userId = SharedPreferencesUtil.obtainLongFromSharedPreferences(context, "loggedUserId");
        String userToken = SharedPreferencesUtil.obtainStringFromSharedPreferences(context, "loggedUserToken");

        String getAsociatedDealersURL = uriBody.getAsociatedDealersUrl(userId, userToken);
        Log.d("GETASOCIATEDDEALERSURL", getAsociatedDealersURL);
        JsonObjectPTTokenizedRequest getRequest = new JsonObjectPTTokenizedRequest(Request.Method.GET,
                getAsociatedDealersURL, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // A parse failure gives an empty list, or the dealers parsed before the
                        // failure. Only a request error gives null.
                        ArrayList<Dealer> dealers = new ArrayList<Dealer>();
                        try {
                            Gson gson = new GsonBuilder().create();
                            JSONArray jsonArray = response.getJSONArray("data");
                            // Each array element is turned back into JSON text and parsed into a
                            // Dealer on its own.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                Dealer dealer = gson.fromJson(jsonArray.get(i).toString(), Dealer.class);
                                dealers.add(dealer);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        listener.onResponse(dealers);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        listener.onResponse(null);
                        error.printStackTrace();
                    }
                }, false, context);

        getRequest.setPriority(Request.Priority.IMMEDIATE);
        AppSingletonQueue.getInstance(context).addToRequestQueue(getRequest);
    }
}
