/*
 * Holds a list of image addresses and one text value for the code's content.
 */
package com.velnemex.info.qrcode;

import java.util.List;

/**
 * 推广二维码: 海报背景图 + 二维码内容
 */
public class InfoQrcode {

    private List<String> imgs;
    private String qrcode;

    public List<String> getImgs() {
        return imgs;
    }

    public String getQrcode() {
        return qrcode;
    }
}
