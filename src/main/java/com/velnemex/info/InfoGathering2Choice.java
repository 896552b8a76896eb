/*
 * Holds one channel's display strings, four integer codes and a tag list, all read through getters
 * with no setters. An int field that is never assigned reads as 0, and callers cannot tell that
 * apart from a real 0 code.
 */
package com.velnemex.info;

import java.util.List;

/**
 * One collecting channel to choose: its rates (desc1-7), tags and the state of its check.
 */
public class InfoGathering2Choice {

    private String id;
    private String name;
    private String img;
    private int trade_type;
    private int pay_type;
    private int auth_type;
    /**
     * Kept as a raw int; what each value means is decided by callers, not here.
     */
    private int audit_status;
    private String desc1;
    private String desc2;
    private String desc3;
    private String desc4;
    private String desc5;
    private String desc6;
    private String desc7;
    /**
     * Returned by reference, so a caller that changes the list changes this object. It is null
     * unless assigned from outside.
     */
    private List<String> tags;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public int getTrade_type() {
        return trade_type;
    }

    public int getPay_type() {
        return pay_type;
    }

    public int getAuth_type() {
        return auth_type;
    }

    public int getAudit_status() {
        return audit_status;
    }

    public String getDesc1() {
        return desc1;
    }

    public String getDesc2() {
        return desc2;
    }

    public String getDesc3() {
        return desc3;
    }

    public String getDesc4() {
        return desc4;
    }

    public String getDesc5() {
        return desc5;
    }

    public String getDesc6() {
        return desc6;
    }

    public String getDesc7() {
        return desc7;
    }

    public List<String> getTags() {
        return tags;
    }
}
