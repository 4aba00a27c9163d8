/*
 * Read-only holder for the token that Gson reads from an "access_token" key.
 */
package com.daltelin.motordealer.models;

import com.google.gson.annotations.SerializedName;

public class UserToken {

    @SerializedName("access_token")
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }
}
