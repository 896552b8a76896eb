/*
 * Read-only button list in which each button has image, text, sub text and jump_code, all as text;
 * its nested BtnsBean is a separate type from com.velnemex.info.indexjf.BtnsBean.
 */
package com.velnemex.diymine.newInfo;

import java.util.List;

/**
 * Data that DiyMineBtnView, InfoIndexVjp works with.
 */
public class MenusBean {

    private List<BtnsBean> btns;

    public List<BtnsBean> getBtns() {
        return btns;
    }

    public static class BtnsBean {

        private String img;
        private String text;
        private String sub;
        private String jump_code;

        public String getImg() {
            return img;
        }

        public String getText() {
            return text;
        }

        public String getSub() {
            return sub;
        }

        public String getJump_code() {
            return jump_code;
        }
    }
}
