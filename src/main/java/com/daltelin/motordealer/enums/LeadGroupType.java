/*
 * Two lead groupings with no attached data.
 */
package com.daltelin.motordealer.enums;

public enum LeadGroupType {
    INTERESTED,CONTACTED
}
