/*
 * Subscription states that Gson reads and writes as the strings "1" to "3"; getValue returns the
 * same number as an int.
 */
package com.daltelin.motordealer.enums;

import com.google.gson.annotations.SerializedName;

public enum DealerSubscriptionStatusEnum {
    @SerializedName("1")
    ACTIVATED(1),
    @SerializedName("2")
    CANCELED(2),
    @SerializedName("3")
    EXPIRED(3);

    private final int value;

    public int getValue() {
        return value;
    }

    DealerSubscriptionStatusEnum(int value) {this.value = value;}
}
