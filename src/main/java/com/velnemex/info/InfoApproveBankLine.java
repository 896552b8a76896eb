/*
 * Holds a bank record's mech_fullname and bank_number, each returned through ToolsText.getText
 * instead of raw.
 */
package com.velnemex.info;

import com.velnemex.base.tools.ToolsText;

/**
 * Description : 认证 查询联行好 返回
 */

public class InfoApproveBankLine {

    private String mech_fullname;
    private String bank_number;

    public String getBank_number() {
        return ToolsText.getText(bank_number);
    }

    public String getMech_fullname() {
        return ToolsText.getText(mech_fullname);
    }

}
