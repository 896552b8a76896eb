/*
 * Groups the coupon home's five lists, each of its own bean type, and exposes them through getters
 * only.
 */
package com.velnemex.info.coupon;

import java.util.List;

/**
 * The coupon home: its banners, menu, headlines, activities and goods categories.
 */
public class InfoIndexCoupon {

    private List<BannersBean> banners;
    private List<CsmallBean> csmall;
    private List<TtiaoBean> ttiao;
    private List<ActivitiesBean> activities;
    /**
     * Categories use the nested CategoryBean rather than a top-level bean like the other four
     * lists.
     */
    private List<CategoryBean> category;

    public List<BannersBean> getBanners() {
        return banners;
    }

    public List<CsmallBean> getCsmall() {
        return csmall;
    }

    public List<TtiaoBean> getTtiao() {
        return ttiao;
    }

    public List<ActivitiesBean> getActivities() {
        return activities;
    }

    public List<CategoryBean> getCategory() {
        return category;
    }

    /**
     * A category id and title, both held as text, so the id is compared as a String.
     */
    public static class CategoryBean {
        private String id;
        private String title;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
