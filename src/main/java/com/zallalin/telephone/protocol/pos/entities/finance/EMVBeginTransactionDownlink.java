/*
 * Builds the downlink request with command type 0x52 that starts an EMV transaction on the device.
 * Callers fill the optional values through the setters, then serialize() copies each value that is
 * set into the inherited fieldMap under its tag and lets the base class produce the bytes. Integer
 * values use -1 as "not set" and the online flag uses null. Random data is created on the first
 * serialize() when none was given. Both failure paths are rethrown as ProtocolException with the
 * SerializePosMessage code.
 */
package com.zallalin.telephone.protocol.pos.entities.finance;

import com.zallalin.device.protocol.Field;
import com.zallalin.device.protocol.FieldImpl;
import com.zallalin.telephone.protocol.model.TlvItem;
import com.zallalin.telephone.protocol.exception.ProtocolErrorCode;
import com.zallalin.telephone.protocol.exception.ProtocolException;
import com.zallalin.telephone.protocol.pos.DownlinkBaseDeviceProtocolInitiative;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.List;

/**
 * EMV 开始交易
 *
 */
public class EMVBeginTransactionDownlink extends DownlinkBaseDeviceProtocolInitiative {

    /**
     * Starts with the online flag true, status code 0x00 and random data on, so a plain
     * serialize() sends those three fields. isFullChannels only decides whether tag 0xEF17 is
     * added.
     */
    public EMVBeginTransactionDownlink(boolean isFullChannels) {
        super();
        this.setCommandType((byte) 0x52);
        this.setCommandNumber((byte) 0xFF);
        this.onlineFlag = true;
        this.statusCode = 0x00;
        this.useRandom = true;
        this.testMode = isFullChannels;
    }

    /**
     * Uses the same defaults as the one-argument constructor, except that useRandom comes from the
     * caller. Passing false keeps tag 0xBF23 out even if random data is set later.
     */
    public EMVBeginTransactionDownlink(boolean useRandom, boolean isFullChannels) {
        super();
        this.setCommandType((byte) 0x52);
        this.setCommandNumber((byte) 0xFF);
        this.onlineFlag = true;
        this.statusCode = 0x00;
        this.useRandom = true;
        this.useRandom = useRandom;
        this.testMode = isFullChannels;

    }

    /**
     * -1 marks transaction type and channel as not set. Any other value is cast to one byte when
     * sent, so 256 would go out as 0.
     */
    private int transactionType = -1;
    private int channel = -1;
    private long sequenceNumber;
    private boolean useRandom;
    private byte[] randomData = null;
    private Boolean onlineFlag;
    private byte statusCode = -1;
    private boolean testMode = false;
    private List<TlvItem> tlvItems;

    public void setTransactionType(int transactionType) {
        this.transactionType = transactionType;

    }

    public void setSequenceNumber(long sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public void setOnlineFlag(Boolean onlineFlag) {
        this.onlineFlag = onlineFlag;
    }

    public void setTlvItems(List<TlvItem> tlvItems) {
        this.tlvItems = tlvItems;
    }

    public void setRandomData(byte[] randomData) {
        this.randomData = randomData;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setStatusCode(byte statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public byte[] serialize() throws ProtocolException {

        try {

            if (this.channel != -1) {
                Field field = new FieldImpl((byte) this.channel);
                fieldMap.put(0xBF28, field);
            }

            if (transactionType != -1) {
                Field field = new FieldImpl((byte) transactionType);
                fieldMap.put(0xBF26, field);
            }
            // Zero counts as unset here. The cast keeps only the low byte, so a sequence number of
            // 300 (0x12C) goes out as 0x2C.
            if (sequenceNumber != 0) {
                Field field = new FieldImpl((byte) sequenceNumber);
                fieldMap.put(0x0004, field);
            }
            if (this.tlvItems != null) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // The field starts with the item count as one byte, followed by each item written
                // by writeTlvItem. ByteArrayOutputStream.write keeps only the low 8 bits, so 256
                // items would give a count of 0. An empty list still sends the field as a single 0
                // byte.
                bos.write(this.tlvItems.size());
                for (TlvItem item : this.tlvItems) {
                    writeTlvItem(item, bos);
                }
                bos.flush();
                bos.close();
                Field field = new FieldImpl(bos.toByteArray());
                fieldMap.put(0x0005, field);
            }
            if (useRandom) {
                if (randomData == null) {
                    // If no random data was supplied, eight random bytes are generated instead and
                    // kept for later calls.
                    byte[] rand = new byte[8];
                    new SecureRandom().nextBytes(rand);
                    randomData = rand;
                }
                Field field = new FieldImpl(randomData);
                fieldMap.put(0xBF23, field);
            }
            if (onlineFlag != null) {
                Field field = new FieldImpl((byte) (onlineFlag ? 1 : 0));
                fieldMap.put(0xEF05, field);
            }
            // statusCode is a byte, so -1 here is also 0xFF: setStatusCode((byte) 0xFF) leaves tag
            // 0xEF04 out.
            if (statusCode != -1) {
                Field field = new FieldImpl(statusCode);
                fieldMap.put(0xEF04, field);
            }
            // Only the constructor's isFullChannels argument sets this, since no setter changes
            // it.
            if (testMode) {
                Field field = new FieldImpl(0x00);
                fieldMap.put(0xEF17, field);
            }
            return super.serialize();
        } catch (ProtocolException ex) {
            throw new ProtocolException(ProtocolErrorCode.SerializePosMessage, ex.getMessage(), ex);
        } catch (IOException ex) {
            throw new ProtocolException(ProtocolErrorCode.SerializePosMessage, ex.getMessage(), ex);
        }
    }

    public int getTransactionType() {
        return transactionType;
    }

    public int getChannel() {
        return channel;
    }

    public long getSequenceNumber() {
        return sequenceNumber;
    }

    public byte[] getRandomData() {
        return randomData;
    }

    public Boolean getOnlineFlag() {
        return onlineFlag;
    }

    public byte getStatusCode() {
        return statusCode;
    }

    public List<TlvItem> getTlvItems() {
        return tlvItems;
    }

}
