package com.seltarix.mpos.sdk.connection.base;

/**
 * Base of the SDK's device connections, usable as UpProtocol's channel: clear is reset (drop
 * unread bytes), cancel is cancelRead (end a waiting read).
 */
public abstract class AbstractConnection extends com.seltarix.mpos.sdk.device.channel.AbstractConnection {

    public abstract void reset();

    public abstract void cancelRead();

    @Override
    public void clear() {
        reset();
    }

    @Override
    public void cancel() {
        cancelRead();
    }
}
