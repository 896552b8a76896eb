/*
 * Describes one navigation button: text, a title, two image fields, a numeric type, a type_id, a
 * link and an is_show value.
 */
package com.velnemex.info.indexjf;

/**
 * One navigation button of the mall index (key "nav"); type 1 opens a category, 2 an activity, 4 nothing, others a link.
 */
public class InfoIndexButton {

    private String text;
    private String title;
    private String icon;
    private String tbimage;
    private int type;
    /**
     * type_id is read together with type; link is used for the types not listed above.
     */
    private String type_id;
    private String link;
    /**
     * is_show is text, so compare it as a string.
     */
    private String is_show;

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getTbimage() {
        return tbimage;
    }

    public int getType() {
        return type;
    }

    public String getType_id() {
        return type_id;
    }

    public String getLink() {
        return link;
    }

    public String getIs_show() {
        return is_show;
    }
}
