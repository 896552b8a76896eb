/*
 * Describes one payment-collection business item with its audit state and a list of rate entries.
 * Setters take raw strings. Getters convert audit and lt_flag to ints through ToolsText.getInt,
 * pass text through ToolsText.getText, and replace a null rate list with a new empty one. toString
 * prints the raw fields, not the getter results.
 */
package com.velnemex.info;

import com.velnemex.base.tools.ToolsText;

import java.util.ArrayList;

/**
 * Description : 收款 业务 小类
 */

public class InfoGatheringBusiness {

    private String id;
    private String name;
    private String audit;
    private String audit_desc;
    private String fail_reason;
    private String lt_flag;
    private ArrayList<InfoGatheringBusinessDetails> rate_list;

    public String getId() {
        return ToolsText.getText(id);
    }

    public String getName() {
        return ToolsText.getText(name);
    }

    /**
     * Uses the single-argument ToolsText.getInt, unlike getLt_flag, which passes 1 as a second
     * argument.
     */
    public int getAudit() {
        return ToolsText.getInt(audit);
    }

    public String getAudit_desc() {
        return ToolsText.getText(audit_desc);
    }

    public String getFail_reason() {
        return ToolsText.getText(fail_reason);
    }

    /**
     * The empty list is new on each call and not stored, so additions to it never reach rate_list.
     */
    public ArrayList<InfoGatheringBusinessDetails> getRate_list() {
        return null == rate_list ? new ArrayList<InfoGatheringBusinessDetails>() : rate_list;
    }

    public int getLt_flag() {
        return ToolsText.getInt(lt_flag, 1);
    }

    @Override
    public String toString() {
        // rate_list is printed through ArrayList.toString, which calls each
        // InfoGatheringBusinessDetails.toString in turn.
        return "InfoGatheringBusiness{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", audit='" + audit + '\'' +
                ", audit_desc='" + audit_desc + '\'' +
                ", fail_reason='" + fail_reason + '\'' +
                ", lt_flag='" + lt_flag + '\'' +
                ", rate_list=" + rate_list +
                '}';
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAudit(String audit) {
        this.audit = audit;
    }

    public void setAudit_desc(String audit_desc) {
        this.audit_desc = audit_desc;
    }

    public void setFail_reason(String fail_reason) {
        this.fail_reason = fail_reason;
    }

    public void setLt_flag(String lt_flag) {
        this.lt_flag = lt_flag;
    }

    public void setRate_list(ArrayList<InfoGatheringBusinessDetails> rate_list) {
        this.rate_list = rate_list;
    }

}
