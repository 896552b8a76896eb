/*
 * Builds the message, with command type 0x03 and command number 0xFF, that writes configuration
 * parameters to the terminal. Five named identifiers (terminal code, bank code, operator code,
 * serial and merchant code) each have a fixed tag. Any number of further parameters come in
 * through a map from tag to string value. serialize adds every non-empty value as a text field in
 * the inherited fieldMap, named ones first and map entries after, then delegates to the base class
 * serialize.
 */
package com.zallalin.telephone.protocol.pos.entities.finance;

import com.zallalin.device.protocol.FieldImpl;
import com.zallalin.telephone.protocol.exception.ProtocolException;
import com.zallalin.telephone.protocol.exception.ProtocolErrorCode;
import com.zallalin.telephone.protocol.pos.DownlinkBaseDeviceProtocolInitiative;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 更新设备终端配置参数
 */
public class UpdateTerminalParameterDownlink extends DownlinkBaseDeviceProtocolInitiative {
    /**
     * Keys are protocol tags and values are text. While the map is null, only the named fields are
     * sent.
     */
    private Map<Integer, String> parameterMap = null;
    private String terminalSerial;
    private String terminalCode;
    private String bankCode;
    private String operatorCode;
    private String merchantCode;

    public UpdateTerminalParameterDownlink() {
        super();
        this.setCommandType((byte) 0x03);
        this.setCommandNumber((byte) 0xFF);
    }

    /**
     * 终端序列号
     * @param terminalSerial
     */
    public void setTerminalSerial(String terminalSerial) {
        this.terminalSerial = terminalSerial;
    }


    /**
     * 设置参数
     *
     * @param parameterMap Map&lt;参数ID，参数值&gt;
     */
    public void setParameterMap(Map<Integer, String> parameterMap) {
        this.parameterMap = parameterMap;
    }

    public void setTerminalCode(String terminalCode){
        this.terminalCode=terminalCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    @Override
    public byte[] serialize() throws ProtocolException {
        try {
            // Each named value is sent as ascii under its tag: terminal code 0xBF0e, bank code
            // 0xBF05, operator code 0xBF06, serial 0xBF07 and merchant code 0xBF13. Null or empty
            // strings are skipped.
            if (!StringUtils.isEmpty((CharSequence) this.terminalCode)){
                FieldImpl field_terminalCode = new FieldImpl(this.terminalCode);
                field_terminalCode.setCharset("ascii");
                fieldMap.put(0xBF0e, field_terminalCode);
            }
            if (!StringUtils.isEmpty((CharSequence) this.bankCode)){
                FieldImpl field_bankCode = new FieldImpl(this.bankCode);
                field_bankCode.setCharset("ascii");
                fieldMap.put(0xBF05, field_bankCode);
            }
            if (!StringUtils.isEmpty((CharSequence) this.operatorCode)){
                FieldImpl field_operatorCode = new FieldImpl(this.operatorCode);
                field_operatorCode.setCharset("ascii");
                fieldMap.put(0xBF06, field_operatorCode);
            }
            if (!StringUtils.isEmpty((CharSequence) this.terminalSerial)){
                FieldImpl field_terminalSerial = new FieldImpl(this.terminalSerial);
                field_terminalSerial.setCharset("ascii");
                fieldMap.put(0xBF07, field_terminalSerial);
            }
            if (!StringUtils.isEmpty((CharSequence) this.merchantCode)){
                FieldImpl field_merchantCode = new FieldImpl(this.merchantCode);
                field_merchantCode.setCharset("ascii");
                fieldMap.put(0xBF13, field_merchantCode);
            }
            if (this.parameterMap != null) {
                // Entries are added in the map's own iteration order, after all the named fields.
                for (Map.Entry<Integer, String> e : this.parameterMap.entrySet()) {
                    // A null key would throw NullPointerException here when it is unboxed to int.
                    int tag = e.getKey();
                    String data = e.getValue();
                    // Entries with a null or empty value, or with tag -1, are skipped without
                    // error.
                    if (!StringUtils.isEmpty((CharSequence) data) && tag != -1) {
                        FieldImpl field = new FieldImpl(data);
                        field.setCharset("ascii");
                        // Tag 0xAF09 is the one entry encoded as gbk instead of ascii, so its text
                        // can hold characters that ascii cannot.
                        if (0xAF09==tag){
                            field.setCharset("gbk");
                        }
                        fieldMap.put(tag, field);
                    }
                }
            }
            return super.serialize();
        } catch (ProtocolException e) {
            throw new ProtocolException(ProtocolErrorCode.SerializePosMessage, e.getMessage(), e);
        }
    }

    public void setOperatorCode(String operatorCode) {
        this.operatorCode = operatorCode;
    }

    public void setMerchantCode(String merchantCode) {
        this.merchantCode = merchantCode;
    }

    public Map<Integer, String> getParameterMap() {
        return parameterMap;
    }

    public String getTerminalSerial() {
        return terminalSerial;
    }

    public String getTerminalCode() {
        return terminalCode;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getOperatorCode() {
        return operatorCode;
    }

    public String getMerchantCode() {
        return merchantCode;
    }
}
