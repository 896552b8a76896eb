/*
 * Builds the command-type 0x35 downlink that carries an APDU. The hex string given to
 * setApduInstruction is decoded into bytes and stored under tag 0xbf10 before super.serialize
 * runs. The command number is fixed at -1.
 */
package com.zallalin.telephone.protocol.pos.entities.finance;

import com.zallalin.device.protocol.FieldImpl;
import com.zallalin.sdk.Converter;
import com.zallalin.telephone.protocol.exception.ProtocolErrorCode;
import com.zallalin.telephone.protocol.exception.ProtocolException;
import com.zallalin.telephone.protocol.pos.DownlinkBaseDeviceProtocolInitiative;

/**
 * APDU指令交互(0x0035)
 */
public class APDUInstructMutualDownlink extends DownlinkBaseDeviceProtocolInitiative {
    public APDUInstructMutualDownlink(boolean isMacEnable) {
        this.setCommandType((byte) 0x35);
        this.setCommandNumber((byte) -1);
    }

    public String getApduInstruction() {
        return apduInstruction;
    }

    public void setApduInstruction(String apduInstruction) {
        this.apduInstruction = apduInstruction;
    }

    private String apduInstruction = null;//APDU指令*N

    @Override
    public byte[] serialize() throws ProtocolException {
        try {

            // A null instruction leaves tag 0xbf10 out of the message.
            if (this.apduInstruction != null) {
                FieldImpl fieldImpl = new FieldImpl(Converter.hexToBytes(this.apduInstruction));
                this.fieldMap.put(0xbf10, fieldImpl);
            }

            return super.serialize();
        } catch (ProtocolException ex) {
            // Errors from the base serializer are rethrown with the SerializePosMessage code,
            // keeping the original message and cause.
            throw new ProtocolException(ProtocolErrorCode.SerializePosMessage, ex.getMessage(), ex);
        }
    }
}
