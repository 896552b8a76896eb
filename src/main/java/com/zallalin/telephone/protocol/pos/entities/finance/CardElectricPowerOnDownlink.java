/*
 * Builds the command-type 0x32 downlink that powers a card on. The card type, when set, is sent as
 * one byte under tag 0xef0b, and a null type omits that tag. The command number is fixed at -1.
 */
package com.zallalin.telephone.protocol.pos.entities.finance;

import com.zallalin.device.protocol.FieldImpl;
import com.zallalin.telephone.protocol.model.CardType;
import com.zallalin.telephone.protocol.exception.ProtocolErrorCode;
import com.zallalin.telephone.protocol.exception.ProtocolException;
import com.zallalin.telephone.protocol.pos.DownlinkBaseDeviceProtocolInitiative;

/**
 * 卡片电源上电(0x0032)
 */
public class CardElectricPowerOnDownlink extends DownlinkBaseDeviceProtocolInitiative {


    private CardType cardPowerOnState = null; //卡类型

    public CardElectricPowerOnDownlink() {
        this.setCommandType((byte) 0x32);
        this.setCommandNumber((byte) -1);
    }

    public void setCardPowerOnState(CardType cardPowerOnState) {
        this.cardPowerOnState = cardPowerOnState;
    }

    public CardType getCardPowerOnState() {
        return cardPowerOnState;
    }

    @Override
    public byte[] serialize() throws ProtocolException {
        try {

            // Only the low 8 bits of getValue are kept by the byte cast.
            if (this.cardPowerOnState != null) {
                FieldImpl fieldImpl = new FieldImpl((byte) this.cardPowerOnState.getValue());
                this.fieldMap.put(0xef0b, fieldImpl);
            }

            return super.serialize();
        } catch (ProtocolException ex) {
            // Wraps base failures under SerializePosMessage, keeping the message and original
            // cause.
            throw new ProtocolException(ProtocolErrorCode.SerializePosMessage, ex.getMessage(), ex);
        }
    }
}
