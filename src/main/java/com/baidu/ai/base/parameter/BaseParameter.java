/*
 * setBundle fills every setting except defaultTip from a Bundle, and the getters expose them
 * read-only. Ints missing from the bundle read as 0 and strings as null. Each call overwrites all
 * seven fields, so a second bundle fully replaces the first.
 */
package com.baidu.ai.base.parameter;

import android.os.Bundle;

/**
 * The scan's settings, read from the "extra" bundle that OCRManager and the screens pass on.
 */
public class BaseParameter {
    /**
     * Not part of the bundle; it stays "" until setDefaultTip is called, and BaseActivity shows it
     * as the bottom tip.
     */
    private String defaultTip = "";
    /**
     * BaseActivity treats 1 as take-photo mode, where only a shutter press sends a frame on.
     */
    private int type;
    private int maskType;
    private int needComplete;
    private int noEdit;
    private int noPhoto;
    private String bankCardKey;
    private String idCardQualityKey;

    public void setBundle(Bundle bundle) {
        type = bundle.getInt("take_picture_type");
        maskType = bundle.getInt("mask_type");
        needComplete = bundle.getInt("needComplete");
        noEdit = bundle.getInt("noEdit");
        noPhoto = bundle.getInt("noPhoto");
        bankCardKey = bundle.getString("bankCardKey");
        idCardQualityKey = bundle.getString("idCardQualityKey");
    }

    public String getDefaultTip() {
        return defaultTip;
    }

    public void setDefaultTip(String defaultTip) {
        this.defaultTip = defaultTip;
    }

    public int getType() {
        return type;
    }

    public int getMaskType() {
        return maskType;
    }

    public int getNeedComplete() {
        return needComplete;
    }

    public int getNoEdit() {
        return noEdit;
    }

    public int getNoPhoto() {
        return noPhoto;
    }

    public String getBankCardKey() {
        return bankCardKey;
    }

    public String getIdCardQualityKey() {
        return idCardQualityKey;
    }
}
