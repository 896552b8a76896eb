/*
 * Holds the list of point-transfer settings, each an int id and a title. Only the items are
 * Serializable, not the wrapper, so a single item can go into an Intent or Bundle but the whole
 * response cannot.
 */
package com.velnemex.boss.info;

import java.io.Serializable;
import java.util.List;

/**
 * What TransferJFActivity reads from /index.php/rrg/card/cdtset.
 */
public class InfoJFTransfer {

    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class ItemsBean implements Serializable {

        private int id;
        private String title;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
