/*
 * Read-only result that Gson fills after sign-up. userId is a boxed Long, so it is null rather
 * than 0 when the reply lacks it, and there are no setters.
 */
package com.daltelin.motordealer.models.signUp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The user created by sign-up, with the token of its session.
 */
public class DealerUserResponse {

    @Expose
    @SerializedName("userId")
    private Long userId;
    @Expose
    @SerializedName("token")
    private String token;
    @Expose
    @SerializedName("email")
    private String email;

    public Long getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getEmail() {
        return email;
    }
}
