/*
 * Two dealer sources, each mapped by Gson to a JSON string equal to its name.
 */
package com.daltelin.motordealer.enums;

import com.google.gson.annotations.SerializedName;

public enum DealerSourceEnum {
    @SerializedName("ROOT_ADMIN")
    ROOT_ADMIN,
    @SerializedName("MOTORDEALER")
    MOTORDEALER
}
