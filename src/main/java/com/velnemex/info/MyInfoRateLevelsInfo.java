/*
 * Level description record. The usgr_ fields identify and name a level, while level_title,
 * level_desc1 and the level_desc list carry its text; every accessor is a plain get or set.
 */
package com.velnemex.info;

import java.util.List;

public class MyInfoRateLevelsInfo {
    private String usgr_id;
    private String usgr_name;
    private String usgr_bosscard_hf;

    private String level_title;
    /**
     * level_desc1 is a single String kept apart from the level_desc list, and neither is derived
     * from the other here.
     */
    private String level_desc1;
    private List<String> level_desc;

    public String getUsgr_id() {
        return usgr_id;
    }

    public void setUsgr_id(String usgr_id) {
        this.usgr_id = usgr_id;
    }

    public String getUsgr_name() {
        return usgr_name;
    }

    public void setUsgr_name(String usgr_name) {
        this.usgr_name = usgr_name;
    }

    public String getUsgr_bosscard_hf() {
        return usgr_bosscard_hf;
    }

    public void setUsgr_bosscard_hf(String usgr_bosscard_hf) {
        this.usgr_bosscard_hf = usgr_bosscard_hf;
    }

    public String getLevel_title() {
        return level_title;
    }

    public void setLevel_title(String level_title) {
        this.level_title = level_title;
    }

    public String getLevel_desc1() {
        return level_desc1;
    }

    public void setLevel_desc1(String level_desc1) {
        this.level_desc1 = level_desc1;
    }

    /**
     * Returns the same list reference, or null when unset.
     */
    public List<String> getLevel_desc() {
        return level_desc;
    }

    public void setLevel_desc(List<String> level_desc) {
        this.level_desc = level_desc;
    }
}
