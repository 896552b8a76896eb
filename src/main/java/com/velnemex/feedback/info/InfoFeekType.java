/*
 * Read-only list of feedback types, each a pair of type and remark held as text; the list starts
 * null until filled.
 */
package com.velnemex.feedback.info;

import java.util.List;

/**
 * 意见反馈的类型列表
 */
public class InfoFeekType {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String type;
        private String remark;

        public String getType() {
            return type;
        }

        public String getRemark() {
            return remark;
        }
    }
}
