/*
 * Three status-message kinds with no attached data or Gson names.
 */
package com.daltelin.motordealer.enums;

public enum DealerStatusMessageEnum {
    NONE,
    PAYMENT,
    PLAN
}
