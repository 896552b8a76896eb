/*
 * Builds the body of one request: a header carrying the trade code, the app key, the bundle id and
 * the version, plus a flat string map of data fields. Gson serializes both parts, private fields
 * included, when the request is posted.
 */
package com.galsara.sdk.http;

import com.galsara.sdk.AppService;
import com.galsara.sdk.config.ConfigUtils;
import com.galsara.sdk.excute.TAG;

import java.util.HashMap;
import java.util.Map;

/**
 * One SDK request as posted: a header naming the trade and the app, and the data fields.
 */
public class BaseRequest {
    private final Header header;
    /**
     * putParam, addParam and put all write this map. Putting a key twice keeps only the last
     * value.
     */
    private final Map<String, String> data = new HashMap<>();

    public BaseRequest(TAG tag) {
        header = new Header();
        header.tradeCode = tag.name();
        // The app key and bundle id are read from the default preferences when the request is
        // built, and are "" if they have never been stored.
        header.appKey = AppService.getDefaultPrefs().getPreferences().getString("APPKEY", "");
        header.bundleId = AppService.getDefaultPrefs().getPreferences().getString("BUNDLEID", "");
    }

    public Header getHeader() {
        return header;
    }

    public void put(String key, String value) {
        data.put(key, value);
    }

    public String get(String key) {
        return data.get(key);
    }

    public void putParam(String key, String value) {
        put(key, value);
    }

    public void addParam(String key, String value) {
        put(key, value);
    }

    public String getParam(String key) {
        return get(key);
    }

    public static class Header {
        private String tradeCode;
        private String appKey;
        private String bundleId;
        /**
         * The version is copied from ConfigUtils.version when the header is created.
         */
        private final String version = ConfigUtils.version;

        public void setAppKey(String appKey) {
            this.appKey = appKey;
        }

        public void setBundleId(String bundleId) {
            this.bundleId = bundleId;
        }
    }
}
