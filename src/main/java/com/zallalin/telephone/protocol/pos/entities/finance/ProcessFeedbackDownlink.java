/*
 * Builds the application-layer result message, with command type 0xF0 and command number 0xFF,
 * that tells the device how a step was handled. serialize puts the optional key data, the step
 * type and the response code into the inherited fieldMap under their tags, then delegates to the
 * base class serialize. The response code defaults to "00", so it is sent unless a caller sets it
 * to null.
 */
package com.zallalin.telephone.protocol.pos.entities.finance;

import com.zallalin.device.protocol.FieldImpl;
import com.zallalin.sdk.Converter;
import com.zallalin.telephone.protocol.exception.ProtocolException;
import com.zallalin.telephone.protocol.exception.ProtocolErrorCode;
import com.zallalin.telephone.protocol.pos.DownlinkBaseDeviceProtocolInitiative;
import com.zallalin.telephone.protocol.pos.entity.PosCurrentOperationStepType;

/**
 * 应用层处理结果指令
 */
public class ProcessFeedbackDownlink extends DownlinkBaseDeviceProtocolInitiative {
    /**
     * Hex text, turned into bytes only at serialize time and sent under 0xBF11.
     */
    private String keyData = null;
    private PosCurrentOperationStepType stepType;
    /**
     * The "00" default means a message built without setResponseCode still carries tag 0x02.
     */
    private String responseCode = "00";

    public ProcessFeedbackDownlink() {
        super();
        this.setCommandType((byte) 0xF0);
        this.setCommandNumber((byte) 0xFF);
    }

    public void setStepType(PosCurrentOperationStepType stepType) {
        this.stepType = stepType;
    }

    /**
     * 设置服务码
     * @param responseCode
     */
    public void setResponseCode(String responseCode){
        this.responseCode=responseCode;
    }

    /**
     * 设置密钥数据(可选)
     *
     * @param keyData 数据内容
     */
    public void setKeyData(String keyData) {
        this.keyData = keyData;
    }

    @Override
    public byte[] serialize() throws ProtocolException {
        try {
            if (this.keyData != null) {
                byte[] encryptData = Converter.hexStringToBytes(this.keyData);
                FieldImpl fieldData = new FieldImpl(encryptData);
                fieldMap.put(0xBF11, fieldData);
            }

            if (this.stepType != null) {
                // Only the low 8 bits of the step value survive the byte cast; a value of 300
                // would go out as 44.
                FieldImpl fieldKey = new FieldImpl((byte) this.stepType.getValue());
                fieldMap.put(0x09, fieldKey);
            }

            if (this.responseCode != null) {
                FieldImpl service = new FieldImpl(this.responseCode);
                fieldMap.put(0x02, service);
            }

            // Both blocks write tag 0x02. This one runs last, so the field left under 0x02 is the
            // one with the ascii charset.
            if (this.responseCode != null) {
                FieldImpl service = new FieldImpl(this.responseCode);
                service.setCharset("ascii");
                fieldMap.put(0x02, service);
            }

            return super.serialize();
        } catch (ProtocolException e) {
            throw new ProtocolException(ProtocolErrorCode.SerializePosMessage, e.getMessage(), e);
        }
    }

    public String getResponseCode(){
        return this.responseCode;
    }

    public String getKeyData() {
        return keyData;
    }

    public PosCurrentOperationStepType getStepType() {
        return stepType;
    }
}
