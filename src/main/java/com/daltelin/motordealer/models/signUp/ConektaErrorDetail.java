package com.daltelin.motordealer.models.signUp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One element of ConektaError.details; printed through ConektaError.toString.
 */
public class ConektaErrorDetail {

    @Expose
    @SerializedName("debug_message")
    private String debugMessage;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("param")
    private String param;
    @Expose
    @SerializedName("code")
    private String code;

    @Override
    public String toString() {
        return "ConektaErrorDetail{" +
                "debugMessage='" + debugMessage + '\'' +
                ", message='" + message + '\'' +
                ", param='" + param + '\'' +
                ", code='" + code + '\'' +
                '}';
    }
}
