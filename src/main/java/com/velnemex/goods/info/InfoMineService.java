/*
 * Holds the data for a service panel: two lists of entries and two plain strings, each with a
 * getter and setter. The list getters create and keep an empty list when the field is null, so
 * callers can read or add to a list without a null check. The string getters return whatever was
 * set, null included.
 */
package com.velnemex.goods.info;

import java.util.ArrayList;
import java.util.List;

public class InfoMineService {
    private List<InfoMineServiceListService> customer_service;//客服
    private List<InfoMineServiceListProblem> problems;//常见问题
    private String lines;//线路
    private String lines_icon;//线路图标

    public List<InfoMineServiceListService> getCustomer_service() {
        // A field that was never set, or was set to null, is replaced by a new empty list stored
        // in the field, so items added through the returned list stay in this object.
        if (customer_service == null)
            customer_service = new ArrayList<>();
        return customer_service;
    }

    public void setCustomer_service(List<InfoMineServiceListService> customer_service) {
        this.customer_service = customer_service;
    }

    public List<InfoMineServiceListProblem> getProblems() {
        if (problems == null)
            problems = new ArrayList<>();
        return problems;
    }

    public void setProblems(List<InfoMineServiceListProblem> problems) {
        this.problems = problems;
    }

    public String getLines() {
        return lines;
    }

    public void setLines(String lines) {
        this.lines = lines;
    }

    public String getLines_icon() {
        return lines_icon;
    }

    public void setLines_icon(String lines_icon) {
        this.lines_icon = lines_icon;
    }
}
