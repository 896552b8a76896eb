/*
 * Read-only shop settings. Its getters pass text through checkString and turn the stored time
 * spans into whole-unit labels.
 */
package com.velnemex.info;

import com.velnemex.utils.ImageOptions;

public class MyInfoShopSetting {

    private String name;
    private String img;
    private String wx;
    private long confirm;
    private long autoClose;
    private int assure;
    private String bank;

    public String getImg() {
        return ImageOptions.checkString(img);
    }

    public String getName() {
        return ImageOptions.checkString(name);
    }

    public String getWx() {
        return ImageOptions.checkString(wx);
    }

    public String getConfirm() { // 天
        // confirm is read as seconds and integer division truncates it to whole days. For example,
        // 200000 / 60 / 60 / 24 = 2 gives "2天".
        return confirm / 60 / 60 / 24 + "天";
    }

    public String getAutoClose() { // 小时
        // Truncated to whole hours. For example, 5400 / 60 / 60 = 1 gives "1小时".
        return autoClose / 60 / 60 + "小时";
    }

    public int getAssure() {
        return assure;
    }

    public String getBank() {
        // Returned raw, without checkString.
        return bank;
    }
}
