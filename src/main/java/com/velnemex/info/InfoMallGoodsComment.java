/*
 * Holds one product review: reviewer avatar and nickname, review text, image urls, creation time
 * and the chosen spec text. Text goes through ToolsText.getText and the time through
 * ToolsTime.getTime2SH.
 */
package com.velnemex.info;

import com.velnemex.base.tools.ToolsText;
import com.velnemex.all.wannoo.ToolsTime;

import java.util.ArrayList;

public class InfoMallGoodsComment {

    private String user_headimgurl;
    private String user_nickname;
    private String gdc_contents;
    private ArrayList<String> gdc_images;
    private String gdc_create_time;
    private String gdc_spec_text;

    public String getUser_headimgurl() {
        return ToolsText.getText(user_headimgurl);
    }

    public String getUser_nickname() {
        return ToolsText.getText(user_nickname);
    }

    public String getGdc_contents() {
        return ToolsText.getText(gdc_contents);
    }

    public ArrayList<String> getGdc_images() {
        // When there are no images, returns a new empty list without storing it, so adding to that
        // result does not change this review.
        return gdc_images == null ? new ArrayList<String>() : gdc_images;
    }

    public String getGdc_create_time() {
        return ToolsTime.getTime2SH(gdc_create_time);
    }

    public String getGdc_spec_text() {
        return ToolsText.getText(gdc_spec_text);
    }
}
