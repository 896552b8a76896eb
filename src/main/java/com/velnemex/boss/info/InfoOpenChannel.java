/*
 * Holds a list of openable items and an agreement url. Each item has a name, a code and isset.
 * isset is a string rather than a boolean, so callers must compare its text.
 */
package com.velnemex.boss.info;

import java.util.List;

/**
 * What OpenChannelActivity reads from /index.php/rrg/channelItem/item_list.
 */
public class InfoOpenChannel {

    private List<ItemListBean> item_list;
    private String agreement_url;

    public List<ItemListBean> getItem_list() {
        return item_list;
    }

    public String getAgreement_url() {
        return agreement_url;
    }

    public static class ItemListBean {

        private String name;
        private String isset;
        private String code;

        public String getName() {
            return name;
        }

        public String getIsset() {
            return isset;
        }

        public String getCode() {
            return code;
        }
    }
}
