/*
 * Declares the Retrofit endpoints of the lead service: lead counts, grouped lead listings, a
 * single lead by id, recording which leads were viewed, and a request to send leads as a zip. Each
 * method returns an unexecuted Call whose payload is wrapped in the lead BaseResponse.
 * MotorLeadService creates this interface once and enqueues these calls.
 */
package com.daltelin.motordealer.services;

import com.daltelin.motordealer.enums.LeadGroupType;
import com.daltelin.motordealer.enums.OwnerType;
import com.daltelin.motordealer.models.Lead;
import com.daltelin.motordealer.models.LeadViews;
import com.daltelin.motordealer.models.motorlead.BaseResponse;
import com.daltelin.motordealer.models.motorlead.LeadsGrouped;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface MotorLeadApi {

    /**
     * Counts leads matching the owner, group and lead type; the count arrives as the Integer data
     * of the response.
     */
    @GET("leads/count-leads-visualizer")
    Call<BaseResponse<Integer>> countLeadsByFilters(
            @Query("dealerId") Long dealerId,
            @Query("ownerType") OwnerType ownerType,
            @Query("groupedType") LeadGroupType groupedType,
            @Query("leadType") String leadType);

    @GET("leads")
    Call<BaseResponse<LeadsGrouped>> getLeadsBy(
            @Query("dealerId") Long dealerId,
            @Query("archived") boolean archived,
            @Query("leadType") String leadType,
            @Query("startDate") Long startDate,
            @Query("finalDate") Long finalDate,
            @Query("sort") String sort,
            @Query("size") Long size,
            @Query("l") String lang
    );

    /**
     * The id is inserted as a path segment, which Retrofit URL-encodes by default.
     */
    @GET("leads/{leadId}")
    Call<BaseResponse<Lead>> getLeadById(@Path("leadId") String leadId);

    /**
     * Sends the LeadViews object as the JSON request body; the reply carries a list of id strings.
     */
    @POST("leadViews")
    Call<BaseResponse<List<String>>> saveLeadViews(@Body LeadViews leadViews);

    /**
     * A GET with all inputs in the query string; the String payload is passed on by
     * MotorLeadService unchanged.
     */
    @GET("leads/send-leads-zip")
    Call<BaseResponse<String>> sendLeadsZip(
            @Query("dealerId") Long dealerId,
            @Query("dealerEmail") String dealerEmail,
            @Query("leadType") String leadType,
            @Query("startDate") Long startDate,
            @Query("finalDate") Long finalDate,
            @Query("l") String lang
    );
}
