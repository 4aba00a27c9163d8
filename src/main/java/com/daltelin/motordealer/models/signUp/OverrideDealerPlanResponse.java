/*
 * Holds the overrideDealerPlanId read from a JSON response; the nullable Long lets callers tell a
 * missing id from a real value.
 */
package com.daltelin.motordealer.models.signUp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OverrideDealerPlanResponse {

    @Expose
    @SerializedName("overrideDealerPlanId")
    private Long overrideDealerPlanId;

    public Long getOverrideDealerPlanId() {
        return overrideDealerPlanId;
    }

    public void setOverrideDealerPlanId(Long overrideDealerPlanId) {
        this.overrideDealerPlanId = overrideDealerPlanId;
    }
}
