/*
 * Groups the upgrade page's data into four parts: a list of open types, each with its gifts, a
 * rights block holding a list of items, a service contact and an address. Each part is its own
 * nested static class, and every field is read only through getters.
 */
package com.velnemex.info.upgrade;

import java.util.List;

/**
 * What UpgradeGoldMemberActivity reads from /index.php/rrg/recharge/rights.
 */
public class InfoUpgrade {

    private List<OpentypeBean> opentype;
    private RightsBean rights;
    /**
     * InfoUpgrade.ServiceBean is the same class as the nested ServiceBean; the prefix only spells
     * out where it lives.
     */
    private InfoUpgrade.ServiceBean service;
    private InfoUpgrade.AddressBean address;

    public List<OpentypeBean> getOpentype() {
        return opentype;
    }

    public RightsBean getRights() {
        return rights;
    }

    public InfoUpgrade.ServiceBean getService() {
        return service;
    }

    public InfoUpgrade.AddressBean getAddress() {
        return address;
    }

    /**
     * Holds a contact name, a phone, an address line and an id, all as text.
     */
    public static class AddressBean {

        private String uname;
        private String uphone;
        private String address;
        private String id;

        public String getUname() {
            return uname;
        }

        public String getUphone() {
            return uphone;
        }

        public String getAddress() {
            return address;
        }

        public String getId() {
            return id;
        }
    }

    /**
     * One open type: its type and title as text, and the list of gifts that come with it.
     */
    public static class OpentypeBean {

        private List<GiftBean> gifts;
        private String type;
        private String title;

        public List<GiftBean> getGifts() {
            return gifts;
        }

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public static class GiftBean {

            /**
             * check is read but never set in this class, so it keeps whatever value it arrived
             * with.
             */
            private boolean check;
            private String name;
            private String id;

            public boolean isCheck() {
                return check;
            }

            public String getName() {
                return name;
            }

            public String getId() {
                return id;
            }
        }
    }

    public static class RightsBean {

        /**
         * The items list sits one level down inside rights, so callers reach it through
         * getRights().getItems().
         */
        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean {

            private String title;
            private String jump_url;

            public String getTitle() {
                return title;
            }

            public String getJump_url() {
                return jump_url;
            }
        }
    }

    /**
     * A contact name and an address to jump to, both as text.
     */
    public static class ServiceBean {

        private String uname;
        private String jump_url;

        public String getUname() {
            return uname;
        }

        public String getJump_url() {
            return jump_url;
        }
    }
}
