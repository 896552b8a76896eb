/*
 * Builds the downlink request with command type 0x50 that sets the terminal's AID parameters.
 * serialize() puts the AID parameter hex string, converted to bytes, under tag 0xEF02. It writes
 * the operation type's value as one byte under 0xEF01. Each is added only when set, and then the
 * base class builds the frame.
 */
package com.zallalin.telephone.protocol.pos.entities.finance;

import com.zallalin.device.protocol.Field;
import com.zallalin.device.protocol.FieldImpl;
import com.zallalin.sdk.Converter;
import com.zallalin.telephone.protocol.exception.ProtocolErrorCode;
import com.zallalin.telephone.protocol.exception.ProtocolException;
import com.zallalin.telephone.protocol.pos.DownlinkBaseDeviceProtocolInitiative;
import com.zallalin.telephone.protocol.pos.entity.EMVParameterOperaterType;

/**
 * 设置终端支持的应用（AID）参数
 *
 */
public class EMVSetAIDParameterDownlink extends DownlinkBaseDeviceProtocolInitiative {

    public EMVSetAIDParameterDownlink() {
        super();
        this.setCommandType((byte) 0x50);
        this.setCommandNumber((byte) 0xFF);
    }

    private EMVParameterOperaterType operationType;
    private String aidParameter = null;


    public void setOperationType(EMVParameterOperaterType operationType) {
        this.operationType = operationType;
    }


    public void setAidParameter(String aidParameter) {
        this.aidParameter = aidParameter;
    }

    @Override
    public byte[] serialize() throws ProtocolException {
        try {

            // Null and empty strings both leave tag 0xEF02 out.
            if (this.aidParameter != null && !"".equals(this.aidParameter)) {
                byte[] aidParameterData = Converter.hexToBytes(this.aidParameter);
                Field field = new FieldImpl(aidParameterData);
                fieldMap.put(0xEF02, field);
            }

            if (this.operationType != null) {
                // getValue() is cast to a byte, so only its low 8 bits reach the device.
                Field field = new FieldImpl((byte) this.operationType.getValue());
                fieldMap.put(0xEF01, field);
            }

            return super.serialize();
        } catch (ProtocolException ex) {
            // Errors from the base serializer are rethrown with the SerializePosMessage code,
            // keeping the original message and cause.
            throw new ProtocolException(ProtocolErrorCode.SerializePosMessage, ex.getMessage(), ex);
        }
    }


    public String getAidParameter() {
        return aidParameter;
    }


    public EMVParameterOperaterType getOperationType() {
        return operationType;
    }

}
