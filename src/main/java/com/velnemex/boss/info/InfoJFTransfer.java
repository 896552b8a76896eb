package com.velnemex.boss.info;

import java.util.List;

public class InfoJFTransfer {

    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class ItemsBean {

        private int id;

        public int getId() {
            return id;
        }
    }
}
