/*
 * Wraps MotorLeadApi for the screens that show dealer leads. Two methods only build chart URLs as
 * plain strings; the others check their required arguments, enqueue one Retrofit call and unwrap
 * BaseResponse.getData() into a Volley Response.Listener, which is used here only as a callback
 * type. Missing input and HTTP or network failures are not thrown: they reach the same listener as
 * a fallback value (0, null or false), so callers must read that value as "no result". The
 * Retrofit interface is created once per service instance and reused by every request method.
 */
package com.daltelin.motordealer.services;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.daltelin.motordealer.R;
import com.daltelin.motordealer.application.DealersApp;
import com.daltelin.motordealer.enums.LeadGroupType;
import com.daltelin.motordealer.enums.OwnerType;
import com.daltelin.motordealer.enums.ProspectTypeEnum;
import com.daltelin.motordealer.models.Lead;
import com.daltelin.motordealer.models.LeadViewer;
import com.daltelin.motordealer.models.LeadViews;
import com.daltelin.motordealer.models.motorlead.BaseResponse;
import com.daltelin.motordealer.models.motorlead.LeadsGrouped;
import com.daltelin.motordealer.utils.MotorLeadApiUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

public class MotorLeadService {

    private static final String TAG = "MotorLeadService";

    /**
     * Built in the constructor from the shared Retrofit instance; every request method goes
     * through it.
     */
    MotorLeadApi apiClient;

    public MotorLeadService() {
        apiClient = MotorLeadApiClient.getRetrofitInstance().create(MotorLeadApi.class);
    }

    /**
     * Returns null when dealerId is null or 0, so callers must check the result before loading it.
     * Example: dealerId 42 with a null prospectType gives server URL + prefix +
     * "leads/visualizeDataLeadsInRange?dealerId=42&country=" + country + "&leadType=ALL".
     */
    public String getUrlChartLeads(Long dealerId, ProspectTypeEnum prospectType) {
        String url = null;
        // The null test must come first, because dealerId != 0 unboxes the Long and would throw on
        // null.
        if (dealerId != null && dealerId != 0) {
            StringBuilder stringBuilder = new StringBuilder();

            // A null type stands for all lead types and is sent as ALL.
            prospectType = (prospectType == null) ? ProspectTypeEnum.ALL : prospectType;

            // Values are appended without URL encoding, so the country string goes into the query
            // exactly as configured.
            stringBuilder
                .append(DealersApp.getMotorleadServerUrl() + DealersApp.getMotorleadServerPrefix())
                .append("leads/visualizeDataLeadsInRange")
                .append("?dealerId=")
                .append(dealerId)
                .append("&country=")
                .append(DealersApp.getMotorleadCountry())
                .append("&leadType=")
                .append(prospectType.name());

            url = stringBuilder.toString();
            Log.d(TAG, "getUrlChartLeads: " + url);
        }
        return url;
    }

    /**
     * Follows the same rules as getUrlChartLeads but has no lead type. dealerId 42 gives
     * ...dealers/publications-chart?dealerId=42&country= followed by the country, and null or 0
     * gives null.
     */
    public String getUrlChartRecentPublications(Long dealerId) {
        String url = null;
        if (dealerId != null && dealerId != 0) {
            StringBuilder stringBuilder = new StringBuilder();

            stringBuilder
                .append(DealersApp.getMotorleadServerUrl() + DealersApp.getMotorleadServerPrefix())
                .append("dealers/publications-chart")
                .append("?dealerId=")
                .append(dealerId)
                .append("&country=")
                .append(DealersApp.getMotorleadCountry());
            url = stringBuilder.toString();
            Log.d(TAG, "getUrlChartRecentPublications: " + url);
        }
        return url;
    }

    /**
     * Counts the dealer's interested leads for one prospect type. OwnerType.DEALER and
     * LeadGroupType.INTERESTED are fixed here, so only the dealer and the type vary.
     */
    public void countLeadsByFilters(
        Response.Listener<Integer> listener, Long dealerId, ProspectTypeEnum prospectType, int page, int pageSize) {

        if (dealerId == null || dealerId == 0) {
            Log.d(TAG, "[ERROR] countLeadsByFilters: required field: [dealerId]");
            // A missing dealer is reported as 0, the same value used for errors, so a 0 may mean
            // no leads, no dealer or a failed request.
            listener.onResponse(0);
            return;
        }

        // Null is replaced with ALL before name() is called on it.
        prospectType = (prospectType == null) ? ProspectTypeEnum.ALL : prospectType;

        Call<BaseResponse<Integer>> call =
            apiClient.countLeadsByFilters(dealerId, OwnerType.DEALER, LeadGroupType.INTERESTED, prospectType.name());
        call.enqueue(new Callback<BaseResponse<Integer>>() {

            @Override
            public void onResponse(Call<BaseResponse<Integer>> call, retrofit2.Response<BaseResponse<Integer>> response) {

                // isSuccessful holds for 2xx codes; the count is the data field of the wrapped
                // body.
                if (response.isSuccessful()) {
                    Integer count = response.body().getData();
                    Log.d(TAG, "[INFO] countLeadsByFilters onResponse data:" + count);
                    listener.onResponse(count);
                } else {
                    // For a non-2xx reply, the error body is parsed into a BaseResponse only to
                    // log its notifications; the listener still receives 0.
                    BaseResponse errorResponse = MotorLeadApiUtils.parseError(response);
                    Log.d(TAG, "[ERROR] countLeadsByFilters onResponse error: code: " + response.code());
                    Log.d(TAG, "[ERROR] countLeadsByFilters onResponse error: notf: " + errorResponse.getNotifications());
                    listener.onResponse(0);
                }

            }

            @Override
            public void onFailure(Call<BaseResponse<Integer>> call, Throwable t) {
                // Retrofit calls onFailure instead of onResponse for network errors and for
                // failures while building the request or reading the response.
                Log.d(TAG, "[ERROR] countLeadsByFilters onFailure" + call + "\n\n" + t);
                t.printStackTrace();
                listener.onResponse(0);
            }

        });
    }

    /**
     * Fetches leads for the dealer, grouped by the server into LeadsGrouped, and passes archived
     * through as the archived flag; null dates are left out of the query. prospectType is not
     * defaulted here, unlike countLeadsByFilters, so it must not be null.
     */
    public void getLeadsBy(Response.Listener<LeadsGrouped> listener, Long dealerId,
                           boolean archived, ProspectTypeEnum prospectType, Long startDate, Long finalDate, String lang) {

        if (dealerId == null || dealerId == 0) {
            Log.d(TAG, "[ERROR] getLeadsBy: required field: [dealerId]");
            // Null is also what the listener gets on an error reply and on failure.
            listener.onResponse(null);
            return;
        }

        // The sort "createdAt,desc" (newest first) and the size 1000 are fixed here; callers
        // cannot change them.
        Call<BaseResponse<LeadsGrouped>> call =
            apiClient.getLeadsBy(dealerId, archived, prospectType.name(), startDate, finalDate, "createdAt,desc", 1000L, lang);
        call.enqueue(new Callback<BaseResponse<LeadsGrouped>>() {

            @Override
            public void onResponse(Call<BaseResponse<LeadsGrouped>> call, retrofit2.Response<BaseResponse<LeadsGrouped>> response) {

                if (response.isSuccessful()) {
                    LeadsGrouped leadsGrouped = response.body().getData();
                    Log.d(TAG, "[INFO] getLeadsBy onResponse data:" + leadsGrouped);
                    listener.onResponse(leadsGrouped);
                } else {
                    BaseResponse errorResponse = MotorLeadApiUtils.parseError(response);
                    Log.d(TAG, "[ERROR] getLeadsBy onResponse error: code: " + response.code());
                    Log.d(TAG, "[ERROR] getLeadsBy onResponse error: notf: " + errorResponse.getNotifications());
                    listener.onResponse(null);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<LeadsGrouped>> call, Throwable t) {
                Log.d(TAG, "[ERROR] getLeadsBy onFailure" + call + "\n\n" + t);
                t.printStackTrace();
                listener.onResponse(null);
            }

        });
    }

    /**
     * Loads one lead by id. A null or empty id, an error reply and a failure all give the listener
     * null.
     */
    public void getLeadById(Response.Listener<Lead> listener, String leadId) {

        if (leadId == null || leadId.isEmpty()) {
            Log.d(TAG, "[ERROR] getLeadById: required field: [leadId]");
            listener.onResponse(null);
            return;
        }

        // The id is sent as a path segment, so an id holding "/" is encoded rather than splitting
        // the path.
        Call<BaseResponse<Lead>> call = apiClient.getLeadById(leadId);
        call.enqueue(new Callback<BaseResponse<Lead>>() {

            @Override
            public void onResponse(Call<BaseResponse<Lead>> call, retrofit2.Response<BaseResponse<Lead>> response) {

                if (response.isSuccessful()) {
                    Lead lead = response.body().getData();
                    Log.d(TAG, "[INFO] getLeadById onResponse data:" + lead);
                    listener.onResponse(lead);
                } else {
                    BaseResponse errorResponse = MotorLeadApiUtils.parseError(response);
                    Log.d(TAG, "[ERROR] getLeadById onResponse error: code: " + response.code());
                    Log.d(TAG, "[ERROR] getLeadById onResponse error: notf: " + errorResponse.getNotifications());
                    listener.onResponse(null);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<Lead>> call, Throwable t) {
                Log.d(TAG, "[ERROR] getLeadById onFailure" + call + "\n\n" + t);
                t.printStackTrace();
                listener.onResponse(null);
            }

        });
    }

    /**
     * Asks the server to send a zip of the dealer's leads of one type between startDate and
     * finalDate, passing dealerEmail and lang along. On success the listener receives the returned
     * String; otherwise it receives null. prospectType is not defaulted, so it must not be null
     * once the checks pass.
     */
    public void sendLeadsZip(Response.Listener<String> listener, Long dealerId, String dealerEmail, Long startDate,
                             Long finalDate, ProspectTypeEnum prospectType, String lang, Context context) {

        // The request is skipped when any of dealerId, email, start and end date is missing.
        if ((dealerId == null || dealerId == 0) || (dealerEmail == null || dealerEmail.isEmpty()) ||
            (startDate == null || startDate == 0) || (finalDate == null || finalDate == 0)) {
            // A zero id or zero date counts as missing, as null does. The context is read only for
            // this localized log message.
            Log.e(TAG, "[ERROR] sendLeadsZip: " + context.getString(R.string.required_fields_are_missing));
            listener.onResponse(null);
            return;
        }

        Call<BaseResponse<String>> call =
            apiClient.sendLeadsZip(dealerId, dealerEmail, prospectType.name(), startDate, finalDate, lang);
        call.enqueue(new Callback<BaseResponse<String>>() {

            @Override
            public void onResponse(Call<BaseResponse<String>> call, retrofit2.Response<BaseResponse<String>> response) {

                if (response.isSuccessful()) {
                    // Whatever String the server puts in data, null included, is forwarded as the
                    // result.
                    String data = response.body().getData();
                    Log.d(TAG, "[INFO] sendLeadsZip onResponse data:" + data);
                    listener.onResponse(data);
                } else {
                    BaseResponse errorResponse = MotorLeadApiUtils.parseError(response);
                    Log.d(TAG, "[ERROR] sendLeadsZip onResponse error: code: " + response.code());
                    Log.d(TAG, "[ERROR] sendLeadsZip onResponse error: notf: " + errorResponse.getNotifications());
                    listener.onResponse(null);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<String>> call, Throwable t) {
                Log.d(TAG, "[ERROR] sendLeadsZip onFailure" + call + "\n\n" + t);
                t.printStackTrace();
                listener.onResponse(null);
            }

        });
    }

    /**
     * Records that the given leads were viewed by leadViewer. The listener gets true on a 2xx
     * reply, false on an error reply or failure, and null when the ids or the viewer are missing,
     * so callers can see three distinct outcomes.
     */
    public void saveLeadViews(Response.Listener<Boolean> listener, List<String> leadIds, LeadViewer leadViewer, Context context) {

        // Skipped when the ids or the viewer are missing.
        if ((leadIds == null || leadIds.isEmpty()) || (leadViewer == null)) {
            Log.e(TAG, "[ERROR] saveLeadViews: " + context.getString(R.string.required_fields_are_missing));
            listener.onResponse(null);
            return;
        }

        LeadViews leadViews = new LeadViews();
        leadViews.setLeadIds(leadIds);
        // Every record is tagged with a fixed app label followed by the configured country.
        leadViews.setSource("android motordealer app " + DealersApp.getMotorleadCountry());
        leadViews.setLeadViewer(leadViewer);

        Call<BaseResponse<List<String>>> call = apiClient.saveLeadViews(leadViews);
        call.enqueue(new Callback<BaseResponse<List<String>>>() {

            @Override
            public void onResponse(Call<BaseResponse<List<String>>> call, retrofit2.Response<BaseResponse<List<String>>> response) {

                if (response.isSuccessful()) {
                    // The ids in the reply are only logged; success is reported as true whatever
                    // the list contains.
                    List<String> ids = response.body().getData();
                    Log.d(TAG, "[INFO] saveLeadViews onResponse data:" + ids);
                    listener.onResponse(true);
                } else {
                    BaseResponse errorResponse = MotorLeadApiUtils.parseError(response);
                    Log.d(TAG, "[ERROR] saveLeadViews onResponse error: code: " + response.code());
                    Log.d(TAG, "[ERROR] saveLeadViews onResponse error: notf: " + errorResponse.getNotifications());
                    listener.onResponse(false);
                }

            }

            @Override
            public void onFailure(Call<BaseResponse<List<String>>> call, Throwable t) {
                Log.d(TAG, "[ERROR] saveLeadViews onFailure" + call + "\n\n" + t);
                t.printStackTrace();
                listener.onResponse(false);
            }

        });
    }

}
