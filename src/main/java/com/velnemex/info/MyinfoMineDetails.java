/*
 * Holds the user's profile data: level and sex stay raw ints, and every text field, from name to
 * signature, passes through Tools.getText before it is returned.
 */
package com.velnemex.info;

import com.velnemex.utils.Tools;

/**
 * My--个人资料 数据
 */

@SuppressWarnings("unused")
public class MyinfoMineDetails {

    private int level;
    private String name, phone, image, qq, nickname, sign;
    private int sex; // 1：男 2：女

    public int getLevel() {
        return level;
    }

    public String getName() {
        return Tools.getText(name);
    }

    public String getPhone() {
        return Tools.getText(phone);
    }

    public String getImage() {
        return Tools.getText(image);
    }

    public String getQq() {
        return Tools.getText(qq);
    }

    public String getNickname() {
        return Tools.getText(nickname);
    }

    /**
     * Returns the raw code rather than a label, leaving the display mapping to callers.
     */
    public int getSex() {
        return sex;
    }

    public String getSign() {
        return Tools.getText(sign);
    }

}
