/*
 * Wraps the single invoiceContactId field of a JSON response; it stays null if the key is absent
 * from the parsed body.
 */
package com.daltelin.motordealer.models.signUp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InvoiceResponse {
    @Expose
    @SerializedName("invoiceContactId")
    private Long invoiceContactId;

    public Long getInvoiceContactId() {
        return invoiceContactId;
    }

    public void setInvoiceContactId(Long invoiceContactId) {
        this.invoiceContactId = invoiceContactId;
    }
}
