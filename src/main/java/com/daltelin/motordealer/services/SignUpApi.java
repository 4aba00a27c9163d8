/*
 * Declares the Retrofit endpoints of the dealer sign-up and billing service. Each one returns an
 * unexecuted Call whose payload is wrapped in the sign-up BaseResponse. Two calls take no
 * credentials: checking whether an email is already registered and creating the user. Every other
 * call sends the caller's Authorization value as a header and works on dealers, plans, invoices or
 * card payments; the dealer-specific ones put the dealer id in the path. Paths have no leading
 * slash, so they resolve under the base URL that SignUpApiClient builds with a trailing slash.
 */
package com.daltelin.motordealer.services;

import com.daltelin.motordealer.models.signUp.BaseResponse;
import com.daltelin.motordealer.models.signUp.CreditCard;
import com.daltelin.motordealer.models.signUp.Dealer;
import com.daltelin.motordealer.models.signUp.DealerPlan;
import com.daltelin.motordealer.models.signUp.DealerResponse;
import com.daltelin.motordealer.models.signUp.DealerUser;
import com.daltelin.motordealer.models.signUp.DealerUserResponse;
import com.daltelin.motordealer.models.signUp.Invoice;
import com.daltelin.motordealer.models.signUp.InvoiceResponse;
import com.daltelin.motordealer.models.signUp.OverrideDealerPlan;
import com.daltelin.motordealer.models.signUp.OverrideDealerPlanResponse;
import com.daltelin.motordealer.models.signUp.Payment;
import com.daltelin.motordealer.models.signUp.PaymentType;
import com.daltelin.motordealer.models.signUp.PaymentUpdate;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface SignUpApi {

    /**
     * The email becomes a path segment, which Retrofit URL-encodes by default.
     */
    @GET("ptx/api/v2/user/exists-user/{email}")
    Call<BaseResponse<Boolean>> checkIfUserAlreadyExists(@Path("email") String email);

    /**
     * No Authorization header here: the new user is posted as the JSON body.
     */
    @POST("ptx/api/v2/user/signUp")
    Call<BaseResponse<DealerUserResponse>> createUser(@Body DealerUser dealerUser);

    /**
     * The header value is sent exactly as given, so any scheme prefix must already be part of the
     * string.
     */
    @POST("ptx/api/secure/dealer")
    Call<BaseResponse<DealerResponse>> createDealer(@Header("Authorization") String authorizationToken, @Body Dealer activeDealer);

    @POST("ptx/api/secure/dealer-plan")
    Call<BaseResponse<OverrideDealerPlanResponse>> overrideDealerPlan(@Header("Authorization") String authorizationToken, @Body OverrideDealerPlan overrideDealerPlan);

    @POST("ptx/api/secure/dealer-billing")
    Call<BaseResponse<InvoiceResponse>> createDealerInvoice(@Header("Authorization") String authorizationToken, @Body Invoice dealerInvoice);

    @POST("ptx/api/secure/dealer-payment")
    Call<BaseResponse<Boolean>> createDealerPayment(@Header("Authorization") String authorizationToken, @Body Payment dealerPayment);

    /**
     * The plan group DEALER_PERSONAL is fixed in the path, as it is in the payment-types call
     * below.
     */
    @GET("ptx/api/secure/dealer-plans/DEALER_PERSONAL")
    Call<BaseResponse<List<DealerPlan>>> getDealerPlans(@Header("Authorization") String authorizationToken);

    @GET("ptx/api/secure/payment-types/DEALER_PERSONAL")
    Call<BaseResponse<List<PaymentType>>> getDealerPaymentTypes(@Header("Authorization") String authorizationToken);

    /**
     * Reads the dealer's invoice; the id goes in the path and the token goes in the header.
     */
    @GET("ptx/api/secure/dealer-billing/{dealerId}")
    Call<BaseResponse<Invoice>> getDealerInvoice(@Path("dealerId") Long dealerId, @Header("Authorization") String authorizationToken);

    @GET("ptx/api/secure/dealer-payment/{dealerId}/current-card")
    Call<BaseResponse<CreditCard>> getCurrentDealerPayment(@Path("dealerId") Long dealerId, @Header("Authorization") String authorizationToken);

    /**
     * POST, PUT and DELETE on dealer-payment share one resource. POST creates a payment from its
     * body, PUT updates the dealer's payment with a PaymentUpdate, and DELETE cancels it.
     */
    @PUT("ptx/api/secure/dealer-payment/{dealerId}")
    Call<BaseResponse<Boolean>> updateDealerPayment(@Path("dealerId") Long dealerId, @Header("Authorization") String authorizationToken, @Body PaymentUpdate paymentUpdate);

    @DELETE("ptx/api/secure/dealer-payment/{dealerId}")
    Call<BaseResponse<Boolean>> cancelDealerPayment(@Path("dealerId") Long dealerId, @Header("Authorization") String authorizationToken);

}
