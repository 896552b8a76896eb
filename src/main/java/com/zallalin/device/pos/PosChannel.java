package com.zallalin.device.pos;

import com.zallalin.core.cancel.CancelException;
import com.zallalin.core.cancel.CancelSource;
import com.zallalin.device.connection.DeviceException;
import com.zallalin.device.connection.ErrorCode;
import com.zallalin.device.link.BaseChannel;
import com.zallalin.device.link.ResponseCache;

import java.util.concurrent.TimeoutException;

/**
 * The POS exchange over a frame channel (the link): requests go out framed, answers come back as
 * their payloads. An exchange runs from begin to end; cancel makes its read give up.
 */
public class PosChannel {
    private BaseChannel link;
    private volatile boolean cancelled;

    public void setLink(BaseChannel link) {
        this.link = link;
    }

    /** Starts an exchange: bytes left from an earlier one are dropped. */
    public void begin() {
        cancelled = false;
        ResponseCache.getInstance().clear();
    }

    public void end() {
        cancelled = false;
    }

    public void write(byte[] request) throws DeviceException {
        try {
            link.send(request);
        } catch (DeviceException e) {
            throw e;
        } catch (PosException e) {
            throw new DeviceException(ErrorCode.Write, e.getMessage(), e);
        }
    }

    public byte[] read(int timeout) throws CancelException, DeviceException, TimeoutException {
        if (cancelled) {
            throw new CancelException(CancelSource.Pad, "用户已从PAD取消");
        }
        try {
            return link.receivePayload(timeout);
        } catch (DeviceException e) {
            throw e;
        } catch (PosException e) {
            throw new DeviceException(ErrorCode.Read, e.getMessage(), e);
        }
    }

    public void cancel() {
        cancelled = true;
    }

    /** Drops what is left of the last exchange. */
    public void reset() {
        cancelled = false;
        ResponseCache.getInstance().clear();
    }
}
