/*
 * Holds the About screen data along with the Android update settings. The update flags stay ints,
 * while text fields such as the download link and notes pass through Tools.getText.
 */
package com.velnemex.info;

import com.velnemex.utils.Tools;

/**
 * My--关于 数据
 */

@SuppressWarnings("unused")
public class MyinfoMineAbout {

    private int android;// 是否提示 更新版本 0:不提示 1：提示
    private int androidlastforce;// 是否可提示强制更新 0:不更新 1：强制更新 2：消去强制更新标志
    private int androidforce;// 是否强制更新 0:不更新 1：强制更新
    private String function, contact, web, service, mp;
    private String androidout, androidurl, androidinfo;

    public int getAndroid() {
        return android;
    }


    public String getAndroidOut() {
        return Tools.getText(androidout);
    }


    public String getAndroidurl() {
        return Tools.getText(androidurl);
    }


    public String getAndroidinfo() {
        return Tools.getText(androidinfo);
    }


    /**
     * 返回是否有最后版本
     */
    public int getLastForce() {
        // Returns the raw int, so callers compare it against the codes themselves, unlike
        // getForce, which collapses its flag to a boolean.
        return androidlastforce;
    }


    /**
     * 返回是否强制更新
     */
    public boolean getForce() {
        // Only the value 1 means forced; 0 and any other number give false.
        return (1 == androidforce);
    }


    public String getInfo() {
        return Tools.getText(function);
    }

    public String getContact() {
        return Tools.getText(contact);
    }

    public String getWeb() {
        return Tools.getText(web);
    }

    public String getService() {
        return Tools.getText(service);
    }

    public String getMp() {
        return Tools.getText(mp);
    }

}
