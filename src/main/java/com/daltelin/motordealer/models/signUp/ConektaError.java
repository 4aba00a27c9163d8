/*
 * Holds an error payload parsed by Gson, mapping the JSON keys details, object, type and log_id
 * onto fields that have getters but no setters, so they get values only through deserialization.
 */
package com.daltelin.motordealer.models.signUp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConektaError {

    @Expose
    @SerializedName("details")
    private List<ConektaErrorDetail> details;
    @Expose
    @SerializedName("object")
    private String object;
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("log_id")
    private String logId;

    /**
     * Meant for logging; the details list prints through each ConektaErrorDetail's own toString,
     * and a missing key shows as null.
     */
    @Override
    public String toString() {
        return "ConektaError{" +
                "details=" + details +
                ", object='" + object + '\'' +
                ", type='" + type + '\'' +
                ", logId='" + logId + '\'' +
                '}';
    }

    public List<ConektaErrorDetail> getDetails() {
        return details;
    }

    public String getObject() {
        return object;
    }

    public String getType() {
        return type;
    }

    public String getLogId() {
        return logId;
    }
}
