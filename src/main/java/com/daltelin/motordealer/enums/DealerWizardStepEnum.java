/*
 * Sign-up wizard steps with prefixed Gson labels; getStep gives the number that SignUpBaseActivity
 * compares to decide whether stored progress moves forward.
 */
package com.daltelin.motordealer.enums;

import com.google.gson.annotations.SerializedName;

public enum DealerWizardStepEnum {
    @SerializedName("1_DEALER_DATA")
    DEALER_DATA(1),
    @SerializedName("2_DEALER_PLAN")
    DEALER_PLAN(2),
    @SerializedName("3_DEALER_PAYMENT")
    DEALER_PAYMENT(3),
    @SerializedName("5_DEALER_COMPLETE")
    DEALER_COMPLETE(5);

    private int step;

    DealerWizardStepEnum(int step) {
        this.step = step;
    }

    public int getStep() {
        return step;
    }
}
