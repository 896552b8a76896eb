package com.seltarix.mpos.sdk.device.channel;

import com.seltarix.mpos.sdk.device.common.ConnectionException;

/**
 * The byte channel to the mPOS device under UpProtocol. read returns exactly len bytes, or null
 * when none came within timeout seconds or the read was cancelled.
 */
public abstract class AbstractConnection {

    public abstract byte[] read(int len, long timeout) throws ConnectionException;

    public abstract int write(byte[] data, int len) throws ConnectionException;

    /** Drops bytes received and not yet read. */
    public abstract void clear();

    /** Ends a waiting read. */
    public abstract void cancel();
}
