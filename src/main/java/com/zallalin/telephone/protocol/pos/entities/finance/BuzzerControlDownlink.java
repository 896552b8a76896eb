/*
 * Builds the command-type 0x0a downlink that drives the buzzer. Frequency, duration and repeat
 * count are joined into one comma-separated ASCII text under tag 0xbf10. Any value still at -1 is
 * left blank in that text.
 */
package com.zallalin.telephone.protocol.pos.entities.finance;

import com.zallalin.device.protocol.FieldImpl;
import com.zallalin.telephone.protocol.exception.ProtocolErrorCode;
import com.zallalin.telephone.protocol.exception.ProtocolException;
import com.zallalin.telephone.protocol.pos.DownlinkBaseDeviceProtocolInitiative;

/**
 * 蜂鸣器控制（蜂鸣器输出）(0x000a)
 */
public class BuzzerControlDownlink extends DownlinkBaseDeviceProtocolInitiative {
    public int getFrequency() {
        return frequency;
    }

    public int getDuration() {
        return duration;
    }

    public int getRepeat() {
        return repeat;
    }

    private int frequency; //频率*N
    private int duration; //延时*N
    private int repeat; //次数*N
    /**
     * Text built by the last serialize call, such as "4000,1000,1".
     */
    private String payload;//"4000,1000,1"

    public BuzzerControlDownlink() {
        this.frequency = -1;
        this.duration = -1;
        this.repeat = -1;
        payload = "";
        this.setCommandType((byte) 0x0a);
        this.setCommandNumber((byte) -1);
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    @Override
    public byte[] serialize() throws ProtocolException {
        try {
            // Payload is rebuilt from "" on every call, so repeat calls give the same text.
            payload = "";
            // Trace: with only frequency 4000 set, the text is "4000,,". With nothing set it is
            // ",,".
            if (frequency != -1) payload = "" + frequency;
            payload += ",";
            if (duration != -1) payload += duration;
            payload += ",";
            if (repeat != -1) payload += repeat;

            // The text always holds two commas, so this check always passes and tag 0xbf10 is
            // always set.
            if (payload != null && !"".equals(payload)) {
                FieldImpl fieldImpl = new FieldImpl(payload);
                fieldImpl.setCharset("ascii");
                this.fieldMap.put(0xbf10, fieldImpl);
            }

            return super.serialize();
        } catch (ProtocolException ex) {
            // Rethrows base errors under SerializePosMessage, keeping the message and cause.
            throw new ProtocolException(ProtocolErrorCode.SerializePosMessage, ex.getMessage(), ex);
        }
    }
}
