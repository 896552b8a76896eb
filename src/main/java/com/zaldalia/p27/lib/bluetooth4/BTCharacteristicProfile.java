package com.zaldalia.p27.lib.bluetooth4;

/**
 * A characteristic of the reader's GATT service (held by BlueService; it writes and reads them by
 * BleUuid.SPP_WRITE_SERVICE and SPP_READ_SERVICE).
 */
public class BTCharacteristicProfile {
}
