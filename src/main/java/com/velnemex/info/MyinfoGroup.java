/*
 * Read-only group profile with counters, a banner list and text fields. Text goes through
 * ImageOptions helpers, while the counters and the list are returned as stored.
 */
package com.velnemex.info;

import com.velnemex.utils.ImageOptions;

import java.util.ArrayList;

public class MyinfoGroup {

    private int forum;

    private int card;

    private int view;

    /**
     * getBanner hands back this same list object rather than a copy. It stays null if it is never
     * filled.
     */
    private ArrayList<String> banner;

    private String info;
    private String notice;

    private String icon;
    private String name;

    public int getForum() {
        return forum;
    }

    public int getCard() {
        return card;
    }

    public int getView() {
        return view;
    }

    public ArrayList<String> getBanner() {
        return banner;
    }

    public String getInfo() {
        return ImageOptions.checkString(info);
    }

    public String getNotice() {
        return ImageOptions.checkString(notice);
    }

    public String getIcon() {
        // Only the icon uses checkImageUrl; the other text fields use checkString.
        return ImageOptions.checkImageUrl(icon);
    }

    public String getName() {
        return ImageOptions.checkString(name);
    }
}
