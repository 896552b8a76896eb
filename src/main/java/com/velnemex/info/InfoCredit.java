/*
 * Holds one card entry's cb_id, cb_number and bank_bgimg. There are no setters, and each getter
 * passes its field through ToolsText.getText.
 */
package com.velnemex.info;

import com.velnemex.base.tools.ToolsText;

public class InfoCredit {

    private String cb_id;
    private String cb_number;
    private String bank_bgimg;

    public String getCb_id() {
        return ToolsText.getText(cb_id);
    }

    public String getCb_number() {
        return ToolsText.getText(cb_number);
    }

    public String getBank_bgimg() {
        return ToolsText.getText(bank_bgimg);
    }

}
