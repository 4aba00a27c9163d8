/*
 * Pairs a dealer id with a plan id for Gson serialization; setters fill the pair and isValid
 * checks it.
 */
package com.daltelin.motordealer.models.signUp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OverrideDealerPlan {
    
    @Expose
    @SerializedName("dealerId")
    private Long dealerId;
    
    @Expose
    @SerializedName("dealerPlanId")
    private Long dealerPlanId;

    public Long getDealerId() {
        return dealerId;
    }

    public void setDealerId(Long dealerId) {
        this.dealerId = dealerId;
    }

    public Long getDealerPlanId() {
        return dealerPlanId;
    }

    public void setDealerPlanId(Long dealerPlanId) {
        this.dealerPlanId = dealerPlanId;
    }
    
    /**
     * Rejects a null or zero dealerId, but dealerPlanId only has to be non-null, so a plan id of 0
     * passes.
     */
    public boolean isValid() {
        return (dealerId != null && dealerId != 0L) && dealerPlanId != null;
    }
    
}
