/*
 * Holds one response of index data as plain fields, with a getter and setter per field, plus a
 * nested BannersBean for banner entries. RecommendItemView reads getRecommend().getFuncs() from it
 * to build its rows. Setters store the given object or list reference as is, and getters return
 * that same reference, so callers share one list with this object. Fields start as null or 0 until
 * set.
 */
package com.velnemex.earnings.info;

import java.util.List;

public class InfoIndexVjp {

    private String user_level_time;
    private String user_level;
    /**
     * An int field, so it reads 0 when never set rather than null.
     */
    private int msg_count;
    private String level_rate;
    private ProfitBean profit;
    private RecommendBean recommend;
    /**
     * alert_flag is an int while alert_invite_flag is a String. When unset, the first reads 0 and
     * the second reads null.
     */
    private int alert_flag;
    private String alert_mst;
    private String alert_invite_flag;
    private String alert_invite_img;
    private List<MainBean> main;
    private List<BannersBean> banners;
    private List<MenusBean> menus;


    /**
     * Lists every field. Nested beans and lists print through their own toString, and unset
     * references print as "null".
     */
    @Override
    public String toString() {
        return "InfoIndexVjp{" +
                "user_level_time='" + user_level_time + '\'' +
                ", user_level='" + user_level + '\'' +
                ", msg_count=" + msg_count +
                ", level_rate='" + level_rate + '\'' +
                ", profit=" + profit +
                ", recommend=" + recommend +
                ", alert_flag=" + alert_flag +
                ", alert_mst='" + alert_mst + '\'' +
                ", alert_invite_flag='" + alert_invite_flag + '\'' +
                ", alert_invite_img='" + alert_invite_img + '\'' +
                ", main=" + main +
                ", banners=" + banners +
                ", menus=" + menus +
                '}';
    }

    public String getUser_level_time() {
        return user_level_time;
    }

    public void setUser_level_time(String user_level_time) {
        this.user_level_time = user_level_time;
    }

    public String getUser_level() {
        return user_level;
    }

    public void setUser_level(String user_level) {
        this.user_level = user_level;
    }

    public int getMsg_count() {
        return msg_count;
    }

    public void setMsg_count(int msg_count) {
        this.msg_count = msg_count;
    }

    public String getLevel_rate() {
        return level_rate;
    }

    public void setLevel_rate(String level_rate) {
        this.level_rate = level_rate;
    }

    public ProfitBean getProfit() {
        return profit;
    }

    public void setProfit(ProfitBean profit) {
        this.profit = profit;
    }

    /**
     * RecommendItemView.setData calls getFuncs() on this result without a check, so recommend must
     * be set before that view is filled.
     */
    public RecommendBean getRecommend() {
        return recommend;
    }

    public void setRecommend(RecommendBean recommend) {
        this.recommend = recommend;
    }

    public int getAlert_flag() {
        return alert_flag;
    }

    public void setAlert_flag(int alert_flag) {
        this.alert_flag = alert_flag;
    }

    public String getAlert_mst() {
        return alert_mst;
    }

    public void setAlert_mst(String alert_mst) {
        this.alert_mst = alert_mst;
    }

    public String getAlert_invite_flag() {
        return alert_invite_flag;
    }

    public void setAlert_invite_flag(String alert_invite_flag) {
        this.alert_invite_flag = alert_invite_flag;
    }

    public String getAlert_invite_img() {
        return alert_invite_img;
    }

    public void setAlert_invite_img(String alert_invite_img) {
        this.alert_invite_img = alert_invite_img;
    }

    public List<MainBean> getMain() {
        return main;
    }

    /**
     * Keeps the caller's list itself; adding to that list later changes what getMain returns.
     */
    public void setMain(List<MainBean> main) {
        this.main = main;
    }

    public List<BannersBean> getBanners() {
        return banners;
    }

    public void setBanners(List<BannersBean> banners) {
        this.banners = banners;
    }

    public List<MenusBean> getMenus() {
        return menus;
    }

    public void setMenus(List<MenusBean> menus) {
        this.menus = menus;
    }

    /**
     * Holds the same img, jump_code and jump_url trio that RecommendItemView reads from its
     * FuncsBean entries, and each value stays null until its setter runs. It has no toString
     * override, so banners in the outer toString print in Object's default class-and-hash form.
     */
    public static class BannersBean {

        private String img;
        private String jump_code;
        private String jump_url;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getJump_code() {
            return jump_code;
        }

        public void setJump_code(String jump_code) {
            this.jump_code = jump_code;
        }

        public String getJump_url() {
            return jump_url;
        }

        public void setJump_url(String jump_url) {
            this.jump_url = jump_url;
        }
    }
}
