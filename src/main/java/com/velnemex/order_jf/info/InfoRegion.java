/*
 * One region with id, display name and parent id; the parent id links a region to the one above
 * it. region_parent_id can be set but has no getter.
 */
package com.velnemex.order_jf.info;

/**
 * What WannooRegionActivity reads from /Api/region/index.
 */
public class InfoRegion {

    private String region_id;
    private String region_name;
    private String region_parent_id;

    public String getRegion_id() {
        return region_id;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    public String getRegion_name() {
        return region_name;
    }

    public void setRegion_name(String region_name) {
        this.region_name = region_name;
    }

    public void setRegion_parent_id(String region_parent_id) {
        this.region_parent_id = region_parent_id;
    }
}
