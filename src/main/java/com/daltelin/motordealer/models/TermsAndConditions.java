/*
 * Holds the HTML unparsed. The constructor lets the app build one by hand, while Gson fills data
 * straight from the reply.
 */
package com.daltelin.motordealer.models;

import com.google.gson.annotations.SerializedName;

/**
 * The terms as HTML, read from {"data": html}.
 */
public class TermsAndConditions {

    @SerializedName("data")
    private String data;

    public TermsAndConditions(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
