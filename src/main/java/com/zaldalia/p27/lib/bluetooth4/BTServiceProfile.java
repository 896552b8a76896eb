package com.zaldalia.p27.lib.bluetooth4;

/**
 * The GATT service of the reader that BlueService talks to (held by BlueService; it finds the
 * service by BleUuid.SPP_SERVICE).
 */
public class BTServiceProfile {
}
