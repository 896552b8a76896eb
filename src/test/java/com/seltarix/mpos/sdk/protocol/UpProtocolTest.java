package com.seltarix.mpos.sdk.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.obteRo.swiperlibrary.ReaderSocketShadow;
import com.seltarix.mpos.sdk.bluetooth.BluetoothConnection;
import com.seltarix.mpos.sdk.device.common.ResponseBuffer;
import com.seltarix.mpos.sdk.tlv.HexUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReaderSocketShadow.class)
public class UpProtocolTest {

    /** A command goes out in a 55AA frame over Bluetooth; the reader's ACK and answer frame give its data. */
    @Test
    public void sendsACommandAndReadsTheAnswer() throws Exception {
        ReaderSocketShadow.reset();
        BluetoothConnection connection = new BluetoothConnection();
        assertEquals(0, connection.connect("00:11:22:33:44:77", 5));
        UpProtocol protocol = new UpProtocol();
        protocol.setChannel(connection);
        byte[][] request = new byte[1][];
        ReaderSocketShadow.answer(14, HexUtil.hexToBytes("55AA000004580100005DCC33" + "55AA00000841010004010131324FCC33"), request);

        ResponseBuffer answer = new ResponseBuffer();
        assertEquals(0, protocol.sendCommand("0101", answer, 10));

        assertArrayEquals(HexUtil.hexToBytes("55AA000006510100020101" + "54CC33"), request[0]);
        assertEquals("3132", HexUtil.toHex(answer.data, answer.length));
    }

    /** A connect timeout of 0 waits until the link is up, however long that takes. */
    @Test
    public void connectsWithNoTimeout() {
        ReaderSocketShadow.reset();
        assertEquals(0, new BluetoothConnection().connect("00:11:22:33:44:78", 0));
    }

    /** Two connections keep their own read and write places: bytes one has not read stay its own. */
    @Test
    public void keepsEachConnectionsBytesApart() throws Exception {
        ReaderSocketShadow.reset();
        BluetoothConnection first = new BluetoothConnection();
        assertEquals(0, first.connect("00:11:22:33:44:94", 5));
        shadowOf(ReaderSocketShadow.socket).getInputStreamFeeder().write(new byte[]{1, 2, 3});
        assertArrayEquals(new byte[]{1}, first.read(1, 5));

        BluetoothConnection second = new BluetoothConnection();
        assertEquals(0, second.connect("00:11:22:33:44:95", 5));

        assertNull(second.read(2, 1));
        assertArrayEquals(new byte[]{2, 3}, first.read(2, 1));
    }
}
