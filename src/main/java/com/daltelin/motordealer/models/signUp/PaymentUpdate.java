/*
 * Wraps a card token for a JSON body; it can be created empty and filled later, or created with
 * the token directly.
 */
package com.daltelin.motordealer.models.signUp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentUpdate {
    @Expose
    @SerializedName("tokenCard")
    private String tokenCard;

    public PaymentUpdate() {
    }

    public PaymentUpdate(String tokenCard) {
        this.tokenCard = tokenCard;
    }

    /**
     * A null or empty token fails, but a whitespace-only token such as " " passes, because only
     * isEmpty is checked.
     */
    public boolean isValid() {
        return tokenCard != null && !tokenCard.isEmpty();
    }

    public String getTokenCard() {
        return tokenCard;
    }

    public void setTokenCard(String tokenCard) {
        this.tokenCard = tokenCard;
    }
}
