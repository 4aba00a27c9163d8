/*
 * Resolves the current dealer from a stored administrator and a stored dealer id, switches that
 * id, ends the session, and wraps VehicleService and UserService calls whose results land in
 * instance fields. The dealer list lives on the administrator saved under "loggedDealer", and
 * "loggedDealerId" selects one of its dealers. Methods that need them read both fresh from shared
 * preferences on each call. Fetch methods are asynchronous: each builds its own service objects,
 * stores a non-null result in a field and then notifies the listener, so callers read the result
 * through the getters after OK.
 */
package com.daltelin.motordealer.handler;

import android.content.Context;
import android.content.Intent;

import com.android.volley.Response;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.daltelin.motordealer.R;
import com.daltelin.motordealer.activities.CountrySelectionActivity;
import com.daltelin.motordealer.interfaces.HandlerCallback;
import com.daltelin.motordealer.interfaces.InterfaceUriAndBodyUser;
import com.daltelin.motordealer.models.Dealer;
import com.daltelin.motordealer.models.DealerAdministrator;
import com.daltelin.motordealer.models.GenericObjectModelWithName;
import com.daltelin.motordealer.models.PublicationObject;
import com.daltelin.motordealer.models.VehicleType;
import com.daltelin.motordealer.services.UriService;
import com.daltelin.motordealer.services.SignUpService;
import com.daltelin.motordealer.services.UserService;
import com.daltelin.motordealer.services.VehicleService;
import com.daltelin.motordealer.utils.GoogleAnalyticsPusher;
import com.daltelin.motordealer.utils.SharedPreferencesUtil;
import com.daltelin.motordealer.utils.SignUpUtils;
import com.onesignal.OneSignal;

import java.util.ArrayList;

/**
 * Session access for the logged-in dealer administrator and their dealers, read from shared
 * preferences under "loggedDealer" and "loggedDealerId". It also fetches publications, vehicle
 * types and filter values. Listeners get OK on success and FAIL on a null response.
 * getAssociatedDealers also uses EMPTY.
 */
public class DealerHandler {

    private Context context;
    private ArrayList<PublicationObject> publications;
    private ArrayList<VehicleType> userVehicleTypes;
    /**
     * Raw list shared by getDealerBrand, getDealerModels and getYearsByTypes. It holds
     * GenericObjectModelWithName items after a brand or model fetch and Integer years after a year
     * fetch, from whichever response arrived last. It stays null until the first of them succeeds.
     */
    private ArrayList filters;
    /**
     * Set only by getDealerTypeOptions, from the active dealer at the time of that call.
     */
    private Dealer dealerInSession;

    public DealerHandler(Context context) {
        this.context = context;
        publications = new ArrayList<>();
        userVehicleTypes = new ArrayList<>();
    }

    /**
     * Returns null when no administrator is stored or when the stored dealer id matches none of
     * its dealers. If several dealers share the id, the first one in the list is returned.
     */
    public Dealer getActiveDealer() {
        DealerAdministrator dealerAdministrator = SharedPreferencesUtil.obtainDealerFromSharedPreferences(context, "loggedDealer");

        if (dealerAdministrator == null) {
            return null;
        }

        Long currentDealerId = SharedPreferencesUtil.obtainLongFromSharedPreferences(context, "loggedDealerId");

        for (Dealer dealer : dealerAdministrator.getDealers()) {
            if (currentDealerId.equals(dealer.getId())) {
                return dealer;
            }
        }
        return null;
    }

    public DealerAdministrator getDealerAdministrator() {
        return SharedPreferencesUtil.obtainDealerFromSharedPreferences(context, "loggedDealer");
    }

    /**
     * Only the dealer id is written; unlike changeSessionDealerByDealerId, no wizard step is
     * stored. position must lie within the dealer list, because List.get throws for an
     * out-of-range index. Null comes back only when there is no administrator or no dealers.
     */
    public Dealer changeSessionDealerByPosition(int position) {
        DealerAdministrator dealerAdministrator = SharedPreferencesUtil.obtainDealerFromSharedPreferences(context, "loggedDealer");
        if (dealerAdministrator != null)
            if (dealerAdministrator.getDealers() != null && !dealerAdministrator.getDealers().isEmpty()) {
                Dealer dealer = dealerAdministrator.getDealers().get(position);
                SharedPreferencesUtil.saveLongInSharedPreferences(context, "loggedDealerId", dealer.getId());
                return dealer;
            }
        return null;
    }

    public Dealer changeSessionDealerByDealerId(Long dealerId) {
        DealerAdministrator dealerAdministrator = SharedPreferencesUtil.obtainDealerFromSharedPreferences(context, "loggedDealer");
        // A null or zero id returns null without touching preferences.
        if (dealerId != null) {
            if (dealerId != 0) {
                if (dealerAdministrator != null) {
                    if (dealerAdministrator.getDealers() != null) {
                        for (Dealer dealer : dealerAdministrator.getDealers()) {
                            if (dealerId.equals(dealer.getId())) {
                                SharedPreferencesUtil.saveLongInSharedPreferences(context, "loggedDealerId", dealer.getId());
                                // The dealer's wizard step is stored by its enum name, so
                                // getMotordealerWizardStep must not return null here.
                                SharedPreferencesUtil.saveStringInSharedPreferences(context, "sign_up_wizard_last_step", dealer.getMotordealerWizardStep().name());
                                SignUpUtils.isMotordealerSourceAndWizardIncomplete(dealer.getDealerSource(), dealer.getMotordealerWizardStep(), context);
                                return dealer;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Zero covers both a missing administrator and a null dealer list.
     */
    public int countDealersByDealerAdministrator() {
        DealerAdministrator dealerAdministrator = SharedPreferencesUtil.obtainDealerFromSharedPreferences(context, "loggedDealer");
        if (dealerAdministrator != null) {
            if (dealerAdministrator.getDealers() != null) {
                return dealerAdministrator.getDealers().size();
            }
        }
        return 0;
    }

    /**
     * Each session key is overwritten with an empty string, 0 or false rather than removed. The
     * static SignUpService.loggedUserP value is cleared along with its stored copy.
     */
    public void logOut() {
        SharedPreferencesUtil.saveDealerInSharedPreferences(context, "loggedDealer", null);
        SharedPreferencesUtil.saveStringInSharedPreferences(context, "loggedUserToken", "");
        SharedPreferencesUtil.saveLongInSharedPreferences(context, "loggedUserId", 0L);
        SharedPreferencesUtil.saveLongInSharedPreferences(context, "loggedDealerId", 0L);
        SharedPreferencesUtil.saveStringInSharedPreferences(context, "loggedUserEmail", "");
        SharedPreferencesUtil.saveStringInSharedPreferences(context, "loggedUserP", "");
        SignUpService.loggedUserP = "";
        SharedPreferencesUtil.saveStringInSharedPreferences(context, "hash_query_string", "");
        SharedPreferencesUtil.saveStringInSharedPreferences(context, "sign_up_dealer", "");
        SharedPreferencesUtil.saveStringInSharedPreferences(context, "sign_up_wizard_last_step", "");
        SharedPreferencesUtil.saveBooleanInSharedPreferences(context, "sign_up_wizard_is_incomplete", false);
        SharedPreferencesUtil.saveLongInSharedPreferences(context, "dealer_status_id", 0L);
        SharedPreferencesUtil.saveLongInSharedPreferences(context, "dealer_plan_selected_id", 0L);
        SharedPreferencesUtil.saveStringInSharedPreferences(context, "dealer_plan_selected_price", "");
        SharedPreferencesUtil.saveBooleanInSharedPreferences(context, "dealer_plan_subscription_canceled", false);
        SharedPreferencesUtil.saveLongInSharedPreferences(context, "dealer_payment_type_selected_id", 0L);
        SharedPreferencesUtil.saveLongInSharedPreferences(context, "dealer_plan_subscription_status", 0L);
        SharedPreferencesUtil.saveLongInSharedPreferences(context, "previous_dealer_in_session", 0L);
        // Unlinks the push tag and both user ids from the former user.
        OneSignal.deleteTag("user_id");
        GoogleAnalyticsPusher.setUserId(null);
        FirebaseCrashlytics.getInstance().setUserId(null);
        Intent intent = new Intent(context, CountrySelectionActivity.class);
        // setFlags replaces any earlier flags, and addFlags then adds NEW_TASK, which Android
        // requires when the context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The stored dealer list is replaced only when an administrator is stored and at least one
     * dealer comes back. An empty list logs out and reports EMPTY. A null list, or no stored
     * administrator, logs out and reports FAIL.
     */
    public void getAssociatedDealers(final HandlerCallback.listener listener, InterfaceUriAndBodyUser interfaceUriAndBodyUser) {
        UserService userService = new UserService(context);
        userService.getAsociatedDealers(new Response.Listener<ArrayList<Dealer>>() {
            @Override
            public void onResponse(ArrayList<Dealer> dealers) {
                // The administrator is read when the response arrives, not when the request is
                // sent, so it reflects any change made in between.
                DealerAdministrator dealerAdministrator = SharedPreferencesUtil.obtainDealerFromSharedPreferences(context, "loggedDealer");
                if (dealerAdministrator != null && dealers != null && dealers.size() > 0) {
                    dealerAdministrator.setDealers(dealers);
                    SharedPreferencesUtil.saveDealerInSharedPreferences(context, "loggedDealer", dealerAdministrator);
                    listener.onResponse(HandlerCallback.OK);
                } else if (dealers != null && dealers.size() == 0) {
                    // logOut starts the country selection screen before the listener runs, so the
                    // listener is called after that navigation has begun.
                    logOut();
                    listener.onResponse(HandlerCallback.EMPTY);
                } else {
                    logOut();
                    listener.onResponse(HandlerCallback.FAIL);
                }
            }
        }, interfaceUriAndBodyUser);
    }

    /**
     * A successful response replaces the stored list, while FAIL keeps the previous one. Read the
     * result with getPublications after OK.
     */
    public void getDealerPublications(final HandlerCallback.listener listener) {
        VehicleService vehicleService = new VehicleService();
        UriService uriService = new UriService();
        vehicleService.listPublicationsByStatus(new Response.Listener<ArrayList<PublicationObject>>() {
            @Override
            public void onResponse(ArrayList<PublicationObject> response) {
                if (response != null) {
                    publications = response;
                    listener.onResponse(HandlerCallback.OK);
                } else {
                    listener.onResponse(HandlerCallback.FAIL);
                }
            }
        }, uriService, context);
    }

    /**
     * plan is passed straight to the service. On success, userVehicleTypes is replaced with the
     * response; on FAIL it keeps its prior value, which setUserVehicleTypes can also set directly.
     */
    public void getDealerVehicleTypes(final HandlerCallback.listener listener, int plan) {
        VehicleService vehicleService = new VehicleService();
        UriService uriService = new UriService();
        vehicleService.getVehiclesTypesByUser(new Response.Listener<ArrayList<VehicleType>>() {
            @Override
            public void onResponse(ArrayList<VehicleType> vehicleTypes) {
                if (vehicleTypes != null) {
                    userVehicleTypes = vehicleTypes;
                    listener.onResponse(HandlerCallback.OK);
                } else {
                    listener.onResponse(HandlerCallback.FAIL);
                }
            }
        }, uriService, context, plan);
    }

    /**
     * Overwrites filters with the brands for the type, so a brand fetch followed by a year fetch
     * leaves only the years there.
     */
    public void getDealerBrand(final HandlerCallback.listener listener, int status, long typeId) {
        VehicleService vehicleService = new VehicleService();
        UriService uriService = new UriService();
        vehicleService.getBrandsByType(new Response.Listener<ArrayList<GenericObjectModelWithName>>() {
            @Override
            public void onResponse(ArrayList<GenericObjectModelWithName> response) {
                if (response != null) {
                    filters = response;
                    listener.onResponse(HandlerCallback.OK);
                } else {
                    listener.onResponse(HandlerCallback.FAIL);
                }
            }
        }, uriService, context, status, typeId);
    }

    /**
     * Same contract as getDealerBrand but keyed by brand id; the models replace whatever filters
     * held before.
     */
    public void getDealerModels(final HandlerCallback.listener listener, int status, long brandId) {
        VehicleService vehicleService = new VehicleService();
        UriService uriService = new UriService();
        vehicleService.getModelsByBrands(new Response.Listener<ArrayList<GenericObjectModelWithName>>() {
            @Override
            public void onResponse(ArrayList<GenericObjectModelWithName> response) {
                if (response != null) {
                    filters = response;
                    listener.onResponse(HandlerCallback.OK);
                } else {
                    listener.onResponse(HandlerCallback.FAIL);
                }
            }
        }, uriService, context, status, brandId);
    }

    /**
     * Stores the years as Integer objects in filters, so callers must cast the elements according
     * to the fetch they made last.
     */
    public void getYearsByTypes(final HandlerCallback.listener listener, int status, long typeId) {
        VehicleService vehicleService = new VehicleService();
        UriService uriService = new UriService();
        vehicleService.getYearRangeByType(new Response.Listener<ArrayList<Integer>>() {
            @Override
            public void onResponse(ArrayList<Integer> response) {
                if (response != null) {
                    filters = response;
                    listener.onResponse(HandlerCallback.OK);
                } else {
                    listener.onResponse(HandlerCallback.FAIL);
                }
            }
        }, uriService, context, status, typeId);
    }

    /**
     * The getters return the field itself, which a later successful fetch replaces with a new list
     * rather than filling the old one.
     */
    public ArrayList<PublicationObject> getPublications() {
        return publications;
    }

    public ArrayList<VehicleType> getUserVehicleTypes() {
        return userVehicleTypes;
    }

    public ArrayList getFilters() {
        return filters;
    }

    public void setUserVehicleTypes(ArrayList<VehicleType> types) {
        userVehicleTypes = types;
    }

    /**
     * Needs an active dealer with a non-null dealer type, because a null dealer, or a null string
     * in the switch, throws. "USADOS" gives the used label, "NUEVOS" the new label and "AMBOS"
     * both with new first; any other value falls back to used only.
     */
    public String[] getDealerTypeOptions() {
        dealerInSession = this.getActiveDealer();
        switch (dealerInSession.getDealerType()) {
            case "USADOS":
                return new String[]{context.getString(R.string.used_type)};
            case "NUEVOS":
                return new String[]{context.getString(R.string.new_type)};
            case "AMBOS":
                return new String[]{context.getString(R.string.new_type), context.getString(R.string.used_type)};
            default:
                return new String[]{context.getString(R.string.used_type)};
        }
    }
}
