/*
 * Holds a lead-view record for Gson: a viewer object, a source string and a list of lead ids, each
 * field marked @Expose. It has no parcel support, only getters and setters.
 */
package com.daltelin.motordealer.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LeadViews {


    @SerializedName("viewer")
    @Expose
    private LeadViewer leadViewer;
    @SerializedName("source")
    @Expose
    private String source;
    @SerializedName("leadIds")
    @Expose
    private List<String> leadIds = null;

    public List<String> getLeadIds() {
        return leadIds;
    }

    public void setLeadIds(List<String> leadIds) {
        this.leadIds = leadIds;
    }



    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public LeadViewer getLeadViewer() {
        return leadViewer;
    }

    public void setLeadViewer(LeadViewer leadViewer) {
        this.leadViewer = leadViewer;
    }

}
