/*
 * Model for one payment type as the sign-up replies send it, filled by Gson from the JSON keys id
 * and descriptionLong and read only through getters.
 */
package com.daltelin.motordealer.models.signUp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentType {

    @Expose
    @SerializedName("id")
    private Long id;
    @Expose
    @SerializedName("descriptionLong")
    private String descriptionLong;

    public Long getId() {
        return id;
    }

    public String getDescriptionLong() {
        return descriptionLong;
    }
}
