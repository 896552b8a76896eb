/*
 * Wraps the channel list read from the server. Each entry has an id, an int state, a remark, a
 * name and a check flag; the list is null when the data has none.
 */
package com.velnemex.boss.info;

import java.util.List;

/**
 * What ReceiptchannelActivity reads from /index.php/rrg/channel/jhchn_list.
 */
public class InfoChannel {

    private List<ChannelListBean> channel_list;

    public List<ChannelListBean> getChannel_list() {
        return channel_list;
    }

    public static class ChannelListBean {

        private String id;
        private int state;
        private boolean check;
        private String remark;
        private String name;

        public String getId() {
            return id;
        }

        public int getState() {
            return state;
        }

        public boolean isCheck() {
            return check;
        }

        /**
         * check is the only field that can change after parsing; every other value keeps what was
         * read.
         */
        public void setCheck(boolean check) {
            this.check = check;
        }

        public String getRemark() {
            return remark;
        }

        public String getName() {
            return name;
        }
    }
}
