/*
 * Read-only home summary. Income and open counts fall back to "0" when empty, and the other text
 * fields go through checkString.
 */
package com.velnemex.info;

import android.text.TextUtils;

import com.velnemex.utils.ImageOptions;

public class MyinfoHome {

    private String name;

    private String todayIncome;
    private String totalIncome;

    private String todayOpen;

    private String invite;

    /**
     * Both are returned as plain ints, with 0 when unset.
     */
    private int cert;
    private int group;

    private String services;
    private String distribution;
    private String distribution_title;

    public String getName() {
        return ImageOptions.checkString(name);
    }

    public String getTodayIncome() {
        // A null or empty value becomes "0". Any other text, including the literal "null", passes
        // through unchanged.
        return TextUtils.isEmpty(todayIncome) ? "0" : todayIncome;
    }

    public String getTotalIncome() {
        return TextUtils.isEmpty(totalIncome) ? "0" : totalIncome;
    }

    public String getTodayOpen() {
        // Same empty-to-"0" rule as the income getters.
        return TextUtils.isEmpty(todayOpen) ? "0" : todayOpen;
    }

    public String getInvite() {
        return ImageOptions.checkString(invite);
    }

    public int getCert() {
        return cert;
    }

    public int getGroup() {
        return group;
    }

    public String getDistribution() {
        return ImageOptions.checkString(distribution);
    }

    /**
     * Exposes the snake_case field distribution_title under a camel-case getter name.
     */
    public String getDistributionTitle() {
        return ImageOptions.checkString(distribution_title);
    }

    public String getServices() {
        return ImageOptions.checkString(services);
    }
}
