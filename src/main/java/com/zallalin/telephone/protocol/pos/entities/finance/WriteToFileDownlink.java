/*
 * Builds the message, with command type 0x42 and command number 0xFF, that writes a block of data
 * into a file on the device. Callers set the file name, section, offset and data bytes, and
 * serialize puts each one that is set into the inherited fieldMap before calling the base class
 * serialize. It shares the command type and the name, section and offset tags with
 * ReadFileDownlink. The data field under 0xBF10 is what this message adds.
 */
package com.zallalin.telephone.protocol.pos.entities.finance;

import com.zallalin.device.protocol.FieldImpl;
import com.zallalin.telephone.protocol.exception.ProtocolException;
import com.zallalin.telephone.protocol.exception.ProtocolErrorCode;
import com.zallalin.telephone.protocol.pos.DownlinkBaseDeviceProtocolInitiative;

import org.apache.commons.lang3.StringUtils;

/**
 * 向设备文件写入数据(下行)
 */
public class WriteToFileDownlink extends DownlinkBaseDeviceProtocolInitiative {
    private String fileName=null;
    private byte[] fileData=null;
    private String fileSection=null;
    /**
     * Unlike the int offset in ReadFileDownlink, the offset here is kept as text and sent with the
     * ascii charset, so the caller chooses its text form.
     */
    private String fileOffset=null;
    public WriteToFileDownlink() {
        super();
        this.setCommandType((byte) 0x42);
        this.setCommandNumber((byte) 0xFF);
    }

    /**
     * 文件名称
     * @param fileName
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * 下载数据
     * @param fileData
     */
    public void setFileData(byte[] fileData) {
        this.fileData = fileData;
    }

    /**
     * 文件类型
     * @param fileSection
     */
    public void setFileSection(String fileSection) {
        this.fileSection = fileSection;
    }

    /**
     * 文件下载起始位置
     * @param fileOffset
     */
    public void setFileOffset(String fileOffset) {
        this.fileOffset = fileOffset;
    }

    @Override
    public byte[] serialize() throws ProtocolException {
        try {
            // Name (0xBF2E) and section (0xBF2F) are skipped when null or empty and otherwise sent
            // as ascii.
            if (!StringUtils.isEmpty((CharSequence) this.fileName)) {
                FieldImpl fieldName = new FieldImpl(this.fileName);
                fieldName.setCharset("ascii");
                fieldMap.put(0xBF2E, fieldName);
            }
            if (!StringUtils.isEmpty((CharSequence) this.fileSection)) {
                FieldImpl fieldSection = new FieldImpl(this.fileSection);
                fieldSection.setCharset("ascii");
                fieldMap.put(0xBF2F, fieldSection);
            }
            // Only null is checked, so an empty array still adds 0xBF10; no charset is set on this
            // byte field.
            if (this.fileData != null) {
                FieldImpl fieldData = new FieldImpl(this.fileData);
                fieldMap.put(0xBF10, fieldData);
            }

            // Null or "" leaves out 0xBF30.
            if (!StringUtils.isEmpty((CharSequence) this.fileOffset)) {
                FieldImpl fieldOffset = new FieldImpl(this.fileOffset);
                fieldOffset.setCharset("ascii");
                fieldMap.put(0xBF30, fieldOffset);
            }
            return super.serialize();
        } catch (ProtocolException e) {
            throw new ProtocolException(ProtocolErrorCode.SerializePosMessage, e.getMessage(), e);
        }
    }

    public String getFileName() {
        return fileName;
    }

    public byte[] getFileData() {
        return fileData;
    }

    public String getFileSection() {
        return fileSection;
    }

    public String getFileOffset() {
        return fileOffset;
    }
}
