package com.obmelio.libflm.api;

/**
 * Stand-in for the K205 card reader library's trade types (a device).
 */
public enum TransType {
    CONSUME
}
