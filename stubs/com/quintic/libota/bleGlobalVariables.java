package com.quintic.libota;

import java.util.UUID;

/** Stand-in for the Quintic firmware-update library: the update's GATT service and its answers. */
public class bleGlobalVariables {
    /** The firmware-update service, and the characteristic that takes the image. */
    public static final UUID g = UUID.fromString("0000fee8-0000-1000-8000-00805f9b34fb");
    public static final UUID h = UUID.fromString("013784cf-f7e3-55b4-6c4c-9fd140100a16");

    public enum b {
        OTA_RESULT_SUCCESS, OTA_RESULT_FILE_ERROR, OTA_RESULT_SEND_ERROR
    }
}
