package com.obteRo.command;

/**
 * A decoded reader response: its status ("00" is success) and data field.
 */
public class Response2 {
    private String status;
    private byte[] data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
