package com.zaldalia.p27.lib.bluetooth4;

/**
 * An event of the BLE link: action (0 found, 1 connected, 2 read, 3 written, 5 disconnected,
 * 6 ready, 9 scan stopped, 10 error), status, message and its object.
 */
public class DcBle {
    private int action;
    private int status;
    private String msg;
    private Object biz;

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getBiz() {
        return biz;
    }

    public void setBiz(Object biz) {
        this.biz = biz;
    }
}
