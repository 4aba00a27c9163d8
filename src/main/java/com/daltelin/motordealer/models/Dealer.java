/*
 * Holds one dealer as Gson reads it from JSON, with @SerializedName mapping the snake_case keys,
 * and carries it between Android components as a Parcelable. The parcel constructor reads the
 * fields in exactly the order writeToParcel writes them, so the two must change together. The
 * sized image getters rewrite the stored image URLs to ask for a given width and height. The
 * background getter falls back to the avatar when there is no background.
 */
package com.daltelin.motordealer.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.daltelin.motordealer.enums.DealerSourceEnum;
import com.daltelin.motordealer.enums.DealerWizardStepEnum;

public class Dealer implements Parcelable {

    @SerializedName("dealer_id")
    private Long id;

    private String address;

    @SerializedName("background_image")
    private String backgroundImage;

    @SerializedName("avatar_image")
    private String avatarImage;

    private String name;
    private String email;

    private String phone;

    @SerializedName("city_id")
    private long cityId;



    @SerializedName("status_id")
    private int statusId;



    @SerializedName("dealer_source")
    private DealerSourceEnum dealerSource;

    @SerializedName("motordealer_wizard_step")
    private DealerWizardStepEnum motordealerWizardStep;

    @SerializedName("plan_id")
    private Long planId;

    @SerializedName("plan_expiration_date")
    private String planExpirationDate;

    @SerializedName("ruc")
    private String ruc;
    @SerializedName("postal_code")
    private String postalCode;
    @SerializedName("province_id")
    private Long provinceId;

    @SerializedName("payment_type_id")
    private Long paymentTypeId;

    @SerializedName("dealer_type")
    private String dealerType;


    protected Dealer(Parcel in) {
        // Reads back in the same order writeToParcel writes; a field added, removed or moved on
        // one side only shifts every later read onto the wrong bytes.
        id = in.readLong();
        address = in.readString();
        backgroundImage = in.readString();
        avatarImage = in.readString();
        name = in.readString();
        email = in.readString();
        phone = in.readString();
        cityId = in.readLong();
        statusId = in.readInt();
        // readValue and writeValue store a type tag with each enum and Long, so a null source,
        // wizard step, plan, province or payment type comes back as null.
        dealerSource = (DealerSourceEnum) in.readValue(DealerSourceEnum.class.getClassLoader());
        motordealerWizardStep = (DealerWizardStepEnum) in.readValue(DealerWizardStepEnum.class.getClassLoader());
        planId = (Long) in.readValue(Long.class.getClassLoader());
        planExpirationDate = in.readString();
        ruc = in.readString();
        postalCode = in.readString();
        provinceId = (Long) in.readValue(Long.class.getClassLoader());
        paymentTypeId = (Long) in.readValue(Long.class.getClassLoader());
        dealerType = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeLong takes a primitive, so id is unboxed here and read back with readLong, unlike
        // the boxed Longs below that go through writeValue.
        dest.writeLong(id);
        dest.writeString(address);
        dest.writeString(backgroundImage);
        dest.writeString(avatarImage);
        dest.writeString(name);
        dest.writeString(email);
        dest.writeString(phone);
        dest.writeLong(cityId);
        dest.writeInt(statusId);
        dest.writeValue(dealerSource);
        dest.writeValue(motordealerWizardStep);
        dest.writeValue(planId);
        dest.writeString(planExpirationDate);
        dest.writeString(ruc);
        dest.writeString(postalCode);
        dest.writeValue(provinceId);
        dest.writeValue(paymentTypeId);
        dest.writeString(dealerType);
    }

    /**
     * Lets Parcel and typed-list reads, such as the dealer list in DealerAdministrator, rebuild
     * Dealer objects through the parcel constructor.
     */
    public static final Creator<Dealer> CREATOR = new Creator<Dealer>() {
        @Override
        public Dealer createFromParcel(Parcel in) {
            return new Dealer(in);
        }

        @Override
        public Dealer[] newArray(int size) {
            return new Dealer[size];
        }
    };

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    public String getAvatarImage() {
        return avatarImage;
    }

    /**
     * Returns the avatar URL rewritten for a size: each "fotos_nginx" becomes "fotosmobile" and
     * each "/customesize/" becomes "/WIDTHXHEIGHT/". For example "x/fotos_nginx/customesize/a.jpg"
     * with 300 and 200 gives "x/fotosmobile/300X200/a.jpg". replaceAll treats both patterns as
     * regular expressions, which here hold no special characters. Returns null when there is no
     * avatar.
     */
    public String getAvatarImage(int width, int height) {

        if (avatarImage != null)
            return avatarImage.replaceAll("fotos_nginx", "fotosmobile").replaceAll("/customesize/", "/" + width + "X" + height + "/");

        return null;
    }
    /**
     * Sizes the background URL the same way as getAvatarImage(int, int); with no background it
     * falls back to the sized avatar, so the result is null only when both images are null.
     */
    public String getBackgroundImage(int width, int height) {

        if (backgroundImage != null)
            return backgroundImage.replaceAll("fotos_nginx", "fotosmobile").replaceAll("/customesize/", "/" + width + "X" + height + "/");
        else {
            return getAvatarImage(width, height);
        }

    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public Long getId() {
        return id;
    }

    public String getAddress() {
        return address;
    }

    public long getCityId() {
        return cityId;
    }

    public int getStatusId() {
        return statusId;
    }

    public DealerSourceEnum getDealerSource() {
        return dealerSource;
    }

    public DealerWizardStepEnum getMotordealerWizardStep() {
        return motordealerWizardStep;
    }

    public Long getPlanId() {
        return planId;
    }

    public String getPlanExpirationDate() {
        return planExpirationDate;
    }

    public String getRuc() {
        return ruc;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public Long getProvinceId() {
        return provinceId;
    }

    public Long getPaymentTypeId() {
        return paymentTypeId;
    }

    public String getDealerType() {
        return dealerType;
    }

    @Override
    public int describeContents() {
        return 0;
    }


}
