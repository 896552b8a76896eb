/*
 * Builds the downlink request with command type 0x53 that hands EMV online data to the device.
 * serialize() adds up to three fields to the inherited fieldMap: the hex payload as bytes under
 * 0xEF09, the manage mode as ASCII text under 0xEF08 and a counted TLV list under 0x0005. It then
 * lets the base class produce the frame. Each field is skipped when its value is null or empty.
 */
package com.zallalin.telephone.protocol.pos.entities.finance;

import com.zallalin.device.protocol.Field;
import com.zallalin.device.protocol.FieldImpl;
import com.zallalin.sdk.Converter;
import com.zallalin.telephone.protocol.model.TlvItem;
import com.zallalin.telephone.protocol.exception.ProtocolErrorCode;
import com.zallalin.telephone.protocol.exception.ProtocolException;
import com.zallalin.telephone.protocol.pos.DownlinkBaseDeviceProtocolInitiative;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * EMV联机数据管理
 *
 */
public class EMVOnlineDataManageDownlink extends DownlinkBaseDeviceProtocolInitiative {

    public EMVOnlineDataManageDownlink() {
        super();
        this.setCommandType((byte) 0x53);
        this.setCommandNumber((byte) 0xFF);
        // The default mode "00" is sent as two ASCII characters, so tag 0xEF08 is present unless
        // the caller sets null or an empty string.
        this.manageMode = "00";
    }

    private String manageMode;
    private String hexPayload = null;
    private List<TlvItem> tlvItems;

    public void setManageMode(String manageMode) {
        this.manageMode = manageMode;
    }

    public void setTlvItems(List<TlvItem> tlvItems) {
        this.tlvItems = tlvItems;
    }

    public void setHexPayload(String hexPayload) {
        this.hexPayload = hexPayload;
    }

    @Override
    public byte[] serialize() throws ProtocolException {
        try {
            // An empty string is skipped the same way as null, so an empty 0xEF09 field is never
            // added.
            if (this.hexPayload != null && !"".equals(this.hexPayload)) {
                Field field = new FieldImpl(Converter.hexToBytes(this.hexPayload));
                fieldMap.put(0xEF09, field);
            }

            if (!StringUtils.isEmpty((CharSequence) this.manageMode)) {
                Field field = new FieldImpl(this.manageMode);
                field.setCharset("ascii");
                fieldMap.put(0xEF08, field);
            }

            if (this.tlvItems != null) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // One count byte, the low 8 bits of the list size, comes before the items that
                // writeTlvItem writes in list order.
                bos.write(this.tlvItems.size());
                for (TlvItem item : this.tlvItems) {
                    writeTlvItem(item, bos);
                }
                bos.flush();
                bos.close();
                Field field = new FieldImpl(bos.toByteArray());
                fieldMap.put(0x0005, field);
            }

            return super.serialize();
        } catch (ProtocolException ex) {
            throw new ProtocolException(ProtocolErrorCode.SerializePosMessage, ex.getMessage(), ex);
        } catch (IOException ex) {
            throw new ProtocolException(ProtocolErrorCode.SerializePosMessage, ex.getMessage(), ex);
        }
    }

    public String getManageMode() {
        return manageMode;
    }

    public String getHexPayload() {
        return hexPayload;
    }

    public List<TlvItem> getTlvItems() {
        return tlvItems;
    }

}
