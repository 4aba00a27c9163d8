/*
 * Gson writes both fields into the request body. With @Expose they are kept even by a Gson
 * instance set to include only exposed fields, and the class has no getters.
 */
package com.daltelin.motordealer.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Who viewed the leads; sent as the "viewer" of LeadViews.
 */
public class LeadViewer {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("email")
    @Expose
    private String email;

    public LeadViewer(String name, String email) {
        this.name = name;
        this.email = email;
    }
}
