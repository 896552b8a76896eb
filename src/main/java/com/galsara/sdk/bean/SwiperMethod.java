/*
 * BlueCheckActivity branches on DeviceInfo and GetPasm; every other value leads to the swipe
 * screen.
 */
package com.galsara.sdk.bean;

/**
 * What the card reader is opened for.
 */
public enum SwiperMethod {
    CardNo, Pay, DeviceInfo, GetPasm
}
