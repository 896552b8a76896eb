/*
 * Holds four JSON sections, user, current, update and partner, and returns each JsonObject
 * unchanged. The inner classes describe shapes those sections can be mapped into. They are
 * non-static inner classes, so constructing one with new needs an enclosing MyinfoHomeGrade
 * instance.
 */
package com.velnemex.info;

import com.google.gson.JsonObject;

/**
 * The four getters return Gson JsonObject values, not the inner User, Current, Update and Partner classes,
 * so callers must convert them themselves.
 */
public class MyinfoHomeGrade {

    /**
     * Each getter returns the reference directly. A section stays null if it was never set.
     */
    private JsonObject user;
    private JsonObject current;
    private JsonObject update;
    private JsonObject partner;

    public JsonObject getUser() {
        return user;
    }

    public JsonObject getCurrent() {
        return current;
    }

    public JsonObject getUpdate() {
        return update;
    }

    public JsonObject getPartner() {
        return partner;
    }

    /**
     * Its text getters skip checkString, so a missing uname, phone or image comes back as null.
     */
    public class User {
        private int level;
        private String uname;
        private String phone;
        private String image;

        public String getUname() {
            return uname;
        }

        public String getPhone() {
            return phone;
        }

        public String getImage() {
            return image;
        }

        public int getLevel() {
            return level;
        }
    }
    /**
     * Has the same pay-method strings as Update and Partner, but no id or money field.
     */
    public class Current {
        private String name;
        private String unionpay;
        private String alipay;
        private String wechat;

        private int level;

        public String getName() {
            return name;
        }

        public String getUnionpay() {
            return unionpay;
        }

        public String getAlipay() {
            return alipay;
        }

        public String getWechat() {
            return wechat;
        }

        public int getLevel() {
            return level;
        }
    }
    /**
     * Its fields and getters match Update one for one. The two are still separate types, so code
     * typed for one does not accept the other.
     */
    public class Partner {
        private int id;
        private String name;
        /**
         * Money is kept as text, and no formatting is applied on the way out.
         */
        private String money;
        private String unionpay;
        private String alipay;
        private String wechat;
        private int level;

        public int getId() {
            return id;
        }

        public int getLevel() {
            return level;
        }

        public String getName() {
            return name;
        }

        public String getUnionpay() {
            return unionpay;
        }

        public String getAlipay() {
            return alipay;
        }

        public String getWechat() {
            return wechat;
        }

        public String getMoney() {
            return money;
        }
    }
    /**
     * Mirrors Partner field for field, and its getters also return raw values with no checkString.
     */
    public class Update {
        private int id;
        private String name;
        private String money;
        private String unionpay;
        private String alipay;
        private String wechat;
        private int level;

        public int getId() {
            return id;
        }

        public int getLevel() {
            return level;
        }

        public String getName() {
            return name;
        }

        public String getUnionpay() {
            return unionpay;
        }

        public String getAlipay() {
            return alipay;
        }

        public String getWechat() {
            return wechat;
        }

        public String getMoney() {
            return money;
        }
    }
}
