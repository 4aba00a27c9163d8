/*
 * Holds a vehicle type that either comes from Gson or is built with the constructor, and moves
 * between screens as a Parcelable. The Parcel constructor reads back what writeToParcel writes,
 * field by field and in the same order.
 */
package com.daltelin.motordealer.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A vehicle type, read by Gson and passed between screens as a Parcelable. icon is a key such as
 * "pt-auto" that picks the tile's drawable; it is null for types built from a status tab.
 */
public class VehicleType implements Parcelable {

    /**
     * Boxed so a type can exist without an id, which is why it is written with writeValue.
     */
    @SerializedName("id")
    private Long id;
    @SerializedName("name")
    private String name;
    @SerializedName("icon")
    private String icon;

    public VehicleType(Long id, String name, String icon) {
        this.id = id;
        this.name = name;
        this.icon = icon;
    }

    /**
     * Reads in the order writeToParcel writes: id, name, icon. A null id comes back as null.
     */
    protected VehicleType(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        name = in.readString();
        icon = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(name);
        // writeString keeps a null icon null, so the constructor's readString gives null back.
        dest.writeString(icon);
    }

    /**
     * The framework looks this up by name to rebuild VehicleTypes from a parcel.
     */
    public static final Creator<VehicleType> CREATOR = new Creator<VehicleType>() {
        @Override
        public VehicleType createFromParcel(Parcel in) {
            return new VehicleType(in);
        }

        @Override
        public VehicleType[] newArray(int size) {
            return new VehicleType[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
