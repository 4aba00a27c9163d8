/*
 * Collects the sign-up wizard's dealer data through setters, checks it with isValid before it is
 * sent, and carries the id the server assigns. Gson uses the exposed fields both for the request
 * body and for the saved preference. Renaming a serialized name therefore stops a dealer saved
 * earlier from being read back.
 */
package com.daltelin.motordealer.models.signUp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The dealer of the sign-up wizard. It is the body of the create-dealer request and is also kept
 * as JSON in the "sign_up_dealer" preference; id stays null until the server has created it.
 * Province and city ids are kept as text, as the place picker gives them.
 */
public class Dealer {

    /**
     * Boxed so that a dealer not yet created has a null id. Gson leaves it null when the reply or
     * the saved JSON lacks the key.
     */
    @Expose
    @SerializedName("id")
    private Long id;
    /**
     * Held as text, unlike the Long userId of DealerUserResponse.
     */
    @Expose
    @SerializedName("userId")
    private String userId;
    @Expose
    @SerializedName("ruc")
    private String ruc;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("cellPhone")
    private String cellPhone;
    @Expose
    @SerializedName("address")
    private String address;
    @Expose
    @SerializedName("postalCode")
    private String postalCode;
    @Expose
    @SerializedName("provinceId")
    private String provinceId;
    @Expose
    @SerializedName("cityId")
    private String cityId;

    /**
     * Empty constructor for Gson and for the wizard, which fills the fields one by one.
     */
    public Dealer() {
    }

    /**
     * The create-dealer form's rules: a user, RUC and phone of at least 10 characters, a postal
     * code of at least 5, name and address filled (none only spaces), and a picked place.
     */
    public boolean isValid() {
        // Each length check counts spaces, while each blank check trims. A ruc of " 123456789 "
        // (11 characters) passes, but "123456789" (9 characters) fails. userId and provinceId are
        // only checked for being non-empty, so one made of spaces passes. The place counts as
        // picked once provinceId is non-empty; cityId plays no part.
        return (userId != null && !userId.isEmpty())
                && (ruc != null && !ruc.trim().isEmpty() && ruc.length() >= 10)
                && (name != null && !name.trim().isEmpty())
                && (cellPhone != null && !cellPhone.trim().isEmpty() && cellPhone.length() >= 10)
                && (address != null && !address.trim().isEmpty())
                && (postalCode != null && !postalCode.trim().isEmpty() && postalCode.length() >= 5)
                && (provinceId != null && !provinceId.isEmpty());
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRuc() {
        return ruc;
    }

    public void setRuc(String ruc) {
        this.ruc = ruc;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCellPhone() {
        return cellPhone;
    }

    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }
}
