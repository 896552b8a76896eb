/*
 * Describes one block: its numeric block_id, a name and subname, an ArrayList of items, a more
 * link and a showPrice flag. The nested MoreBean carries the link type, address and show_page used
 * for the block's more entry.
 */
package com.velnemex.info.indexjf;

import java.util.ArrayList;

/**
 * One content block of the mall index (key "blocks"); block_id picks its layout.
 */
public class InfoIndexBody {

    private int block_id;
    private String block_name;
    private String block_subname;
    private ArrayList<InfoIndexBodyContent> content;
    private MoreBean more;
    /**
     * Unlike the other fields, this one is set by the caller through setShowPrice; it starts
     * false, so prices stay hidden until a caller turns them on for the block.
     */
    private boolean showPrice;

    public int getBlock_id() {
        return block_id;
    }

    public String getBlock_name() {
        return block_name;
    }

    public String getBlock_subname() {
        return block_subname;
    }

    public ArrayList<InfoIndexBodyContent> getContent() {
        return content;
    }

    public MoreBean getMore() {
        return more;
    }

    public boolean isShowPrice() {
        return showPrice;
    }

    public void setShowPrice(boolean showPrice) {
        this.showPrice = showPrice;
    }

    /**
     * The "more" link of a block.
     */
    public static class MoreBean {

        private int link_type;
        private String link_url;
        private String show_page;

        public int getLink_type() {
            return link_type;
        }

        public String getLink_url() {
            return link_url;
        }

        public String getShow_page() {
            return show_page;
        }
    }
}
