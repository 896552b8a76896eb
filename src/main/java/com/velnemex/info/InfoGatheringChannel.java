/*
 * Describes one payment channel. id, name, action and the three descriptions go through
 * ToolsText.getText. pay_type, trade_type and receive_type are stored as strings and converted by
 * ToolsText.getInt on every call. There are no setters.
 */
package com.velnemex.info;

import com.velnemex.base.tools.ToolsText;

/**
 * Description : 支付通道
 */

public class InfoGatheringChannel {

    private String id;
    private String action;
    private String pay_type;
    private String trade_type;
    private String receive_type;
    private String name;
    private String desc1;
    private String desc2;
    private String desc3;

    public String getId() {
        return ToolsText.getText(id);
    }

    public String getName() {
        return ToolsText.getText(name);
    }

    public String getAction() {
        return ToolsText.getText(action);
    }

    public int getPay_type() {
        return ToolsText.getInt(pay_type);
    }

    public int getTrade_type() {
        return ToolsText.getInt(trade_type);
    }

    public int getReceive_type() {
        return ToolsText.getInt(receive_type);
    }

    public String getDesc1() {
        return ToolsText.getText(desc1);
    }

    public String getDesc2() {
        return ToolsText.getText(desc2);
    }

    public String getDesc3() {
        return ToolsText.getText(desc3);
    }

}
