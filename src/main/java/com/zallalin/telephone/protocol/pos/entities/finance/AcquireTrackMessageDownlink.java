/*
 * Builds the command-type 0x11 downlink that sends card track data. serialize writes each set
 * member into fieldMap under its tag: mode, slot, a packed record block, MAC, card type, card
 * number, both tracks as hex-decoded bytes, and an encryption marker. It then calls
 * super.serialize. Records are packed as a one-byte count followed by each item through
 * writeTlvItem. With MAC on, an unset MAC becomes eight zero bytes stored back into macData, so
 * getMacData returns them afterwards.
 */
package com.zallalin.telephone.protocol.pos.entities.finance;

import com.zallalin.device.protocol.FieldImpl;
import com.zallalin.sdk.Converter;
import com.zallalin.telephone.protocol.model.CardType;
import com.zallalin.telephone.protocol.model.TlvItem;
import com.zallalin.telephone.protocol.model.TrackType;
import com.zallalin.telephone.protocol.exception.ProtocolErrorCode;
import com.zallalin.telephone.protocol.exception.ProtocolException;
import com.zallalin.telephone.protocol.pos.DownlinkBaseDeviceProtocolInitiative;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 磁道信息获取通知(0x0011)
 */
public class AcquireTrackMessageDownlink extends DownlinkBaseDeviceProtocolInitiative {
    private int slotIndex; //主密钥槽号
    /**
     * When non-null, the list is packed into tag 5 as a count byte followed by each item.
     */
    private List<TlvItem> records; //脱机积分、密码验证、其它数据
    private byte[] macData = null; //MAC字节数据;
    private String track1; //一磁道数据*N
    private String track2; //二磁道数据*N
    private String cardNumber; //卡号*N
    /**
     * -1 keeps tag 0xbf28 out of the message. Other values are cut to one byte.
     */
    private int mode = -1;
    private CardType cardType = null; //卡类型*N
    private TrackType trackType = null; //磁道类型*N
    private boolean macEnabled; //生成mac
    private boolean encrypted = false;

    public AcquireTrackMessageDownlink(boolean isEncrypted) {
        this.setCommandType((byte) 0x11);
        this.setCommandNumber((byte) -1);
        macEnabled = true;
        encrypted = isEncrypted;
    }

    public AcquireTrackMessageDownlink(boolean isMacEnable, boolean isEncrypted) {
        this.setCommandType((byte) 0x11);
        this.setCommandNumber((byte) -1);
        macEnabled = isMacEnable;
        this.encrypted = isEncrypted;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public TrackType getTrackType() {
        return trackType;
    }

    public void setTrackType(TrackType trackType) {
        this.trackType = trackType;
    }

    public void setCardType(CardType cardType) {
        this.cardType = cardType;
    }

    public CardType getCardType() {
        return cardType;
    }

    public void setTrack1(String track1) {
        this.track1 = track1;
    }

    public void setRecords(List<TlvItem> records) {
        this.records = records;
    }

    public void setMacData(byte[] macData) {
        this.macData = macData;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setTrack2(String track2) {
        this.track2 = track2;
    }

    public void setSlotIndex(int slotIndex) {
        this.slotIndex = slotIndex;
    }

    public String getTrack1() {
        return track1;
    }

    public String getTrack2() {
        return track2;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public List<TlvItem> getRecords() {
        return records;
    }

    public int getSlotIndex() {
        return slotIndex;
    }

    public byte[] getMacData() {
        return macData;
    }

    @Override
    public byte[] serialize() throws ProtocolException {
        try {
            if (this.mode != -1) {
                FieldImpl fieldImpl = new FieldImpl((byte) this.mode);
                this.fieldMap.put(0xbf28, fieldImpl);
            }
            // Slot 0 counts as unset. Nonzero values keep only their low byte.
            if (this.slotIndex != 0) {
                FieldImpl fieldImpl = new FieldImpl((byte) this.slotIndex);
                this.fieldMap.put(4, fieldImpl);
            }
            if (this.records != null) {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // ByteArrayOutputStream.write(int) keeps only the low 8 bits. A list of 256 items
                // therefore writes a count of 0, and 300 items write 44.
                byteArrayOutputStream.write(this.records.size()); //一个字节的大小
                for (TlvItem item : this.records)
                    this.writeTlvItem(item, byteArrayOutputStream);
                // Closing a ByteArrayOutputStream has no effect on its contents, so toByteArray
                // still returns every byte written.
                byteArrayOutputStream.flush();
                byteArrayOutputStream.close();
                FieldImpl fieldImpl = new FieldImpl(byteArrayOutputStream.toByteArray());
                this.fieldMap.put(5, fieldImpl);
            }
            // When MAC is on, tag 0xbf23 is always present. A missing MAC is replaced by eight
            // zero bytes, and that placeholder is assigned to macData itself.
            if (macEnabled) {
                if (this.macData == null) {
                    this.macData = new byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
                }
                FieldImpl fieldImpl = new FieldImpl(this.macData);
                this.fieldMap.put(0xbf23, fieldImpl);
            }
            if (this.cardType != null) {
                // The card type's value is cast to one byte under tag 0xef0b, the same tag the
                // card power and reset downlinks use.
                FieldImpl fieldImpl = new FieldImpl((byte) this.cardType.getValue());
                this.fieldMap.put(0xef0b, fieldImpl);
            }
            if (!StringUtils.isEmpty(this.cardNumber)) {
                FieldImpl fieldImpl = new FieldImpl(this.cardNumber);
                fieldImpl.setCharset("ascii");
                this.fieldMap.put(0xbf0f, fieldImpl);
            }
            // Both tracks are checked for null only, whereas the card number also skips empty
            // strings.
            if (this.track1 != null) {
                FieldImpl fieldImpl = new FieldImpl(Converter.hexToBytes(this.track1));
                this.fieldMap.put(0xbf02, fieldImpl);
            }
            if (this.track2 != null) {
                FieldImpl fieldImpl = new FieldImpl(Converter.hexToBytes(this.track2));
                this.fieldMap.put(0xbf03, fieldImpl);
            }
            // Tag 0xef17, built from the int 0, is added only when the constructor was given
            // encrypted as true. Otherwise it is absent.
            if (this.encrypted) {
                FieldImpl fieldImpl = new FieldImpl(0);
                this.fieldMap.put(0xef17, fieldImpl);
            }
            return super.serialize();
        } catch (ProtocolException ex) {
            throw new ProtocolException(ProtocolErrorCode.SerializePosMessage, ex.getMessage(), ex);
        } catch (IOException e) {
            throw new ProtocolException(ProtocolErrorCode.SerializePosMessage, e.getMessage(), e);
        }
    }
}
