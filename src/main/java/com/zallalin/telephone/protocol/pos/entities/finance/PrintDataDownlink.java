/*
 * Builds the downlink message that sends print content to the device, with command type 0x16 and
 * command number 0xFF. Callers fill any of the optional parts through the setters and then call
 * serialize. serialize turns each part that was set into a field under its own tag in the
 * inherited fieldMap, then hands over to the base class serialize for the final bytes. A part left
 * null is not sent.
 */
package com.zallalin.telephone.protocol.pos.entities.finance;

import com.zallalin.device.protocol.FieldImpl;
import com.zallalin.telephone.protocol.exception.ProtocolException;
import com.zallalin.telephone.protocol.exception.ProtocolErrorCode;
import com.zallalin.telephone.protocol.pos.DownlinkBaseDeviceProtocolInitiative;

/**
 * 打印机打印数据(下行)
 */
public class PrintDataDownlink extends DownlinkBaseDeviceProtocolInitiative {

    /**
     * Raw bytes of the receipt header; null means tag 0xBF12 is left out, while an empty array
     * still produces a field.
     */
    private byte[] printHeader = null;
    private byte[] printBody = null;
    /**
     * Raw footer bytes, sent under 0xBF19; the body goes under 0xBF16 and the extra part under
     * 0xBF1A.
     */
    private byte[] printFooter = null;
    /**
     * Boxed so that null can mean no mode field at all; when set it is sent as a single byte under
     * 0xBF18.
     */
    private Byte printMode = null;
    private byte[] printExtra=null;
    /**
     * Sent under 0xBF2E with no charset set on its field, unlike the ascii file-name fields that
     * use the same tag in the file messages.
     */
    private String printTitle;
    public PrintDataDownlink() {
        super();
        this.setCommandType((byte)0x16);
        this.setCommandNumber((byte) 0xFF);
    }

    /**
     * 票据报头(可选)
     * @param printHeader
     */
    public void setPrintHeader(byte[] printHeader){
        this.printHeader=printHeader;
    }

    /**
     * 票据正文(可选)
     * @param printBody
     */
    public void setPrintBody(byte[] printBody){
        this.printBody=printBody;
    }

    /**
     * 票据报尾(可选)
     * @param printFooter
     */
    public void setPrintFooter(byte[] printFooter){
        this.printFooter=printFooter;
    }

    /**
     * 打印模式
     * @param printMode
     */
    public void setPrintMode(Byte printMode) {
        this.printMode = printMode;
    }

    /**
     * 打印标题
     * @param printTitle
     */
    public void setPrintTitle(String printTitle) {
        this.printTitle = printTitle;
    }

    @Override
    public byte[] serialize() throws ProtocolException {
        // Each part is checked only for null. This method only adds entries to fieldMap and never
        // removes one left by an earlier call.
        try {
            if (this.printHeader != null) {
                FieldImpl fieldHeader = new FieldImpl(this.printHeader);
                fieldMap.put(0xBF12, fieldHeader);
            }
            if (this.printBody != null) {
                FieldImpl fieldBody = new FieldImpl(this.printBody);
                fieldMap.put(0xBF16, fieldBody);
            }
            if (this.printFooter != null) {
                FieldImpl fieldFooter = new FieldImpl(this.printFooter);
                fieldMap.put(0xBF19, fieldFooter);
            }

            if (this.printMode != null){
                FieldImpl fieldMode = new FieldImpl(this.printMode.byteValue());
                fieldMap.put(0xBF18, fieldMode);
            }
            if (this.printExtra!=null){
                FieldImpl field_extra = new FieldImpl(this.printExtra);
                fieldMap.put(0xBF1A, field_extra);
            }
            if (this.printTitle!=null){
                FieldImpl titleField = new FieldImpl(this.printTitle);
                fieldMap.put(0xBF2E, titleField);
            }
            return super.serialize();
        } catch (ProtocolException e) {
            throw new ProtocolException(ProtocolErrorCode.SerializePosMessage, e.getMessage(), e);
        }
    }

    /**
     * 打印扩展(可选)
     * @param printExtra
     */
    public void setPrintExtra(byte[] printExtra){
        this.printExtra=printExtra;
    }

    public byte[] getPrintHeader() {
        return printHeader;
    }

    public byte[] getPrintBody() {
        return printBody;
    }

    public byte[] getPrintFooter() {
        return printFooter;
    }

    public byte[] getPrintExtra() {
        return printExtra;
    }

    public Byte getPrintMode(){
        return this.printMode;
    }

    public String getPrintTitle() {
        return printTitle;
    }
}
