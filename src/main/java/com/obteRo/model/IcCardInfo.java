package com.obteRo.model;

/**
 * The reader's terminal information; its two fixed 16-byte fields are the terminal number and the
 * PSAM number.
 */
public class IcCardInfo {
    private String appVersion;
    private String hardwareVersion;
    private String serialNumber;
    private String terminalNo = "";
    private String psamNo = "";
    private String bcdVersion;
    private String bcdDate;
    private String status;

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setTrack1Info(String terminalNo) {
        this.terminalNo = terminalNo;
    }

    public void setTrack2Info(String psamNo) {
        this.psamNo = psamNo;
    }

    public String getTerminalNo() {
        return terminalNo;
    }

    public String getPsamNo() {
        return psamNo;
    }

    public void setBcdVersion(String bcdVersion) {
        this.bcdVersion = bcdVersion;
    }

    public void setBcdDate(String bcdDate) {
        this.bcdDate = bcdDate;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
