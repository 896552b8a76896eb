package com.obteRo.model;

/**
 * Card data read by the reader: tracks for a swipe, cipher data and randoms for a chip or
 * contactless card. The data after a swipe's serial is its track random; DF78 is the chip's
 * cipher data.
 */
public class CardTracks {

    public enum CardSource {
        TRACK, IC, RF
    }

    private String cardNumber;
    private CardSource cardSource;
    private String mapData;
    private String track1;
    private int track1Length;
    private String track2;
    private int track2Length;
    private String rawTrack2;
    private String track3;
    private int track3Length;
    private String expiryDate;
    private String serial;
    private String serialHex;
    private String trackRandom;
    private String icCipherData;
    private String icDataRandom;
    private String cardNoRandom;
    private String cardNoCipher;
    private String panSequence;
    private String icTlvData;

    public void setCardNo(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setSource(CardSource cardSource) {
        this.cardSource = cardSource;
    }

    public void setCardSource(CardSource cardSource) {
        this.cardSource = cardSource;
    }

    public CardSource getCardSource() {
        return cardSource;
    }

    public void setMapData(String mapData) {
        this.mapData = mapData;
    }

    public void setTrack1(String track1) {
        this.track1 = track1;
    }

    public void setTrack1Length(int track1Length) {
        this.track1Length = track1Length;
    }

    public int getTrack1Length() {
        return track1Length;
    }

    public void setTrack2(String track2) {
        this.track2 = track2;
    }

    public void setTrack2Data(String track2) {
        this.track2 = track2;
    }

    public String getTrack2() {
        return track2;
    }

    public void setTrack2Length(int track2Length) {
        this.track2Length = track2Length;
    }

    public int getTrack2Length() {
        return track2Length;
    }

    public void setRawTrack2(String rawTrack2) {
        this.rawTrack2 = rawTrack2;
    }

    public void setTrack3(String track3) {
        this.track3 = track3;
    }

    public String getTrack3() {
        return track3;
    }

    public void setTrack3Length(int track3Length) {
        this.track3Length = track3Length;
    }

    public int getTrack3Length() {
        return track3Length;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public void setSerialHex(String serialHex) {
        this.serialHex = serialHex;
    }

    public void setExtraData(String trackRandom) {
        this.trackRandom = trackRandom;
    }

    public String getTrackRandom() {
        return trackRandom;
    }

    public void setIcData(String icCipherData) {
        this.icCipherData = icCipherData;
    }

    public String getIcCipherData() {
        return icCipherData;
    }

    public void setIcDataRandom(String icDataRandom) {
        this.icDataRandom = icDataRandom;
    }

    public String getIcDataRandom() {
        return icDataRandom;
    }

    public void setCardNoRandom(String cardNoRandom) {
        this.cardNoRandom = cardNoRandom;
    }

    public String getCardNoRandom() {
        return cardNoRandom;
    }

    public void setCardNoCipher(String cardNoCipher) {
        this.cardNoCipher = cardNoCipher;
    }

    public String getCardNoCipher() {
        return cardNoCipher;
    }

    public void setPanSequence(String panSequence) {
        this.panSequence = panSequence;
    }

    public String getPanSequence() {
        return panSequence;
    }

    public void setIcTlvData(String icTlvData) {
        this.icTlvData = icTlvData;
    }
}
