/*
 * Marks one device as paired, makes a BluetoothPosClient for it, queues a framed card-number
 * answer in ReaderSocketShadow and checks the frame the client sent, the card number parsed back
 * and isReady. An ACL disconnect broadcast for the same device must then reach the callback's
 * onDisconnected.
 */
package com.zallalin.device.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import com.obteRo.swiperlibrary.ReaderSocketShadow;
import com.velnemex.Wait;
import com.zallalin.device.connection.Callback;
import com.zallalin.device.link.PosFrameChannel;
import com.zallalin.telephone.protocol.pos.entities.finance.PosAcquireCardNumberDownlink;
import com.zallalin.telephone.protocol.pos.entities.finance.PosAcquireCardNumberUplink;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReaderSocketShadow.class)
public class BluetoothPosClientTest {
    /**
     * volatile since the callback sets it and Wait.until polls it.
     */
    volatile boolean dropped;

    /**
     * The paired POS is connected by its address, a card-number request goes out in a frame and the
     * card number comes back out of the POS's frame; the receiver then passes the dropped link on.
     */
    @Test
    public void exchangesFramesAndPassesTheDroppedLinkOn() throws Exception {
        ReaderSocketShadow.reset();
        BluetoothDevice pos = ShadowBluetoothDevice.newInstance("00:11:22:33:44:77");
        shadowOf(pos).setBondState(BluetoothDevice.BOND_BONDED);
        // The device is set as bonded and also listed among the adapter's bonded devices before
        // the client is made.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(pos));
        BluetoothPosClient client = new BluetoothPosClient(RuntimeEnvironment.getApplication(), pos, 10000);
        client.setCallback(new Callback() {
            @Override
            public void onDisconnected() {
                dropped = true;
            }
        });

        PosAcquireCardNumberDownlink request = new PosAcquireCardNumberDownlink();
        request.setTimeout(60);
        byte[] card = "6222021234567890".getBytes();
        // A 20-byte header, then the 16 card bytes; the header ends with BF 14 and a two-byte
        // length 0, 16.
        byte[] answer = new byte[20 + card.length];
        System.arraycopy(new byte[]{0, 0, 0, 1, 0x20, 0, 1, 0, 1, (byte) 0xFF, 0, 2, 0, 2, '0', '0',
                (byte) 0xBF, 0x14, 0, (byte) card.length}, 0, answer, 0, 20);
        System.arraycopy(card, 0, answer, 20, card.length);
        byte[][] sent = new byte[1][];
        // frame: STX, sequence, length, header (7 TLV fields, 30 bytes), payload (20 bytes), ETX, check
        ReaderSocketShadow.answer(61, new PosFrameChannel(null).buildFrame(answer), sent);

        PosAcquireCardNumberUplink reply = new PosAcquireCardNumberUplink();
        reply.parseUplink(client.transceive(request.serialize()));

        // The first byte sent is STX, 0x02.
        assertEquals(0x02, sent[0][0]);
        // Bytes 3 and 4 hold the frame length, high byte first; they are read as signed Java
        // bytes, so this sum only holds while each is below 128.
        assertEquals(54, sent[0][3] * 256 + sent[0][4]);
        assertEquals("6222021234567890", reply.getCardNumber());
        assertTrue(client.isReady());

        // EXTRA_DEVICE names the same device, so the receiver can tie the drop to this client's
        // link.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, pos));
        Wait.until(() -> dropped);
    }
}
