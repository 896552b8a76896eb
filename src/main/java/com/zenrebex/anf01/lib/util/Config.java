package com.zenrebex.anf01.lib.util;

/**
 * The driver's settings: the key that PIN blocks are encrypted with before they go to the reader
 * (its text's bytes, 16 of them: triple DES), and the serial number the reader last reported.
 * The readers' own PIN key is in no file, so a plain value stands here.
 */
public class Config {
    public static String pinKey = "0000000000000000";
    public static String serialNumber;
}
