/*
 * Aggregates six lists with a token, an InfoAdvertis and a price display flag. All six list
 * getters create and store an empty ArrayList when their field is null, so callers can iterate or
 * add without null checks, and later calls return the same instance. The ad and token getters do
 * no such defaulting and can return null. The price display flag is held as text and turned into a
 * boolean only when read.
 */
package com.velnemex.info.indexjf;

import com.velnemex.base.tools.ToolsText;

import java.util.ArrayList;
import java.util.List;

public class InfoIndex {

    private String token;
    private List<InfoIndexBanner> swipes;
    private List<InfoIndexButton> nav;
    private List<InfoIndexBody> blocks;
    private List<InfoIndexFoot> favorite;
    private List<InfoIndexCate> category;
    private InfoAdvertis ad;
    /**
     * Kept as the raw string and converted in getPrice_display, so the getter returns a boolean
     * while the setter takes a String.
     */
    private String price_display;
    private List<JfLevel> jflevel;

    public InfoAdvertis getAd() {
        return ad;
    }

    public void setAd(InfoAdvertis ad) {
        this.ad = ad;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * The shared pattern, traced: on a fresh object the first call stores a new empty list and
     * returns it, so getSwipes().add(x) makes x visible to the next getSwipes(); a later
     * setSwipes(null) returns the field to lazy creation.
     */
    public List<InfoIndexBanner> getSwipes() {
        if (null == swipes)
            swipes = new ArrayList<>();
        return swipes;
    }

    public void setSwipes(List<InfoIndexBanner> swipes) {
        this.swipes = swipes;
    }

    public List<InfoIndexButton> getNav() {
        if (nav == null) {
            nav = new ArrayList<>();
        }
        return nav;
    }

    public void setNav(List<InfoIndexButton> nav) {
        this.nav = nav;
    }

    public List<InfoIndexBody> getBlocks() {
        if (null == blocks)
            blocks = new ArrayList<>();
        return blocks;
    }

    public void setBlocks(List<InfoIndexBody> blocks) {
        this.blocks = blocks;
    }

    /**
     * Returns true only when ToolsText.isEqualsInt reports that the stored text matches 1, and
     * false otherwise.
     */
    public boolean getPrice_display() {
        return ToolsText.isEqualsInt(price_display, 1);
    }

    public void setPrice_display(String price_display) {
        this.price_display = price_display;
    }

    public List<InfoIndexFoot> getFavorite() {
        if (favorite == null) {
            favorite = new ArrayList<>();
        }
        return favorite;
    }

    public void setFavorite(List<InfoIndexFoot> favorite) {
        this.favorite = favorite;
    }

    public List<InfoIndexCate> getCategory() {
        if (null == category)
            category = new ArrayList<>();
        return category;
    }

    public void setCategory(List<InfoIndexCate> category) {
        this.category = category;
    }

    public List<JfLevel> getJflevel() {
        if (jflevel == null) {
            jflevel = new ArrayList<>();
        }
        return jflevel;
    }

    public void setJflevel(List<JfLevel> jflevel) {
        this.jflevel = jflevel;
    }
}
