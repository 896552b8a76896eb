/*
 * Holds one set of goods index data as five lists: glist, banners, csmall, ttiao and activities,
 * plus a nested GlistBean for the entries of glist. Each list is reached only through a getter and
 * setter pair, and nothing is computed or checked. Each setter stores the list reference it is
 * given, and each getter hands that same reference back, so changes a caller makes to a returned
 * list show up here.
 */
package com.velnemex.info.coupon;

import java.util.List;

public class InfoIndexGoodsList {

    /**
     * Entries are GlistBean objects; the field is null until setGlist is called.
     */
    private List<GlistBean> glist;

    private List<BannersBean> banners;

    private List<CsmallBean> csmall;

    private List<TtiaoBean> ttiao;

    private List<ActivitiesBean> activities;

    /**
     * Builds a one-line dump by string concatenation, which calls each list's own toString; a list
     * that was never set prints as null, for example glist=null.
     */
    @Override
    public String toString() {
        return "InfoIndexGoodsList{" +
                "glist=" + glist +
                ", banners=" + banners +
                ", csmall=" + csmall +
                ", ttiao=" + ttiao +
                ", activities=" + activities +
                '}';
    }

    public List<GlistBean> getGlist() {
        return glist;
    }

    public void setGlist(List<GlistBean> glist) {
        this.glist = glist;
    }

    public List<BannersBean> getBanners() {
        return banners;
    }

    public void setBanners(List<BannersBean> banners) {
        this.banners = banners;
    }

    public List<CsmallBean> getCsmall() {
        return csmall;
    }

    public void setCsmall(List<CsmallBean> csmall) {
        this.csmall = csmall;
    }

    public List<TtiaoBean> getTtiao() {
        return ttiao;
    }

    public void setTtiao(List<TtiaoBean> ttiao) {
        this.ttiao = ttiao;
    }

    public List<ActivitiesBean> getActivities() {
        return activities;
    }

    public void setActivities(List<ActivitiesBean> activities) {
        this.activities = activities;
    }

    /**
     * One glist entry. Every price, the coupon value and the volume are held as strings, so any
     * arithmetic on them needs parsing first; rate_price_show is the only non-string field.
     */
    public static class GlistBean {
        private String id;
        private String pict_url;
        private String title;
        private String old_price;
        private String final_price;
        private String coupon_value;
        private String volume;
        private String rate_price;
        /**
         * A primitive, so it reads false until set, even when rate_price is filled.
         */
        private boolean rate_price_show;

        /**
         * Wraps each string field in single quotes, so a null field prints as 'null' while an
         * empty one prints as ''; rate_price_show is printed unquoted as true or false.
         */
        @Override
        public String toString() {
            return "GlistBean{" +
                    "id='" + id + '\'' +
                    ", pict_url='" + pict_url + '\'' +
                    ", title='" + title + '\'' +
                    ", old_price='" + old_price + '\'' +
                    ", final_price='" + final_price + '\'' +
                    ", coupon_value='" + coupon_value + '\'' +
                    ", volume='" + volume + '\'' +
                    ", rate_price='" + rate_price + '\'' +
                    ", rate_price_show=" + rate_price_show +
                    '}';
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPict_url() {
            return pict_url;
        }

        public void setPict_url(String pict_url) {
            this.pict_url = pict_url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getOld_price() {
            return old_price;
        }

        public void setOld_price(String old_price) {
            this.old_price = old_price;
        }

        public String getFinal_price() {
            return final_price;
        }

        public void setFinal_price(String final_price) {
            this.final_price = final_price;
        }

        public String getCoupon_value() {
            return coupon_value;
        }

        public void setCoupon_value(String coupon_value) {
            this.coupon_value = coupon_value;
        }

        public String getVolume() {
            return volume;
        }

        public void setVolume(String volume) {
            this.volume = volume;
        }

        public String getRate_price() {
            return rate_price;
        }

        public void setRate_price(String rate_price) {
            this.rate_price = rate_price;
        }

        /**
         * This boolean getter uses the is prefix, unlike the get prefix of the other accessors.
         */
        public boolean isRate_price_show() {
            return rate_price_show;
        }

        public void setRate_price_show(boolean rate_price_show) {
            this.rate_price_show = rate_price_show;
        }
    }

}
