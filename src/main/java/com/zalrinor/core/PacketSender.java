package com.zalrinor.core;

/**
 * Encrypts a built trade packet for the host, as TrackEncryptor does for track data.
 */
public class PacketSender {

    public static String deriveKey(String random, String transLog, String salt) {
        return TrackEncryptor.deriveKey(random, transLog, salt);
    }

    public static String encrypt(String packet, String hexKey) {
        return TrackEncryptor.encrypt(packet, null, hexKey);
    }
}
