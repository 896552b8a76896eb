/*
 * Builds the prompt message, with command type 0x13 and command number 0xFF, that asks the
 * terminal to display text. serialize adds whichever of the display mode, message, duration and
 * pattern are set as fields in the inherited fieldMap, then calls the base class serialize.
 * Duration starts at 1, so it is sent unless a caller sets it to null.
 */
package com.zallalin.telephone.protocol.pos.entities.finance;

import com.zallalin.device.protocol.FieldImpl;
import com.zallalin.telephone.protocol.exception.ProtocolException;
import com.zallalin.telephone.protocol.exception.ProtocolErrorCode;
import com.zallalin.telephone.protocol.pos.DownlinkBaseDeviceProtocolInitiative;
import com.zallalin.telephone.protocol.pos.entity.ShowPatternValue;

import org.apache.commons.lang3.StringUtils;

/**
 * 终端提示请求数据类
 */
public class ShowMessagesDownlink extends DownlinkBaseDeviceProtocolInitiative {
    /**
     * -1 means no mode field; any other value is cut to one byte and sent under 0x04.
     */
    private int displayMode=-1;
    private String message;
    private ShowPatternValue displayPattern;
    private Byte displayDuration;
    public ShowMessagesDownlink(){
        super();
        this.setCommandNumber((byte)0xFF);
        this.setCommandType((byte)0x13);
        // Boxed default; calling setDisplayDuration(null) is the only way to leave out tag 0xBF22.
        displayDuration=1;
    }
    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public void setDisplayPattern(ShowPatternValue displayPattern) {
        this.displayPattern = displayPattern;
    }

    public void setDisplayDuration(Byte displayDuration) {
        this.displayDuration = displayDuration;
    }
    public void setMessage(String message){
        this.message=message;
    }
    @Override
    public byte[] serialize() throws ProtocolException {
        try {
            if (this.displayMode != -1) {
                FieldImpl field = new FieldImpl((byte)this.displayMode);
                fieldMap.put(0x04, field);
            }
            // Null or empty text leaves out tag 0x05. No charset is set on this field, unlike the
            // ascii text fields in the other messages.
            if (!StringUtils.isEmpty((CharSequence) this.message)) {
                FieldImpl fieldMessage = new FieldImpl(this.message);
                fieldMap.put(0x05, fieldMessage);
            }

            if (this.displayDuration != null) {
                FieldImpl fieldDuration = new FieldImpl(this.displayDuration.byteValue());
                fieldMap.put(0xBF22, fieldDuration);
            }
            if (this.displayPattern != null) {
                // The pattern is sent as the low byte of its getValue result under 0x0A.
                FieldImpl fieldPattern = new FieldImpl((byte) this.displayPattern.getValue());
                fieldMap.put(0x0A, fieldPattern);
            }

            return super.serialize();
        } catch (ProtocolException e) {
            throw new ProtocolException(ProtocolErrorCode.SerializePosMessage, e.getMessage(), e);
        }
    }

    public ShowPatternValue getDisplayPattern() {
        return displayPattern;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public String getMessage() {
        return message;
    }

    public Byte getDisplayDuration() {
        return displayDuration;
    }
}
