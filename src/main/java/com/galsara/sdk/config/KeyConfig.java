/*
 * Non-final static strings for OCR and map keys and two API codes; OCR_API and Face_API hold the
 * same value.
 */
package com.galsara.sdk.config;

/**
 * 细节功能KEY配置
 */

public class KeyConfig {
    // OCR key
    public static String OCR_JUNYU_KEY = "";
    // 百度地图key
    public static String MAP_BAIDU_KEY = "";
    // 高德地图key
    public static String MAP_GAODE_KEY = "";

    public static String OCR_API = "ZX0017";
    public static String Face_API = "ZX0017";
}
