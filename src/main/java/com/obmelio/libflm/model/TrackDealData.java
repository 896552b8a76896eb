package com.obmelio.libflm.model;

/**
 * The data of a swiped card that TrackUtils packs into the track packet.
 */
public class TrackDealData {
    private String track1;
    private String track2;
    private String track3;
    private String random;
    private String terminalNo;
    private String psamNo;
    private String extraData;
    private String pinCipher;
    private String mac;
    private String keyVersion;

    public String getTrack1() {
        return track1;
    }

    public String getTrack2() {
        return track2;
    }

    public String getTrack3() {
        return track3;
    }

    public String getRandom() {
        return random;
    }

    public String getTerminalNo() {
        return terminalNo;
    }

    public String getPsamNo() {
        return psamNo;
    }

    public String getExtraData() {
        return extraData;
    }

    public String getPinCipher() {
        return pinCipher;
    }

    public String getMac() {
        return mac;
    }

    public String getKeyVersion() {
        return keyVersion;
    }
}
