/*
 * Holds a named item with an id and a nested list of the same type, which Gson fills from either a
 * "models" or a "cities" key. Together these form a tree that parcels recursively through its own
 * CREATOR. getChildList hides which of the two keys was present.
 */
package com.daltelin.motordealer.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GenericObjectModelWithName implements Parcelable {

    public static final long FAIL_ID = -1;
    public static final long REQUEST_ID = -2;

    private Long id;
    private String name;

    @SerializedName("models")
    List<GenericObjectModelWithName> primaryList;

    /**
     * Returns primaryList when it has at least one item, otherwise secondaryList. An object built
     * by the three-argument constructor with an empty list therefore gets null, since that
     * constructor never sets secondaryList.
     */
    public List<GenericObjectModelWithName> getChildList() {
        if(primaryList!=null && primaryList.size()>0){
            return primaryList;
        }
        return secondaryList;
    }

    @SerializedName("cities")
    List<GenericObjectModelWithName> secondaryList;

    public GenericObjectModelWithName(Long id, String name, List<GenericObjectModelWithName> modelsList) {
        this.id = id;
        this.name = name;
        this.primaryList = modelsList;
    }

    protected GenericObjectModelWithName(Parcel in) {
        // Name comes before id here and in writeToParcel, and the two lists are read in the order
        // they are written.
        name = in.readString();
        id = in.readLong();

        primaryList = in.createTypedArrayList(GenericObjectModelWithName.CREATOR);
        // Null lists read back as empty, so after unparcelling getChildList never returns null.
        if(primaryList == null){
            primaryList = new ArrayList<>();
        }

        secondaryList = in.createTypedArrayList(GenericObjectModelWithName.CREATOR);
        if(secondaryList == null){
            secondaryList = new ArrayList<>();
        }

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeLong(id);

        dest.writeTypedList(primaryList);
        dest.writeTypedList(secondaryList);
    }

    public static final Creator<GenericObjectModelWithName> CREATOR = new Creator<GenericObjectModelWithName>() {
        @Override
        public GenericObjectModelWithName createFromParcel(Parcel in) {
            return new GenericObjectModelWithName(in);
        }

        @Override
        public GenericObjectModelWithName[] newArray(int size) {
            return new GenericObjectModelWithName[size];
        }
    };

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }


}
