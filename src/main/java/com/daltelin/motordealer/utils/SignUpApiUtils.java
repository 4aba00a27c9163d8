/*
 * Reads the error body of a failed Retrofit response into the signUp BaseResponse. It uses the
 * converter from the MotorLeadApiClient Retrofit instance, the same one MotorLeadApiUtils uses for
 * its own BaseResponse.
 */
package com.daltelin.motordealer.utils;

import com.daltelin.motordealer.models.signUp.BaseResponse;
import com.daltelin.motordealer.services.MotorLeadApiClient;

import java.io.IOException;
import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Response;

public class SignUpApiUtils {
    private static final String TAG = "SignUpApiUtils";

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
