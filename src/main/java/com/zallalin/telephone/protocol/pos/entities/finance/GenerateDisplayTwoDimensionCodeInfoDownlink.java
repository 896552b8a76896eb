/*
 * Builds the downlink request with command type 0x30 that has the device generate and show a
 * two-dimension code. serialize() adds the code type as one byte under 0x0004, the display message
 * as text under 0x0005, the code content converted from hex text to bytes under 0xBF10 and a raw
 * image under 0xBF19. Each is added only when set: the code type uses -1 for "not set" and the
 * others use null.
 */
package com.zallalin.telephone.protocol.pos.entities.finance;

import com.zallalin.device.protocol.Field;
import com.zallalin.device.protocol.FieldImpl;
import com.zallalin.sdk.Converter;
import com.zallalin.telephone.protocol.exception.ProtocolErrorCode;
import com.zallalin.telephone.protocol.exception.ProtocolException;
import com.zallalin.telephone.protocol.pos.DownlinkBaseDeviceProtocolInitiative;

/**
 * 生成并显示二维码
 *
 */
public class GenerateDisplayTwoDimensionCodeInfoDownlink extends DownlinkBaseDeviceProtocolInitiative {

    public GenerateDisplayTwoDimensionCodeInfoDownlink() {
        super();
        this.setCommandType((byte) 0x30);
        this.setCommandNumber((byte) 0xFF);
    }

    private int codeType = -1;
    private String codeContent = null;
    private byte[] codeImage = null;

    private String displayMessage;

    public void setCodeType(int codeType) {
        this.codeType = codeType;
    }

    public void setCodeContent(String codeContent) {
        this.codeContent = codeContent;
    }

    public void setCodeImage(byte[] codeImage) {
        this.codeImage = codeImage;
    }

    public void setDisplayMessage(String displayMessage) {
        this.displayMessage = displayMessage;
    }

    @Override
    public byte[] serialize() throws ProtocolException {

        try {
            // Any value other than -1 is cast to one byte, so 256 would be sent as 0.
            if (this.codeType != -1) {
                Field field = new FieldImpl((byte)this.codeType);
                fieldMap.put(0x0004, field);
            }

            if (displayMessage != null) {
                //此处实现逻辑比较特殊
                ShowMessagesDownlink msg = new ShowMessagesDownlink();
                msg.setMessage(displayMessage);
                msg.serialize();
                // The message goes in as a plain string with no charset set here, unlike the
                // fields that the other requests mark as ASCII.
                Field field = new FieldImpl(displayMessage);
                fieldMap.put(0x0005, field);
            }

            if (this.codeContent != null) {
                // codeContent must be hex text, since it is converted to bytes rather than sent as
                // characters.
                Field field = new FieldImpl(Converter.hexToBytes(this.codeContent));
                fieldMap.put(0xBF10, field);
            }

            if (this.codeImage != null) {
                Field field = new FieldImpl(this.codeImage);
                fieldMap.put(0xBF19, field);
            }

            return super.serialize();
        } catch (ProtocolException ex) {
            throw new ProtocolException(ProtocolErrorCode.SerializePosMessage, ex.getMessage(), ex);
        }
    }

    public String getCodeContent() {
        return codeContent;
    }

    public byte[] getCodeImage() {
        return codeImage;
    }

    public int getCodeType() {
        return codeType;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }

}
