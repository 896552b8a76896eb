package com.obmelio.libflm.api;

/**
 * Stand-in for a K205 card reader library result (a device); the stand-in never sends one.
 */
public class InitDeviceResult {
}
