/*
 * Builds the command-type 0x33 downlink that powers a card down. The optional card type is sent as
 * one byte under tag 0xef0b, and that tag is left out while the type is null. The command number
 * is fixed at -1.
 */
package com.zallalin.telephone.protocol.pos.entities.finance;

import com.zallalin.device.protocol.FieldImpl;
import com.zallalin.telephone.protocol.model.CardType;
import com.zallalin.telephone.protocol.exception.ProtocolErrorCode;
import com.zallalin.telephone.protocol.exception.ProtocolException;
import com.zallalin.telephone.protocol.pos.DownlinkBaseDeviceProtocolInitiative;

/**
 * 卡片电源下电(0x0033)
 */
public class CardElectricPowerDownDownlink extends DownlinkBaseDeviceProtocolInitiative {

    private CardType cardPowerDownState = null; //卡类型

    public CardElectricPowerDownDownlink() {
        this.setCommandType((byte) 0x33);
        this.setCommandNumber((byte) -1);
    }

    public void setCardPowerDownState(CardType cardPowerDownState) {
        this.cardPowerDownState = cardPowerDownState;
    }

    public CardType getCardPowerDownState() {
        return cardPowerDownState;
    }

    @Override
    public byte[] serialize() throws ProtocolException {
        try {

            // getValue is cast to byte, so only its low 8 bits reach the device.
            if (this.cardPowerDownState != null) {
                FieldImpl fieldImpl = new FieldImpl((byte) this.cardPowerDownState.getValue());
                this.fieldMap.put(0xef0b, fieldImpl);
            }

            return super.serialize();
        } catch (ProtocolException ex) {
            // Errors from super.serialize are rethrown with the SerializePosMessage code, keeping
            // the message and cause.
            throw new ProtocolException(ProtocolErrorCode.SerializePosMessage, ex.getMessage(), ex);
        }
    }
}
