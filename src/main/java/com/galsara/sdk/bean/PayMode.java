/*
 * Single-value enum: SdkServicePay is the only pay mode.
 */
package com.galsara.sdk.bean;

public enum PayMode {
    SdkServicePay
}
