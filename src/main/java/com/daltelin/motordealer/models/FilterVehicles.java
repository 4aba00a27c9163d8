/*
 * Gson reads both fields and there are only getters, so the object does not change after parsing.
 * A missing key leaves data null and totalPages 0.
 */
package com.daltelin.motordealer.models;

import com.google.gson.annotations.SerializedName;

/**
 * One page of a dealer's publications: the whole response body, with the vehicles under "data"
 * and the number of pages under "total_pages".
 */
public class FilterVehicles {

    @SerializedName("data")
    private FilterData data;
    @SerializedName("total_pages")
    private int totalPages;

    public FilterData getData() {
        return data;
    }

    public int getTotalPages() {
        return totalPages;
    }
}
