/*
 * Read-only card summary filled by Gson. Expiry month and year are strings with no getters, so
 * they appear only in toString, and the class has no field for the full card number.
 */
package com.daltelin.motordealer.models.signUp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The card a dealer pays with, as the current-card reply gives it.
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

    public String getBrand() {
        return brand;
    }

    public String getLast4() {
        return last4;
    }

    @Override
    public String toString() {
        // Prints all four fields quoted, with a null one shown as 'null'.
        return "CreditCard{" +
                "brand='" + brand + '\'' +
                ", last4='" + last4 + '\'' +
                ", expMonth='" + expMonth + '\'' +
                ", expYear='" + expYear + '\'' +
                '}';
    }
}
