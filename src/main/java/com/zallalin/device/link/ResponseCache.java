package com.zallalin.device.link;

/**
 * Bytes that came after a whole frame was read: the start of the next frame, kept for the next read.
 */
public final class ResponseCache {
    private static final ResponseCache INSTANCE = new ResponseCache();
    private byte[] data;

    private ResponseCache() {
    }

    public static ResponseCache getInstance() {
        return INSTANCE;
    }

    public synchronized boolean hasData() {
        return data != null && data.length > 0;
    }

    public synchronized byte[] getData() {
        return data;
    }

    public synchronized int getLength() {
        return data == null ? 0 : data.length;
    }

    public synchronized void setData(byte[] data) {
        this.data = data;
    }

    public synchronized void clear() {
        data = null;
    }
}
