/*
 * Read-only holder that Gson fills from a search result. It has no setters or constructor, so
 * missing keys leave brand and model null and id and year at 0.
 */
package com.daltelin.motordealer.models;

import com.google.gson.annotations.SerializedName;

/**
 * A dealer's publication as offered by the search box: its id, and the brand, model and year that
 * its suggestion row shows.
 */
public class PublicationObject {

    @SerializedName("id")
    private long id;
    @SerializedName("brand")
    private String brand;
    @SerializedName("model")
    private String model;
    @SerializedName("year")
    private int year;

    public long getId() {
        return id;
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
}
