/*
 * Builds the downlink request with command type 0x17 that asks the device for input. serialize()
 * writes a counted TLV list under 0x0005, the card type code as ASCII under 0xBF1D, and the input
 * type and input mode as single bytes under 0xBF1E and 0xBF1F. It then lets the base class build
 * the frame. Null leaves the list and card type out, while the two ints are left out only at -1.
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

public class InputIMEICodeDownlink
        extends DownlinkBaseDeviceProtocolInitiative {
    private List<TlvItem> tlvItems;
    private CardType cardType = null;
    /**
     * inputMode and inputType start at 0, not -1, so both are sent as 0 unless set otherwise.
     */
    private int inputMode;
    private int inputType;

    /**
     * No super() call is written, so the superclass's no-argument constructor runs implicitly
     * before the command bytes are set.
     */
    public InputIMEICodeDownlink() {
        this.setCommandType((byte) 0x17);
        this.setCommandNumber((byte) (0xFF));
    }

    public void setInputMode(int inputMode) {
        this.inputMode = inputMode;
    }


    public void setCardType(CardType cardType) {
        this.cardType = cardType;
    }


    public void setTlvItems(List<TlvItem> tlvItems) {
        this.tlvItems = tlvItems;
    }


    public void setInputType(int inputType) {
        this.inputType = inputType;
    }

    @Override
    public byte[] serialize()
            throws ProtocolException {
        try {
            Field field;
            if (this.tlvItems != null) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // The first byte is the list size cut to 8 bits, so an empty list still produces a
                // one-byte field of 0.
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
            // Only -1 suppresses the field. The cast keeps the low byte, so 258 goes out as 2.
            if (this.inputType != -1) {
                field = new FieldImpl((byte) this.inputType);
                this.fieldMap.put(0xBF1E, field);
            }
            if (this.inputMode != -1) {
                field = new FieldImpl((byte) this.inputMode);
                this.fieldMap.put(0xBF1F, field);
            }
            return super.serialize();
        } catch (ProtocolException ex) {
            throw new ProtocolException(ProtocolErrorCode.SerializePosMessage, ex.getMessage(), ex);
        } catch (IOException ex) {
            throw new ProtocolException(ProtocolErrorCode.SerializePosMessage, ex.getMessage(), ex);
        }
    }


    public List<TlvItem> getTlvItems() {
        return this.tlvItems;
    }


    public CardType getCardType() {
        return this.cardType;
    }


    public int getInputMode() {
        return this.inputMode;
    }


    public int getInputType() {
        return this.inputType;
    }

}
