package com.quintic.libota;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;

/**
 * Stand-in for the Quintic firmware-update library: sends the image file to the device in 20-byte
 * packets, the next one each time the last write is done (a()), and reports the progress.
 */
public class otaManager {
    private static final int PACKET = 20;
    private BluetoothLeInterface le;
    private byte[] image;
    private int sent;
    private boolean failed;

    /** Starts sending the image at path. */
    public synchronized bleGlobalVariables.b a(String path, BluetoothLeInterface le) {
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            image = new byte[(int) file.length()];
            file.readFully(image);
        } catch (IOException e) {
            return bleGlobalVariables.b.OTA_RESULT_FILE_ERROR;
        }
        this.le = le;
        sent = 0;
        failed = !sendNext();
        return failed ? bleGlobalVariables.b.OTA_RESULT_SEND_ERROR : bleGlobalVariables.b.OTA_RESULT_SUCCESS;
    }

    private boolean sendNext() {
        return le.write(Arrays.copyOfRange(image, sent, Math.min(sent + PACKET, image.length)));
    }

    /** The last packet was written. */
    public synchronized void a() {
        if (image == null || failed) {
            return;
        }
        sent = Math.min(sent + PACKET, image.length);
        if (sent < image.length) {
            failed = !sendNext();
        }
    }

    /** A notification from the device; this stand-in sends on write completion only. */
    public void a(byte[] notification) {
    }

    /** Fills progress with percent, bytes sent and image size. */
    public synchronized bleGlobalVariables.b a(int[] progress) {
        if (image == null || failed) {
            return bleGlobalVariables.b.OTA_RESULT_SEND_ERROR;
        }
        progress[0] = image.length == 0 ? 100 : sent * 100 / image.length;
        progress[1] = sent;
        progress[2] = image.length;
        return bleGlobalVariables.b.OTA_RESULT_SUCCESS;
    }

    /** Stops the update. */
    public synchronized void b() {
        image = null;
    }
}
