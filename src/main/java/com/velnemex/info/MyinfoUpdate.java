/*
 * Read-only update descriptor holding a version number, a force flag, a last-force version, update
 * text, a download URL and androidout, all returned raw.
 */
package com.velnemex.info;

/**
 * 版本更新
 */
public class MyinfoUpdate {

    private String androidout;
    // 是否强制
    private int androidforce;
    // 最小版本号
    private int androidlastforce;
    // 版本
    private int android;
    // 更新内容
    private String androidinfo;
    // 下载地址
    private String androidurl;

    public int getAndroid() {
        return android;
    }

    public String getAndroidout() {
        return androidout;
    }

    public String getAndroidinfo() {
        return androidinfo;
    }

    public String getAndroidurl() {
        return androidurl;
    }

    public int getLastForce() {
        return androidlastforce;
    }

    public boolean getForce() {
        // Forced only when androidforce is exactly 1; 0, 2 or an unset value (0) all give false.
        return 1 == androidforce;
    }
}
