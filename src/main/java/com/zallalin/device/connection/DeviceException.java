package com.zallalin.device.connection;

import com.zallalin.device.pos.PosException;

/**
 * A failure of the link to the POS or of the data it sent, with its ErrorCode.
 */
public class DeviceException extends PosException {

    public DeviceException(String code, String detailMessage) {
        super(code, detailMessage);
    }

    public DeviceException(String code, String detailMessage, Throwable throwable) {
        super(code, detailMessage, throwable);
    }
}
