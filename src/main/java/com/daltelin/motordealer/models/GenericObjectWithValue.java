/*
 * Pairs an id with a string value and passes the pair between Android components as a Parcelable.
 */
package com.daltelin.motordealer.models;

import android.os.Parcel;
import android.os.Parcelable;

public class GenericObjectWithValue implements Parcelable {

    private Long id;
    private String value;

    public GenericObjectWithValue(Long id, String value) {
        try {
            this.id = id;
        } catch (ClassCastException e) {
            this.id = 0L;
        }
        this.value = value;
    }

    protected GenericObjectWithValue(Parcel in) {
        try {
            // Any failure reading the id leaves it at 0 rather than aborting the whole object.
            id = in.readLong();
        } catch (Exception e) {
            id = 0L;
        }

        value = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        try {
            // A null id fails to unbox inside writeLong with a NullPointerException, which the
            // catch below handles, so it is written as 0 and reads back as 0, not null.
            dest.writeLong(id);
        } catch (Exception e) {
            dest.writeLong(0);
        }

        // The value is written after the id, matching the read order.
        dest.writeString(value);
    }

    public static final Creator<GenericObjectWithValue> CREATOR = new Creator<GenericObjectWithValue>() {
        @Override
        public GenericObjectWithValue createFromParcel(Parcel in) {
            return new GenericObjectWithValue(in);
        }

        @Override
        public GenericObjectWithValue[] newArray(int size) {
            return new GenericObjectWithValue[size];
        }
    };

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }


}
