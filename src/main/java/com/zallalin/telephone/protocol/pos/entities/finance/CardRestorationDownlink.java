/*
 * Builds the command-type 0x34 downlink that resets a card. A set card type goes out as one byte
 * under tag 0xef0b, and a null type sends no such tag. The command number is fixed at -1.
 */
package com.zallalin.telephone.protocol.pos.entities.finance;

import com.zallalin.device.protocol.FieldImpl;
import com.zallalin.telephone.protocol.model.CardType;
import com.zallalin.telephone.protocol.exception.ProtocolErrorCode;
import com.zallalin.telephone.protocol.exception.ProtocolException;
import com.zallalin.telephone.protocol.pos.DownlinkBaseDeviceProtocolInitiative;

/**
 * 卡片复位(0x0034)
 */
public class CardRestorationDownlink extends DownlinkBaseDeviceProtocolInitiative {
    private CardType cardRestorationState = null; //卡类型

    public CardRestorationDownlink() {
        this.setCommandType((byte) 0x34);
        this.setCommandNumber((byte) -1);
    }

    public void setCardRestorationState(CardType cardRestorationState) {
        this.cardRestorationState = cardRestorationState;
    }

    public CardType getCardRestorationState() {
        return cardRestorationState;
    }

    @Override
    public byte[] serialize() throws ProtocolException {
        try {

            // The byte cast keeps only the low 8 bits of the card type's value.
            if (this.cardRestorationState != null) {
                FieldImpl fieldImpl = new FieldImpl((byte) this.cardRestorationState.getValue());
                this.fieldMap.put(0xef0b, fieldImpl);
            }

            return super.serialize();
        } catch (ProtocolException ex) {
            // Base serializer errors are rethrown under SerializePosMessage with the original
            // message and cause.
            throw new ProtocolException(ProtocolErrorCode.SerializePosMessage, ex.getMessage(), ex);
        }
    }
}
