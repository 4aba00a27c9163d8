/*
 * Wraps the vehicle list found under "result_set" in a filter response and parcels it as one typed
 * list.
 */
package com.daltelin.motordealer.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FilterData  implements Parcelable{


    @SerializedName("result_set")
    private List<Vehicle> vehicleList;


    /**
     * Starts with an empty list, so an instance made here, or by Gson through this constructor
     * when "result_set" is absent, returns an empty list instead of null.
     */
    public FilterData() {
        vehicleList = new ArrayList<>();
    }

    protected FilterData(Parcel in) {
        // Each element is rebuilt through Vehicle.CREATOR; a list written as null reads back as
        // null.
        vehicleList = in.createTypedArrayList(Vehicle.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // must match createTypedArrayList in the parcel constructor
        dest.writeTypedList( vehicleList);
    }

    public static final Creator<FilterData> CREATOR = new Creator<FilterData>() {
        @Override
        public FilterData createFromParcel(Parcel in) {
            return new FilterData(in);
        }

        @Override
        public FilterData[] newArray(int size) {
            return new FilterData[size];
        }
    };

    public List<Vehicle> getVehicleList() {
        return vehicleList;
    }

    public void setVehicleList(List<Vehicle> vehicleList) {
        this.vehicleList = vehicleList;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
