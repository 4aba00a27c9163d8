/*
 * Pairs each constant with the lowercase key returned by getLabel; for example, CLIENTID gives
 * "client_id".
 */
package com.daltelin.motordealer.enums;

public enum UserFilterEnum {
    GRANTTYPE("grant_type"),
    CLIENTID("client_id"),
    CLIENTSECRET("client_secret"),
    SCOPE("scope");
    private String label;
    UserFilterEnum(String label){
        this.label=label;
    }
    public String getLabel(){
        return label;
    }
}
