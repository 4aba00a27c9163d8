/*
 * Carries one vehicle from the listing reply to other screens. Gson fills the fields by their
 * serialized names, and writeToParcel and the Parcel constructor copy them across screens. The two
 * must list the fields in the same order and with matching types, or every later field is read
 * from the wrong bytes. Only plan, confirmedAtString and verifiable have setters, so every other
 * field stays as parsed.
 */
package com.daltelin.motordealer.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A row of the dealer's listing, read by Gson from "result_set" and passed on as a Parcelable.
 * confirmedAtString is the verification text shown on the card, as the server words it.
 */
public class Vehicle implements Parcelable {

    @SerializedName("id")
    private long id;
    @SerializedName("price")
    private long price;
    @SerializedName("brand")
    private String brand;
    @SerializedName("model")
    private String model;
    @SerializedName("year")
    private int year;
    @SerializedName("color")
    private String color;
    /**
     * Null when the vehicle has no mileage, so the card leaves it out.
     */
    @SerializedName("mileage")
    private Long mileage;
    @SerializedName("mileage_type")
    private String mileageType;
    @SerializedName("currency_symbol")
    private String currencySymbol;
    /**
     * Kept as the server's text rather than a boolean.
     */
    @SerializedName("negotiable")
    private String negotiable;
    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("plan")
    private String plan;
    @SerializedName("confirmed_at_string")
    private String confirmedAtString;
    @SerializedName("verifiable")
    private boolean verifiable;
    @SerializedName("count_photos")
    private int countPhotos;

    /**
     * Reads in exactly the order writeToParcel writes.
     */
    protected Vehicle(Parcel in) {
        id = in.readLong();
        price = in.readLong();
        brand = in.readString();
        model = in.readString();
        year = in.readInt();
        color = in.readString();
        // readValue pairs with writeValue and gives back null when a null was written, which
        // readLong could not represent.
        mileage = (Long) in.readValue(Long.class.getClassLoader());
        mileageType = in.readString();
        currencySymbol = in.readString();
        negotiable = in.readString();
        imageUrl = in.readString();
        plan = in.readString();
        confirmedAtString = in.readString();
        // Any non-zero byte reads back as true; writeToParcel writes only 1 or 0.
        verifiable = in.readByte() != 0;
        countPhotos = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any change to this order, or any added field, needs the same change in the Parcel
        // constructor.
        dest.writeLong(id);
        dest.writeLong(price);
        dest.writeString(brand);
        dest.writeString(model);
        dest.writeInt(year);
        dest.writeString(color);
        // writeValue keeps a null mileage null.
        dest.writeValue(mileage);
        dest.writeString(mileageType);
        dest.writeString(currencySymbol);
        dest.writeString(negotiable);
        dest.writeString(imageUrl);
        dest.writeString(plan);
        dest.writeString(confirmedAtString);
        // Stored as a single byte, 1 for true and 0 for false, to match the readByte check in the
        // constructor.
        dest.writeByte((byte) (verifiable ? 1 : 0));
        dest.writeInt(countPhotos);
    }

    /**
     * The framework looks up CREATOR by this exact name to rebuild Vehicles from a parcel, one at
     * a time or as arrays.
     */
    public static final Creator<Vehicle> CREATOR = new Creator<Vehicle>() {
        @Override
        public Vehicle createFromParcel(Parcel in) {
            return new Vehicle(in);
        }

        @Override
        public Vehicle[] newArray(int size) {
            return new Vehicle[size];
        }
    };

    /**
     * 0 because the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public long getId() {
        return id;
    }

    public long getPrice() {
        return price;
    }

    public String getBrand() {
        return brand;
    }

    public String getModel() {
        return model;
    }

    public int getYear() {
        return year;
    }

    public String getColor() {
        return color;
    }

    public Long getMileage() {
        return mileage;
    }

    public String getMileageType() {
        return mileageType;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public String getNegotiable() {
        return negotiable;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPlan() {
        return plan;
    }

    /**
     * Changes only this object; a copy already sent through a parcel keeps the old value.
     */
    public void setPlan(String plan) {
        this.plan = plan;
    }

    public String getConfirmedAtString() {
        return confirmedAtString;
    }

    public void setConfirmedAtString(String confirmedAtString) {
        this.confirmedAtString = confirmedAtString;
    }

    public boolean isVerifiable() {
        return verifiable;
    }

    public void setVerifiable(boolean verifiable) {
        this.verifiable = verifiable;
    }

    public int getCountPhotos() {
        return countPhotos;
    }
}
