/*
 * Summarises one income entry. id is converted through ToolsText.getInt, and name, total and
 * withdraw go through ToolsText.getText. getType_list never returns null, and there are no
 * setters.
 */
package com.velnemex.info;

import com.velnemex.base.tools.ToolsText;

import java.util.ArrayList;

public class InfoIncome {

    private String id;
    private String name;
    private String total;
    private String withdraw;
    private ArrayList<InfoIncomeType> type_list;

    public int getId() {
        return ToolsText.getInt(id);
    }

    public String getName() {
        return ToolsText.getText(name);
    }

    public String getTotal() {
        return ToolsText.getText(total);
    }

    public String getWithdraw() {
        return ToolsText.getText(withdraw);
    }

    /**
     * A null type_list yields a fresh empty list per call that is not kept.
     */
    public ArrayList<InfoIncomeType> getType_list() {
        return null == type_list ? new ArrayList<InfoIncomeType>() : type_list;
    }

}
