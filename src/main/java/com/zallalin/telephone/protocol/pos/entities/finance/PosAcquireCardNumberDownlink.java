/*
 * Builds the downlink request with command type 0x20 that asks the device to read a card number.
 * serialize() sends the timeout as one byte under 0x0004, a counted TLV list under 0x0005 and the
 * card type code as ASCII under 0xBF1D. Each is sent only when set, and then the base class builds
 * the frame.
 */
package com.zallalin.telephone.protocol.pos.entities.finance;

import com.zallalin.device.protocol.Field;
import com.zallalin.device.protocol.FieldImpl;
import com.zallalin.telephone.protocol.model.CardType;
import com.zallalin.telephone.protocol.model.TlvItem;
import com.zallalin.telephone.protocol.exception.ProtocolErrorCode;
import com.zallalin.telephone.protocol.exception.ProtocolException;
import com.zallalin.telephone.protocol.pos.DownlinkBaseDeviceProtocolInitiative;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

public class PosAcquireCardNumberDownlink
        extends DownlinkBaseDeviceProtocolInitiative {
    /**
     * -1 leaves the timeout field out. Other values are cut to one byte, so 300 is sent as 44
     * (0x2C).
     */
    private int timeout = -1;
    private List<TlvItem> tlvItems;
    private CardType cardType;


    public PosAcquireCardNumberDownlink() {
        setCommandType((byte) 0x20);
        setCommandNumber((byte) (0xFF));
        // Defaulting to AllCardSupport means tag 0xBF1D is sent unless the caller sets the card
        // type to null.
        this.cardType = CardType.AllCardSupport;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }


    public void setCardType(CardType cardType) {
        this.cardType = cardType;
    }


    public void setTlvItems(List<TlvItem> tlvItems) {
        this.tlvItems = tlvItems;
    }

    @Override
    public byte[] serialize()
            throws ProtocolException {
        try {
            Field field;
            if (this.timeout != -1) {
                field = new FieldImpl((byte) this.timeout);
                this.fieldMap.put(0x0004, field);
            }
            if (this.tlvItems != null) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // The count byte keeps only the low 8 bits of the size, and writeTlvItem then
                // appends each item in list order.
                bos.write(this.tlvItems.size());
                for (TlvItem item : this.tlvItems) {
                    writeTlvItem(item, bos);
                }
                bos.flush();
                bos.close();
                field = new FieldImpl(bos.toByteArray());
                this.fieldMap.put(0x0005, field);
            }
            if (this.cardType != null) {
                field = new FieldImpl(this.cardType.getCode());
                field.setCharset("ascii");
                this.fieldMap.put(0xBF1D, field);
            }
            return super.serialize();
        } catch (ProtocolException ex) {
            throw new ProtocolException(ProtocolErrorCode.SerializePosMessage, ex.getMessage(), ex);
        } catch (IOException ex) {
            throw new ProtocolException(ProtocolErrorCode.SerializePosMessage, ex.getMessage(), ex);
        }
    }


    public CardType getCardType() {
        return this.cardType;
    }


    public int getTimeout() {
        return this.timeout;
    }


    public List<TlvItem> getTlvItems() {
        return this.tlvItems;
    }

}
