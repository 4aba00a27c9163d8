/*
 * Immutable pair built in one step: the enum picks the query parameter's name, and value is kept
 * exactly as given, null included.
 */
package com.daltelin.motordealer.models;

import com.daltelin.motordealer.enums.UserFilterEnum;

/**
 * One query parameter of the token request: the parameter named by filterName, with value.
 */
public class UserFilter {

    private UserFilterEnum filterName;
    private String value;

    public UserFilter(UserFilterEnum filterName, String value) {
        this.filterName = filterName;
        this.value = value;
    }

    public UserFilterEnum getFilterName() {
        return filterName;
    }

    public String getValue() {
        return value;
    }
}
