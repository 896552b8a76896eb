/*
 * One category entry with cid and cname. Setters store values raw, and getters return them through
 * ToolsText.getText.
 */
package com.velnemex.info;

import com.velnemex.base.tools.ToolsText;

/**
 * Description : 分类
 */
public class InfoBusinessCommodityClassify {

    private String cid;
    private String cname;

    public String getCid() {
        return ToolsText.getText(cid);
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCname() {
        return ToolsText.getText(cname);
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

}
