/*
 * Maps one store hit of a search to display text, with the name and image going through
 * Tools.getText.
 */
package com.velnemex.info;

import com.velnemex.utils.Tools;

public class MyinfoMallSearchStore {
    private String store_id;
    private String user_tbimage;
    private String user_nickname;
    private String store_score;

    public String getStore_id() {
        return store_id;
    }

    public String getUser_nickname() {
        return Tools.getText(user_nickname);
    }

    public String getUser_tbimage() {
        return Tools.getText(user_tbimage);
    }

    public String getStore_score() {
        // Wraps the score in fixed text, so a score of 4.8 reads 评分 4.8 分.
        return "评分 " + store_score + " 分";
    }
}
