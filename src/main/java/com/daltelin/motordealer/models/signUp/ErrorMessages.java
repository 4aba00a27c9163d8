/*
 * Single-field holder that Gson fills for each element of BaseResponse's messages list; text is
 * null if the element lacks it.
 */
package com.daltelin.motordealer.models.signUp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One message of an error reply; text is shown to the user as it comes.
 */
public class ErrorMessages {

    @Expose
    @SerializedName("text")
    private String text;

    public String getText() {
        return text;
    }
}
