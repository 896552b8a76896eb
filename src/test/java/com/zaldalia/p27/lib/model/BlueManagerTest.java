package com.zaldalia.p27.lib.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.obteRo.swiperlibrary.ReaderSocketShadow;
import com.velnemex.Wait;
import com.zaldalia.p27.lib.bluetooth4.DcBleDevice;
import com.zaldalia.p27.lib.inter.BlueStateListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReaderSocketShadow.class)
public class BlueManagerTest {
    volatile int state = -1;

    /** A P27 reader is connected, its device info command framed with the LRC, and the TLV answer parsed. */
    @Test
    public void readsDeviceInfoFromTheReader() throws Exception {
        ReaderSocketShadow.reset();
        BlueManager manager = connect("00:11:22:33:44:66");
        assertEquals(1, state);

        // reply: "LK", length, '/', F1 01, sequence, "00", TLVs 01 "P27" and 06 "SN01" padded with FF
        byte[] body = {0x2F, (byte) 0xF1, 0x01, 0x01, 0x30, 0x30, 0x01, 0x03, 'P', '2', '7', 0x06, 0x05, 'S', 'N', '0', '1', (byte) 0xFF};
        byte[][] request = new byte[1][];
        ReaderSocketShadow.answer(10, frame(body), request);

        Map<String, String> info = manager.getDeviceInfo();

        assertArrayEquals(new byte[]{'L', 'K', 0, 4, '/', (byte) 0xF1, 0x01, 0x02, 0x03, (byte) 0xDA}, request[0]);
        assertEquals("0000", info.get("0000"));
        assertEquals("P27", info.get("01"));
        assertEquals("SN01", info.get("06"));
    }

    /** User info goes to the reader behind its length in UTF-8 bytes, and comes back from that length. */
    @Test
    public void writesUserInfoBehindItsByteLengthAndReadsItBack() throws Exception {
        ReaderSocketShadow.reset();
        BlueManager manager = connect("00:11:22:33:44:67");
        byte[] stored = {0, 6, (byte) 0xE5, (byte) 0xBC, (byte) 0xA0, (byte) 0xE4, (byte) 0xB8, (byte) 0x89};
        byte[][] request = new byte[1][];
        ReaderSocketShadow.answer(24, frame(new byte[]{0x2F, 0x1E, 0x06, 0, 0x30, 0x30}), request);

        assertEquals(true, manager.writeUserInfo("\u5f20\u4e09"));
        assertArrayEquals(stored, Arrays.copyOfRange(request[0], 14, 22));

        byte[] read = Arrays.copyOf(new byte[]{0x2F, 0x1E, 0x08, 0, 0x30, 0x30, 0x01, 0x08}, 16);
        System.arraycopy(stored, 0, read, 8, 8);
        ReaderSocketShadow.answer(16, frame(read), request);
        assertEquals("\u5f20\u4e09", manager.readUserInfo().get("01"));
        manager.onDestroy();
    }

    /** Connects a BlueManager to the reader at this address and waits for the connection state. */
    private BlueManager connect(String address) throws InterruptedException {
        BlueManager manager = BlueManager.creatBlueManager(RuntimeEnvironment.getApplication(), new BlueStateListener() {
            @Override
            public void scanDeviceState(int s, DcBleDevice device) {
            }

            @Override
            public void conDeviceState(int s, DcBleDevice device) {
                state = s;
            }
        });
        manager.startConnect(address, 5000);
        Wait.until(() -> state != -1);
        return manager;
    }

    /** The reader's framing of an answer body: "LK", length, body, 03 and the LRC. */
    private static byte[] frame(byte[] body) {
        byte[] reply = new byte[body.length + 6];
        reply[0] = 'L';
        reply[1] = 'K';
        reply[3] = (byte) body.length;
        System.arraycopy(body, 0, reply, 4, body.length);
        reply[reply.length - 2] = 0x03;
        for (int i = 2; i < reply.length - 1; i++) {
            reply[reply.length - 1] ^= reply[i];
        }
        return reply;
    }
}
