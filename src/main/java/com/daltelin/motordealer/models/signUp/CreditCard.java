package com.daltelin.motordealer.models.signUp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The card a dealer pays with, as the current-card reply gives it; only logged.
 */
public class CreditCard {

    @Expose
    @SerializedName("brand")
    private String brand;
    @Expose
    @SerializedName("last4")
    private String last4;
    @Expose
    @SerializedName("expMonth")
    private String expMonth;
    @Expose
    @SerializedName("expYear")
    private String expYear;

    @Override
    public String toString() {
        return "CreditCard{" +
                "brand='" + brand + '\'' +
                ", last4='" + last4 + '\'' +
                ", expMonth='" + expMonth + '\'' +
                ", expYear='" + expYear + '\'' +
                '}';
    }
}
