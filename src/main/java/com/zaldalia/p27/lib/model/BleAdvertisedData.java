package com.zaldalia.p27.lib.model;

import java.util.List;
import java.util.UUID;

/**
 * The service UUIDs and name in a BLE advertisement.
 */
final class BleAdvertisedData {
    private final List<UUID> uuids;
    private final String name;

    BleAdvertisedData(List<UUID> uuids, String name) {
        this.uuids = uuids;
        this.name = name;
    }
}
