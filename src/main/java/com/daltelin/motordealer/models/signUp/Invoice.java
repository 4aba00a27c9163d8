/*
 * Gathers billing data through setters and checks it with isValid. It travels both ways through
 * Gson, which uses the same serialized names to write the request and to read the reply. The
 * required flag gates most of the validation, so a dealer who wants no invoice needs only a dealer
 * id.
 */
package com.daltelin.motordealer.models.signUp;

import com.daltelin.motordealer.utils.InputValidator;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A dealer's billing data: the body of POST dealer-billing and the reply of GET dealer-billing.
 * required is 1 when the dealer wants invoices and 0 when not. It starts at 1 because the billing
 * screen opens with its invoice switch on and sets the value only when the switch changes.
 */
public class Invoice {

    /**
     * Boxed so an unset id is null; isValid treats null and 0 alike as missing.
     */
    @Expose
    @SerializedName("dealerId")
    private Long dealerId;
    @Expose
    @SerializedName("rfc")
    private String rfc;
    @Expose
    @SerializedName("businessName")
    private String businessName;
    @Expose
    @SerializedName("address")
    private String address;
    @Expose
    @SerializedName("postalCode")
    private String postalCode;
    @Expose
    @SerializedName("email")
    private String email;
    @Expose
    @SerializedName("phone")
    private String phone;
    @Expose
    @SerializedName("provinceId")
    private String provinceId;
    @Expose
    @SerializedName("cityId")
    private String cityId;
    @Expose
    @SerializedName("required")
    private int required = 1;

    /**
     * Empty constructor for Gson and the billing screen. required already holds 1 from its
     * initializer, so a reply without "required" leaves it at 1.
     */
    public Invoice() {
    }

    /**
     * A dealer id is always needed. The billing fields are checked only when an invoice is
     * required, with the screen's rules: RFC and phone of at least 10 characters, a postal code of
     * at least 5, business name and address filled (none only spaces), a picked place and a
     * well-formed email.
     */
    public boolean isValid() {
        // A null or 0 dealer id always fails. Any required value other than 1 skips the rest, so
        // required 0 with every other field null still passes. With required 1, an rfc of "ABC123"
        // (6 characters) fails and a phone of "1234567890" (10 characters) passes. Length checks
        // count spaces while blank checks trim, and the email is trimmed only for the check.
        return (dealerId != null && dealerId != 0L)
                && (required != 1
                || ((rfc != null && !rfc.trim().isEmpty() && rfc.length() >= 10)
                && (businessName != null && !businessName.trim().isEmpty())
                && (address != null && !address.trim().isEmpty())
                && (postalCode != null && !postalCode.trim().isEmpty() && postalCode.length() >= 5)
                && (provinceId != null && !provinceId.isEmpty())
                && (email != null && InputValidator.isValidEmail(email.trim()))
                && (phone != null && !phone.trim().isEmpty() && phone.length() >= 10)));
    }

    public void setDealerId(Long dealerId) {
        this.dealerId = dealerId;
    }

    public String getRfc() {
        return rfc;
    }

    public void setRfc(String rfc) {
        this.rfc = rfc;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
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

    /**
     * Returns the raw int; only the value 1 makes isValid check the billing fields.
     */
    public int isRequired() {
        return required;
    }

    public void setRequired(int required) {
        this.required = required;
    }
}
