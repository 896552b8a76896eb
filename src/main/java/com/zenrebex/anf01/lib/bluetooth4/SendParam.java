package com.zenrebex.anf01.lib.bluetooth4;

/**
 * What a trade's password (BlueManager.calcPassword) is computed from: the reader's terminal and
 * PASM numbers and token, the order, and the card, PIN and MAC data of the swipe.
 */
public class SendParam {
    private String terminalSn;
    private String pasm;
    private String token;
    private String transLogo;
    private String orderId;
    private String trackData;
    private String pinData;
    private String mac;
    private String sourceData;

    public String getTerminalSn() {
        return terminalSn;
    }

    public void setTerminalSn(String terminalSn) {
        this.terminalSn = terminalSn;
    }

    public String getPasm() {
        return pasm;
    }

    public void setPasm(String pasm) {
        this.pasm = pasm;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTransLogo() {
        return transLogo;
    }

    public void setTransLogo(String transLogo) {
        this.transLogo = transLogo;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getTrackData() {
        return trackData;
    }

    public void setTrackData(String trackData) {
        this.trackData = trackData;
    }

    public String getPinData() {
        return pinData;
    }

    public void setPinData(String pinData) {
        this.pinData = pinData;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getSourceData() {
        return sourceData;
    }

    public void setSourceData(String sourceData) {
        this.sourceData = sourceData;
    }
}
