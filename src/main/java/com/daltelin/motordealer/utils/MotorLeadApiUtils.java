/*
 * Turns the error body of a failed Retrofit response into a motorlead BaseResponse. It uses the
 * converter of the shared MotorLeadApiClient Retrofit instance, so error JSON is read the same way
 * as normal responses.
 */
package com.daltelin.motordealer.utils;

import com.daltelin.motordealer.models.motorlead.BaseResponse;
import com.daltelin.motordealer.services.MotorLeadApiClient;

import java.io.IOException;
import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Response;

public class MotorLeadApiUtils {
    private static final String TAG = "MotorLeadApiUtils";

    public static BaseResponse parseError(Response<?> response){
        Converter<ResponseBody, BaseResponse> converter =
                MotorLeadApiClient.getRetrofitInstance()
                .responseBodyConverter(BaseResponse.class,
                        new Annotation[0]);

        BaseResponse error;

        try {
            error = converter.convert(response.errorBody());
        } catch (IOException e) {
            return new BaseResponse();
        }
        return error;
    }

}
