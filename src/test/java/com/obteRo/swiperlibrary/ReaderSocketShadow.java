package com.obteRo.swiperlibrary;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

/**
 * The card reader's side of the radio in tests: keeps the socket a driver opens, so a test reads
 * the bytes the driver sends and writes the reader's answer.
 */
@Implements(BluetoothDevice.class)
public class ReaderSocketShadow extends ShadowBluetoothDevice {
    public static BluetoothSocket socket;

    @Implementation
    @Override
    protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) throws IOException {
        socket = super.createRfcommSocketToServiceRecord(uuid);
        return socket;
    }

    /**
     * Forgets an earlier test's socket, which {@link #answer} would otherwise take for the new one.
     * Robolectric doesn't reset a test's own shadows, so each test calls this first.
     */
    @Resetter
    public static void reset() {
        socket = null;
    }

    /** Reads one request of n bytes from the driver, then answers with the reply, on its own thread. */
    public static Thread answer(final int n, final byte[] reply, final byte[][] request) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (socket == null || !socket.isConnected()) {
                        Thread.sleep(10);
                    }
                    InputStream sink = shadowOf(socket).getOutputStreamSink();
                    byte[] b = new byte[n];
                    for (int i = 0; i < n; ) {
                        i += sink.read(b, i, n - i);
                    }
                    request[0] = b;
                    shadowOf(socket).getInputStreamFeeder().write(reply);
                    Thread.sleep(2000);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        t.start();
        return t;
    }
}
