/*
 * Read-only holder for id, system and system_url strings. No setter or constructor assigns them,
 * and each getter returns its field unchanged.
 */
package com.velnemex.info;

/**
 * Description : 系统 Banner
 */

public class InfoBusinessBannerSystem {

    private String id;
    private String system;
    private String system_url;

    public String getId() {
        return id;
    }

    public String getSystem() {
        return system;
    }

    public String getSystem_url() {
        return system_url;
    }

}
