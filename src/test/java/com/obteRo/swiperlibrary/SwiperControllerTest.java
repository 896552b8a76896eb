/*
 * Exercises SwiperController against a Bluetooth socket that ReaderSocketShadow fakes. Each test
 * resets the shadow, connects to a remote device, queues the reader's answer with
 * ReaderSocketShadow.answer, then calls a controller method and checks both the bytes written and
 * the parsed result. The helpers build reply frames from hex text: terminalReply assembles the
 * terminal data body, frame wraps a body for the wire, and hex, pad16 and bytes convert between
 * text, hex digits and raw bytes. SerialSession.sequenceNumber is static, so it is zeroed before
 * every test to keep the expected request bytes fixed.
 */
package com.obteRo.swiperlibrary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;

import com.obteRo.command.SerialSession;
import com.obteRo.model.IcCardInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReaderSocketShadow.class)
public class SwiperControllerTest {

    /** The command sequence number runs on across tests; each test's first command is number 1. */
    @Before
    public void resetSequence() {
        SerialSession.sequenceNumber = 0;
    }

    /** The terminal info command is framed as the reader expects and its answer is parsed. */
    @Test
    public void readsTerminalInfoFromTheReader() throws Exception {
        // Every test here resets the shared socket shadow before it connects, so it starts with no
        // answers queued.
        ReaderSocketShadow.reset();
        SwiperController swiper = SwiperController.getInstance(RuntimeEnvironment.getApplication());
        swiper.connect(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"));

        // A one-slot array for the answer call; it holds the command written to the socket, which
        // is compared byte for byte below.
        byte[][] request = new byte[1][];
        ReaderSocketShadow.answer(9, terminalReply("T0000001"), request);

        IcCardInfo info = swiper.getTerminalInfo();

        assertArrayEquals(bytes("020004F1212F0103F9"), request[0]);
        assertEquals("T0000001", info.getTerminalNo());
        assertEquals("P0000002", info.getPsamNo());
    }

    /** A reply that comes in after its command gave up is not taken for the next command's reply. */
    @Test
    public void takesNoLateReplyForTheNextCommand() throws Exception {
        ReaderSocketShadow.reset();
        SwiperController swiper = SwiperController.getInstance(RuntimeEnvironment.getApplication());
        swiper.connect(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"));
        // Pushes a whole reply onto the socket's input before any command is sent, the same as an
        // answer arriving for a command that already gave up.
        shadowOf(ReaderSocketShadow.socket).getInputStreamFeeder().write(terminalReply("T0000009"));
        // Polls every 10 ms, at most 500 times (about 5 s), until the session has taken that frame
        // in. Without this wait the stray frame could arrive after the real command, and the check
        // would show nothing.
        for (int i = 0; i < 500 && SerialSession.receivedFrames.isEmpty(); i++) {
            Thread.sleep(10);
        }
        ReaderSocketShadow.answer(9, terminalReply("T0000001"), new byte[1][]);

        // Passes only if the command skips the earlier T0000009 frame and returns the data of its
        // own answer.
        assertEquals("T0000001", swiper.getTerminalInfo().getTerminalNo());
    }

    /** A terminal info read that the reader refuses ends the transaction with the reader's code. */
    @Test
    public void endsATransactionWhoseTerminalInfoReadFails() throws Exception {
        ReaderSocketShadow.reset();
        SwiperController swiper = SwiperController.getInstance(RuntimeEnvironment.getApplication());
        swiper.connect(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"));
        // A one-element array lets the anonymous listener hand back the error code that the test
        // checks.
        final int[] error = new int[1];
        swiper.setListener(new SwiperControllerListener() {
            public void onDeviceConnected() {}
            public void onDeviceDisconnected() {}
            public void onCardNumber(String cardNumber) {}
            public void onBlockReady(String cardNumber, String attachment, String block) {}
            public void onCancelled() {}
            public void onError(int code, String message) { error[0] = code; }
        });
        // status "01" instead of "00", and no data
        ReaderSocketShadow.answer(9, frame("F1212F013031"), new byte[1][]);

        // -1 is the refused start. The listener receives the reader's status as the code, so "01"
        // arrives as 1.
        assertEquals(-1, swiper.startTransaction("PIN", "12345", 100, TransType.payment, 60));
        assertEquals(1, error[0]);
        // Removes the listener that writes into this test's array, so it does not stay on the
        // controller after the test.
        swiper.setListener(null);
    }

    /** The reader's answer to the terminal info command: status "00", then the terminal data. */
    private static byte[] terminalReply(String terminalNo) {
        // reply body: cmd F1 21, 0x2F, sequence 1, status "00", then the terminal data
        StringBuilder body = new StringBuilder("F1212F013030");
        // Version, hardware and software text. Each field is a two-byte count equal to its length
        // (2, 2 and 3) followed by the ASCII bytes in hex.
        body.append("0002").append(hex("V1")).append("0002").append(hex("H1")).append("0003").append(hex("S01"));
        // Terminal and PSAM numbers are fixed 16-byte fields. The ASCII bytes come first, then
        // zero bytes up to 16.
        body.append(pad16(hex(terminalNo))).append(pad16(hex("P0000002")));
        body.append("0101").append("2024010100").append(hex("00"));
        return frame(body.toString());
    }

    /**
     * Layout: 0x02, the body length as two decimal-coded bytes, the body, 0x03, and a final byte
     * left at zero. A 57-byte body gives reply[1] = 0 and reply[2] = 0x57. A 123-byte body gives
     * 0x01 and 0x23 (tens 2 in the high nibble, units 3 in the low).
     */
    private static byte[] frame(String body) {
        byte[] data = bytes(body);
        byte[] reply = new byte[data.length + 5];
        reply[0] = 0x02;
        reply[1] = (byte) (data.length / 100);
        reply[2] = (byte) ((data.length % 100 / 10) << 4 | data.length % 10);
        System.arraycopy(data, 0, reply, 3, data.length);
        reply[reply.length - 2] = 0x03;
        return reply;
    }

    /**
     * Gives two uppercase hex digits per byte of the default-charset encoding, so "V1" becomes
     * "5631".
     */
    private static String hex(String s) {
        StringBuilder sb = new StringBuilder();
        for (byte b : s.getBytes()) {
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }

    /**
     * Appends "00" until there are 32 hex digits (16 bytes). "T0000001" gives 16 digits plus eight
     * "00" pairs. Input already 32 digits or longer is returned unchanged.
     */
    private static String pad16(String hex) {
        StringBuilder sb = new StringBuilder(hex);
        while (sb.length() < 32) {
            sb.append("00");
        }
        return sb.toString();
    }

    /**
     * Parses pairs of hex digits. An odd trailing digit is dropped, and a non-hex pair throws
     * NumberFormatException.
     */
    private static byte[] bytes(String hex) {
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return b;
    }
}
