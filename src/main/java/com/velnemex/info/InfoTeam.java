/*
 * Team summary made of four String totals, an InviterBean describing the inviter, a tip text and a
 * list of InfoIndexTeam entries. Every accessor is a plain get or set with no conversion.
 */
package com.velnemex.info;

import java.util.List;

public class InfoTeam {

    /**
     * month, parents, tops and total are kept as Strings; parse them before doing arithmetic.
     */
    private String month;
    private String parents;
    private String tops;
    private String total;

    /**
     * Null until set, so callers must check it before reading the inviter's fields.
     */
    private InviterBean inviter;
    private String wake_tips;

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getParents() {
        return parents;
    }

    public void setParents(String parents) {
        this.parents = parents;
    }

    public String getTops() {
        return tops;
    }

    public void setTops(String tops) {
        this.tops = tops;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public InviterBean getInviter() {
        return inviter;
    }

    public void setInviter(InviterBean inviter) {
        this.inviter = inviter;
    }

    public String getWake_tips() {
        return wake_tips;
    }

    public void setWake_tips(String wake_tips) {
        this.wake_tips = wake_tips;
    }

    /**
     * Static nested, so it can be built without an InfoTeam instance.
     */
    public static class InviterBean {
        private String phone;
        private String img;
        private String nickname;
        private String role;
        /**
         * Stored as a String with no checks on its content.
         */
        private String user_wx_qrcode;

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getRole() {
            return role;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public String getUser_wx_qrcode() {
            return user_wx_qrcode;
        }

        public void setUser_wx_qrcode(String user_wx_qrcode) {
            this.user_wx_qrcode = user_wx_qrcode;
        }
    }

    /**
     * 我的团队
     */
    private List<InfoIndexTeam> list;

    /**
     * Returns the same list reference, or null if it was never set.
     */
    public List<InfoIndexTeam> getList() {
        return list;
    }

    public void setList(List<InfoIndexTeam> list) {
        this.list = list;
    }
}
