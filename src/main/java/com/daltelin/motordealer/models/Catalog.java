/*
 * Gson-mapped catalog holding a name and its GenericObjectWithValue entries, parcelled as the name
 * followed by the typed list, with an optional placeholder row.
 */
package com.daltelin.motordealer.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Catalog implements Parcelable {
    @SerializedName("catalog_name")
    String name;

    @SerializedName("values")
    List<GenericObjectWithValue> attibutes;

    public String getName() {
        return name;
    }

    public Catalog(String name, List<GenericObjectWithValue> attibutes) {
        this.name = name;
        this.attibutes = attibutes;
    }

    protected Catalog(Parcel in) {
        name = in.readString();
        attibutes = in.createTypedArrayList(GenericObjectWithValue.CREATOR);
    }

    public static final Creator<Catalog> CREATOR = new Creator<Catalog>() {
        @Override
        public Catalog createFromParcel(Parcel in) {
            return new Catalog(in);
        }

        @Override
        public Catalog[] newArray(int size) {
            return new Catalog[size];
        }
    };

    /**
     * Leaves both fields null; attibutes must be filled before addEmptyRow is called.
     */
    public Catalog() {

    }

    public List<GenericObjectWithValue> getAttibutes() {
        return attibutes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeTypedList(attibutes);
    }

    /**
     * Each call inserts another placeholder and shifts every real entry one position later, so
     * indexes no longer match the received order; the list must be non-null and modifiable.
     */
    public void addEmptyRow(){
        // Ponemos una fila vacía con id -1 al inicio de la lista
        attibutes.add(0, new GenericObjectWithValue(-1L, ""));
    }
}
