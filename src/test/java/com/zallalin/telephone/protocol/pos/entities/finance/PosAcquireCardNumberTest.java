package com.zallalin.telephone.protocol.pos.entities.finance;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.BufferUnderflowException;

@RunWith(RobolectricTestRunner.class)
public class PosAcquireCardNumberTest {

    /** The card-number request is encoded as tag/length/value fields and the POS's answer read back. */
    @Test
    public void requestsAndReadsTheCardNumber() throws Exception {
        PosAcquireCardNumberDownlink request = new PosAcquireCardNumberDownlink();
        request.setTimeout(60);

        assertArrayEquals(new byte[]{0, 0, 0, 1, 0x20, 0, 1, 0, 1, (byte) 0xFF, 0, 4, 0, 1, 60,
                (byte) 0xBF, 0x1D, 0, 1, 7}, request.serialize());

        byte[] card = "6222021234567890".getBytes();
        byte[] answer = new byte[20 + card.length];
        System.arraycopy(new byte[]{0, 0, 0, 1, 0x20, 0, 1, 0, 1, (byte) 0xFF, 0, 2, 0, 2, '0', '0',
                (byte) 0xBF, 0x14, 0, (byte) card.length}, 0, answer, 0, 20);
        System.arraycopy(card, 0, answer, 20, card.length);
        PosAcquireCardNumberUplink reply = new PosAcquireCardNumberUplink();
        reply.parseUplink(answer);

        assertEquals("6222021234567890", reply.getCardNumber());
        assertEquals("00", reply.getLabel());
    }

    /** A text field given no charset of its own goes out in the fields' default one, GBK. */
    @Test
    public void sendsATextFieldInTheDefaultCharset() throws Exception {
        ShowMessagesDownlink request = new ShowMessagesDownlink();
        request.setDisplayDuration(null);
        request.setMessage("Card 76");

        assertArrayEquals(new byte[]{0, 0, 0, 1, 0x13, 0, 1, 0, 1, (byte) 0xFF, 0, 5, 0, 7,
                'C', 'a', 'r', 'd', ' ', '7', '6'}, request.serialize());
    }

    /** An answer that ends right after a tag and its length, with the value missing, is refused. */
    @Test
    public void refusesAnAnswerCutAfterALength() {
        byte[] answer = {0, 0, 0, 1, 0x20, 0, 1, 0, 1, (byte) 0xFF, (byte) 0xBF, 0x14, 0, 9};
        assertThrows(BufferUnderflowException.class, () -> new PosAcquireCardNumberUplink().parseUplink(answer));
    }
}
