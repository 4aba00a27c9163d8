/*
 * Plain mutable holder with no annotations. Its two fields are set one by one and read back when
 * the body is built, and each stays null until set.
 */
package com.daltelin.motordealer.models;

/**
 * Email and password for the sign-in request; UriAndBodyUserImpl puts them in the body.
 */
public class UserCredentials {

    private String email;
    private String password;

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
