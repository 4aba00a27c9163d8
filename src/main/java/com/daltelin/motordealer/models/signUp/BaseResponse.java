/*
 * Has the same envelope shape as the lead service's, but with typed ErrorMessages in messages. T
 * tells Gson the payload type, and a missing key leaves data or messages null.
 */
package com.daltelin.motordealer.models.signUp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Envelope of every sign-up API reply: the payload under "data" and, on errors, the server's
 * messages under "messages".
 */
public class BaseResponse<T> {

    @Expose
    @SerializedName("data")
    private T data;
    @Expose
    @SerializedName("messages")
    private List<ErrorMessages> messages;

    public BaseResponse() {
    }

    public T getData() {
        return data;
    }

    public List<ErrorMessages> getMessages() {
        return messages;
    }
}
