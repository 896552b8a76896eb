/*
 * Mine page data as nested read-only beans: ItemBean exposes a member block and a middle button
 * block, and the other nested beans group a title or link with buttons. Their button lists use
 * BtnsBean from the indexjf package, not the BtnsBean nested in newInfo.MenusBean.
 */
package com.velnemex.diymine.info;

import com.velnemex.info.indexjf.BtnsBean;
import java.util.List;

/**
 * Data that DiyMineAccountView, DiyMineAccountView2 works with.
 */
public class InfoMine {


    public static class ItemBean {

        private MemberBean member;
        private MidBtnsBean mid_btns;

        public MemberBean getMember() {
            return member;
        }

        public MidBtnsBean getMid_btns() {
            return mid_btns;
        }

        /**
         * AccManageBean, RecommondBean and UserLeverBean share one shape, a title over a button
         * list.
         */
        public static class AccManageBean {

            private String title;
            private List<BtnsBean> btns;

            public String getTitle() {
                return title;
            }

            public List<BtnsBean> getBtns() {
                return btns;
            }
        }

        /**
         * Profile head: avatar image, nickname and an edit entry given as icon and text.
         */
        public static class MemberBean {

            private String edit_icon;
            private String img;
            private String edit_text;
            private String nickname;

            public String getEdit_icon() {
                return edit_icon;
            }

            public String getImg() {
                return img;
            }

            public String getEdit_text() {
                return edit_text;
            }

            public String getNickname() {
                return nickname;
            }
        }

        public static class MidBtnsBean {

            private List<BtnsBean> btns;

            public List<BtnsBean> getBtns() {
                return btns;
            }
        }

        /**
         * Order buttons plus right_link, the only link field among these beans.
         */
        public static class OrderBean {

            private List<BtnsBean> btns;
            private String right_link;

            public List<BtnsBean> getBtns() {
                return btns;
            }

            public String getRight_link() {
                return right_link;
            }
        }

        public static class RecommondBean {

            private String title;
            private List<BtnsBean> btns;

            public String getTitle() {
                return title;
            }

            public List<BtnsBean> getBtns() {
                return btns;
            }
        }

        public static class UserLeverBean {

            private String title;
            private List<BtnsBean> btns;

            public String getTitle() {
                return title;
            }

            public List<BtnsBean> getBtns() {
                return btns;
            }
        }
    }

    /**
     * Has no fields, so mapping anything into it keeps nothing.
     */
    public static class PageBean {

    }
}
