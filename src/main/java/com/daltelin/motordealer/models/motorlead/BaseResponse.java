/*
 * Generic over the payload type, so each call's type argument tells Gson what to build for data. A
 * missing key leaves data or notifications null, and there are no setters.
 */
package com.daltelin.motordealer.models.motorlead;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Envelope of every lead service reply: the payload under "data" and the server's notices under
 * "notifications", which the app only logs.
 */
public class BaseResponse<T> {

    @Expose
    @SerializedName("data")
    private T data;
    @Expose
    @SerializedName("notifications")
    private List<String> notifications;

    public BaseResponse() {
    }

    public T getData() {
        return data;
    }

    public List<String> getNotifications() {
        return notifications;
    }
}
