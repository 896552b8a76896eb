package com.tencent.smtt.export.external.interfaces;

/** Replacement for the X5 geolocation permission callback (not served). */
public interface GeolocationPermissionsCallback {
    void invoke(String origin, boolean allow, boolean retain);
}
