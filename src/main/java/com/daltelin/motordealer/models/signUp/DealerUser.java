/*
 * Gathers the create-user form's four values through setters and checks them with isValid before
 * they go out as the sign-up body. Only email and password have getters.
 */
package com.daltelin.motordealer.models.signUp;

import com.daltelin.motordealer.utils.InputValidator;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the sign-up request, filled field by field from the create-user form.
 */
public class DealerUser {

    @Expose
    @SerializedName("firstName")
    private String firstName;
    @Expose
    @SerializedName("lastName")
    private String lastName;
    @Expose
    @SerializedName("email")
    private String email;
    @Expose
    @SerializedName("password")
    private String password;

    public DealerUser() {
    }

    /**
     * The form's rules: both names filled, a well-formed email, and a password of at least 4
     * characters that is not only spaces.
     */
    public boolean isValid() {
        // The email is trimmed only for the check, so the stored value keeps any spaces. The
        // password length counts spaces, so " ab " passes with 4 characters while "abc" fails with
        // 3.
        return (firstName != null && !firstName.trim().isEmpty())
                && (lastName != null && !lastName.trim().isEmpty())
                && (email != null && InputValidator.isValidEmail(email.trim()))
                && (password != null && !password.trim().isEmpty() && password.length() >= 4);
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
