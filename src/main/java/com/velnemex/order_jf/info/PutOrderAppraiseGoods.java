/*
 * One goods entry of a review: type, comment text, uploaded images, and the goods and sku ids.
 * imgs has a getter but no setter.
 */
package com.velnemex.order_jf.info;

import com.velnemex.user.upload.InfoUpload;
import java.util.ArrayList;

/**
 * Data that AdapterOrderAppraise, HolderOrderAppraiseGoods works with.
 */
public class PutOrderAppraiseGoods {

    private String imgs;
    private String com_type;
    private String comment;
    /**
     * Starts as an empty list and has no setter; getImage returns this same list, so images are
     * added through it and are never added to a null list.
     */
    private ArrayList<InfoUpload> image = new ArrayList<>();
    private String good_id;
    private String sku_id;

    public String getImgs() {
        return imgs;
    }

    public String getCom_type() {
        return com_type;
    }

    public void setCom_type(String com_type) {
        this.com_type = com_type;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public ArrayList<InfoUpload> getImage() {
        return image;
    }

    public void setGood_id(String good_id) {
        this.good_id = good_id;
    }

    public void setSku_id(String sku_id) {
        this.sku_id = sku_id;
    }
}
