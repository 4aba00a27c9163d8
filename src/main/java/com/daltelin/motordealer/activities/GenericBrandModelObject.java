package com.daltelin.motordealer.activities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Parcelable brand or model entry; JSON "models" nests entries of this same type, so a brand holds
 * its models and each model may hold a list of its own.
 */
public class GenericBrandModelObject implements Parcelable{

    private Long id;
    private String name;
    @SerializedName("models")
    List<GenericBrandModelObject> listModel;

    /**
     * Reads fields in the exact order writeToParcel writes them, name, id, then the typed list;
     * reordering either side breaks unparcelling.
     */
    protected GenericBrandModelObject(Parcel in) {
        name = in.readString();
        id = (Long) in.readValue(Long.class.getClassLoader());
        listModel =in.createTypedArrayList(GenericBrandModelObject.CREATOR);
    }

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

    public List<GenericBrandModelObject> getListModel() {
        return listModel;
    }

    public void setListModel(List<GenericBrandModelObject> listModel) {
        this.listModel = listModel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes name, id, then the models list; the constructor must read them back in this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeValue(id);
        dest.writeTypedList(listModel);
    }

    /**
     * Required by Parcelable to rebuild entries, both top-level and those inside the nested typed
     * list.
     */
    public static final Creator<GenericBrandModelObject> CREATOR = new Creator<GenericBrandModelObject>() {
        @Override
        public GenericBrandModelObject createFromParcel(Parcel in) {
            return new GenericBrandModelObject(in);
        }

        @Override
        public GenericBrandModelObject[] newArray(int size) {
            return new GenericBrandModelObject[size];
        }
    };
}
