package com.galsara.sdk.utils.location;

/**
 * Where the location comes from; Android is the system's LocationManager.
 */
public enum LocationMode {
    Android
}
