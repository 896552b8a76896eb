/*
 * Builds the request, with command type 0x42 and command number 0xFF, that asks the device for the
 * contents of one of its files. Callers set the file name, section and start offset. serialize
 * adds each value that is set as an ascii-charset field in the inherited fieldMap, and the base
 * class serialize then produces the bytes. WriteToFileDownlink uses the same command type and the
 * same three tags.
 */
package com.zallalin.telephone.protocol.pos.entities.finance;

import com.zallalin.device.protocol.FieldImpl;
import com.zallalin.telephone.protocol.exception.ProtocolException;
import com.zallalin.telephone.protocol.exception.ProtocolErrorCode;
import com.zallalin.telephone.protocol.pos.DownlinkBaseDeviceProtocolInitiative;

import org.apache.commons.lang3.StringUtils;

/**
 * 读取设备文件
 */
public class ReadFileDownlink extends DownlinkBaseDeviceProtocolInitiative {

    private String fileSection;
    private String fileName;
    /*文件的开始位置*/
    private int fileOffset=-1;
    public ReadFileDownlink() {
        super();
        this.setCommandType((byte) 0x42);
        this.setCommandNumber((byte) 0xFF);
    }

    public void setFileOffset(int fileOffset) {
        this.fileOffset = fileOffset;
    }

    public void setFileName(String fileName){
        this.fileName=fileName;
    }
    public void setFileSection(String fileSection) {
        this.fileSection = fileSection;
    }

    @Override
    public byte[] serialize() throws ProtocolException {
        try {
            // -1 means no offset was set. Zero and every other value, negative ones included, are
            // sent under 0xBF30.
            if (fileOffset != -1) {
                FieldImpl fieldOffset = new FieldImpl(this.fileOffset);
                fieldOffset.setCharset("ascii");
                fieldMap.put(0xBF30, fieldOffset);
            }

            // StringUtils.isEmpty treats null and "" alike, so an empty name leaves 0xBF2E out,
            // and an empty section likewise leaves out 0xBF2F.
            if (!StringUtils.isEmpty((CharSequence) this.fileName)) {
                FieldImpl field_fileName = new FieldImpl(this.fileName);
                field_fileName.setCharset("ascii");
                fieldMap.put(0xBF2E, field_fileName);
            }
            if (!StringUtils.isEmpty((CharSequence) fileSection)) {
                FieldImpl fieldLength = new FieldImpl(this.fileSection);
                fieldLength.setCharset("ascii");
                fieldMap.put(0xBF2F, fieldLength);
            }
            return super.serialize();
        } catch (ProtocolException e) {
            throw new ProtocolException(ProtocolErrorCode.SerializePosMessage, e.getMessage(), e);
        }
    }

    public int getFileOffset() {
        return fileOffset;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileSection() {
        return fileSection;
    }
}
