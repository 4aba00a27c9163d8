/*
 * Carries the two ids returned in a JSON response, dealerId and dealerUserId, as nullable Longs
 * that stay null when Gson finds no matching key.
 */
package com.daltelin.motordealer.models.signUp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DealerResponse {

    @Expose
    @SerializedName("dealerId")
    private Long dealerId;

    @Expose
    @SerializedName("dealerUserId")
    private Long dealerUserId;

    public Long getDealerUserId() {
        return dealerUserId;
    }

    public void setDealerUserId(Long dealerUserId) {
        this.dealerUserId = dealerUserId;
    }

    public Long getDealerId() {
        return dealerId;
    }

    public void setDealerId(Long dealerId) {
        this.dealerId = dealerId;
    }
}
