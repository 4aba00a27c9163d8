/*
 * Gson builds a tree from the nested reply: a status carries its types in typeList, and each type
 * is another StatusWithTypes. At any level whose reply has no "types" key, typeList is null.
 */
package com.daltelin.motordealer.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A publication status with its vehicle types, read by Gson. The same class serves both levels:
 * each element of "types" is a type of that status with the number of its publications in
 * "count".
 */
public class StatusWithTypes {

    @SerializedName("id")
    private Long id;
    @SerializedName("name")
    private String name;
    @SerializedName("count")
    private int count;
    @SerializedName("types")
    private List<StatusWithTypes> typeList;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<StatusWithTypes> getTypeList() {
        return typeList;
    }

    /**
     * Name followed by the count in parentheses, e.g. "Autos (12)".
     */
    public String getFormattedTypeWithCountString() {
        // count is an int, so a type that lacks the key shows as "(0)"; a null name prints as
        // "null".
        return name + " (" + count + ")";
    }
}
