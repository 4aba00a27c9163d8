/*
 * Collects the fields of a payment request (dealer, plan, card token, payment type and hashId) for
 * Gson serialization and for passing between Android components as a Parcelable. isValid checks
 * four of these values and leaves hashId out. The Parcel constructor reads back exactly what
 * writeToParcel writes, in the same order, with a presence byte before each Long.
 */
package com.daltelin.motordealer.models.signUp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Payment implements Parcelable {
    @Expose
    @SerializedName("dealerId")
    private Long dealerId;

    @Expose
    @SerializedName("planId")
    private Long planId;

    @Expose
    @SerializedName("tokenCard")
    private String tokenCard;

    @Expose
    @SerializedName("paymentTypeId")
    private Long paymentTypeId;
    @Expose
    @SerializedName("hashId")
    private String hashId;

    private int cardExpirationYear;
    private int cardExpirationMonth;


    public Payment() {
    }

    /**
     * Reads in the order dealerId, planId, tokenCard, paymentTypeId, hashId, the same order
     * writeToParcel uses; a 0 byte yields null and consumes no long, so the next field is read
     * right after it.
     */
    protected Payment(Parcel in) {
        if (in.readByte() == 0) {
            dealerId = null;
        } else {
            dealerId = in.readLong();
        }
        if (in.readByte() == 0) {
            planId = null;
        } else {
            planId = in.readLong();
        }
        tokenCard = in.readString();
        if (in.readByte() == 0) {
            paymentTypeId = null;
        } else {
            paymentTypeId = in.readLong();
        }
        hashId = in.readString();
    }

    public static final Creator<Payment> CREATOR = new Creator<Payment>() {
        @Override
        public Payment createFromParcel(Parcel in) {
            return new Payment(in);
        }

        @Override
        public Payment[] newArray(int size) {
            return new Payment[size];
        }
    };

    @Override
    public String toString() {
        return "Payment{" +
                "dealerId=" + dealerId +
                ", planId=" + planId +
                ", tokenCard='" + tokenCard + '\'' +
                ", paymentTypeId=" + paymentTypeId +
                "', hashId=" + hashId +
                '}';
    }


    /**
     * All four checks must hold: each Long must be non-null and nonzero, and tokenCard must be
     * non-null and non-empty; with every other field set, a paymentTypeId of 0 makes it return
     * false.
     */
    public boolean isValid() {
        return (dealerId != null && dealerId != 0L)
                && (planId != null && planId != 0L)
                && (tokenCard != null && !tokenCard.isEmpty())
                && (paymentTypeId != null && paymentTypeId != 0L);
    }

    public Long getDealerId() {
        return dealerId;
    }

    public void setDealerId(Long dealerId) {
        this.dealerId = dealerId;
    }

    public Long getPlanId() {
        return planId;
    }

    public void setPlanId(Long planId) {
        this.planId = planId;
    }

    public String getTokenCard() {
        return tokenCard;
    }

    public void setTokenCard(String tokenCard) {
        this.tokenCard = tokenCard;
    }

    public Long getPaymentTypeId() {
        return paymentTypeId;
    }

    public void setPaymentTypeId(Long paymentTypeId) {
        this.paymentTypeId = paymentTypeId;
    }


    public String getHashId() {
        return hashId;
    }

    public void setHashId(String hashId) {
        this.hashId = hashId;
    }

    public int getCardExpirationYear() {
        return cardExpirationYear;
    }

    public void setCardExpirationYear(int cardExpirationYear) {
        this.cardExpirationYear = cardExpirationYear;
    }

    public int getCardExpirationMonth() {
        return cardExpirationMonth;
    }

    public void setCardExpirationMonth(int cardExpirationMonth) {
        this.cardExpirationMonth = cardExpirationMonth;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes 0 for a null Long, or 1 followed by the value, so planId 3 becomes byte 1 then
        // long 3; strings go straight through writeString, which stores null itself.
        if (dealerId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(dealerId);
        }
        if (planId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(planId);
        }
        dest.writeString(tokenCard);
        if (paymentTypeId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(paymentTypeId);
        }
        dest.writeString(hashId);
    }
}
