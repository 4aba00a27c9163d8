/*
 * Lead channels that Gson maps to their constant names; each also carries a Spanish display text
 * returned by getDescription.
 */
package com.daltelin.motordealer.enums;

import com.google.gson.annotations.SerializedName;

public enum LeadType {

    @SerializedName("CALL")
    CALL("ver teléfono"),
    @SerializedName("LEAD_FORM")
    LEAD_FORM("contactarme"),
    @SerializedName("WHATSAPP")
    WHATSAPP("whatsapp"),
    @SerializedName("FACEBOOK")
    FACEBOOK("facebook");

    private final String description;

    LeadType(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
