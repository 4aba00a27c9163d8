/*
 * Gson fills the list and both counts. The counts are boxed Longs, so they are null rather than 0
 * when the reply leaves them out, and code that unboxes them must check first.
 */
package com.daltelin.motordealer.models.motorlead;

import com.daltelin.motordealer.models.Lead;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The leads that match a filter, with count as the number that match and totalCount as the
 * number the dealer has without the filter.
 */
public class LeadsGrouped {

    @Expose
    @SerializedName("leadsGrouped")
    private List<Lead> leadsGrouped;
    @Expose
    @SerializedName("count")
    private Long count;
    @Expose
    @SerializedName("totalCount")
    private Long totalCount;

    public List<Lead> getLeadsGrouped() {
        return leadsGrouped;
    }

    public Long getCount() {
        return count;
    }

    public Long getTotalCount() {
        return totalCount;
    }
}
