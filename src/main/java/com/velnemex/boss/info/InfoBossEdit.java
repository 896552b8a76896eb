/*
 * Two item types for a checkable list: DefaultBean has a title, logo, id and checked flag, and
 * UserAddBean has the same without a logo. In both, only the checked flag has a setter, so it is
 * the one value code here can change after the object is built.
 */
package com.velnemex.boss.info;

/**
 * Data that AdapterBossEdit works with.
 */
public class InfoBossEdit {


    public static class DefaultBean {

        private String title;
        private String logo;
        private boolean checked;
        private String id;

        public String getTitle() {
            return title;
        }

        public String getLogo() {
            return logo;
        }

        public boolean isChecked() {
            return checked;
        }

        /**
         * The flag is false until it is set.
         */
        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public String getId() {
            return id;
        }
    }

    public static class UserAddBean {

        private boolean checked;
        private String title;
        private String id;

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public String getTitle() {
            return title;
        }

        public String getId() {
            return id;
        }
    }
}
