/*
 * Describes one block item: titles, a goods name, an image, two prices, stock, a numeric link
 * type, a link address and a show_page value. All of them are read-only.
 */
package com.velnemex.info.indexjf;

/**
 * One item of a mall index block; link_type 1 is goods, 2 a web page, 5 a category, 10 an activity.
 */
public class InfoIndexBodyContent {

    private String title;
    private String sub_title;
    private String goods_name;
    private String tbimage;
    /**
     * price and goods_price are separate text fields; the layout that reads them decides which one
     * to show.
     */
    private String price;
    private String goods_price;
    private String stock;
    private int link_type;
    /**
     * link_url is read together with link_type, and its meaning follows the type codes listed
     * above.
     */
    private String link_url;
    private String show_page;

    public String getTitle() {
        return title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getTbimage() {
        return tbimage;
    }

    public String getPrice() {
        return price;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getStock() {
        return stock;
    }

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
