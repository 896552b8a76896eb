/*
 * Describes one income category: an int flag, a display name, and an income figure parsed to float
 * from its stored string.
 */
package com.velnemex.info;

import com.velnemex.base.tools.ToolsText;

public class InfoIncomeType {

    private String flag;
    private String name;
    private String income;

    public int getFlag() {
        return ToolsText.getInt(flag);
    }

    //获取name 文字显示
    public String getName() {
        return ToolsText.getText(name);
    }

    //获取income 收益
    public float getIncome() {
        // The string is parsed again on each call; nothing is cached.
        return ToolsText.getFloat(income);
    }
}
