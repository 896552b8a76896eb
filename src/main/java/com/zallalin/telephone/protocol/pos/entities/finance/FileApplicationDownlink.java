/*
 * Builds the downlink request with command type 0x45 for a file on the device. serialize() writes
 * the file name as ASCII text under tag 0xBF2E and the file type's value, also with the ASCII
 * charset, under 0xBF31. It skips each value that is unset and then relies on the base class to
 * build the frame.
 */
package com.zallalin.telephone.protocol.pos.entities.finance;

import com.zallalin.device.protocol.Field;
import com.zallalin.device.protocol.FieldImpl;
import com.zallalin.telephone.protocol.exception.ProtocolErrorCode;
import com.zallalin.telephone.protocol.exception.ProtocolException;
import com.zallalin.telephone.protocol.pos.DownlinkBaseDeviceProtocolInitiative;
import com.zallalin.telephone.protocol.pos.entity.FileType;

import org.apache.commons.lang3.StringUtils;

public class FileApplicationDownlink extends DownlinkBaseDeviceProtocolInitiative {

    private FileType fileType;
    private String fileName;

    public FileApplicationDownlink() {
        super();
        this.setCommandType((byte) 0x45);
        this.setCommandNumber((byte) 0xFF);
    }

    public void setFileType(FileType fileType) {
        this.fileType = fileType;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public byte[] serialize() throws ProtocolException {
        try {

            // StringUtils.isEmpty treats null and "" alike, so an empty name leaves the tag out.
            if (!StringUtils.isEmpty((CharSequence) fileName)) {
                Field field = new FieldImpl(fileName);
                field.setCharset("ascii");
                fieldMap.put(0xBF2E, field);
            }

            // Only null is checked for the file type; whatever getValue returns is sent.
            if (this.fileType != null) {
                Field field = new FieldImpl(fileType.getValue());
                field.setCharset("ascii");
                fieldMap.put(0xBF31, field);
            }
            return super.serialize();
        } catch (ProtocolException ex) {
            throw new ProtocolException(ProtocolErrorCode.SerializePosMessage, ex.getMessage(), ex);
        }
    }

    public FileType getFileType() {
        return fileType;
    }

    public String getFileName() {
        return fileName;
    }

}
