package com.seltarix.mpos.sdk.app.flm.Impl;

/**
 * Stand-in for the imPOS card reader library's trade types (a device).
 */
public enum TransType {
    CONSUME
}
