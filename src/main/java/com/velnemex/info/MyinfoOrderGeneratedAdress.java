/*
 * Holds the buy-now delivery address: id, name, phone and address text, each passed through
 * ToolsText.getText before return, with no setters.
 */
package com.velnemex.info;

import com.velnemex.base.tools.ToolsText;

/**
 * 立即购买  地址 数据
 */

@SuppressWarnings("unused")
public class MyinfoOrderGeneratedAdress {

    private String usad_id;
    private String usad_username, usad_phone, usad_word;

    public String getUsad_id() {
        return ToolsText.getText(usad_id);
    }

    public String getUsad_username() {
        return ToolsText.getText(usad_username);
    }

    public String getUsad_phone() {
        return ToolsText.getText(usad_phone);
    }

    public String getUsad_word() {
        return ToolsText.getText(usad_word);
    }
}
