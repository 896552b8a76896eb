/*
 * Read-only recommend block; UseCardFragment2 shows its title above the list, and the funcs
 * entries are FuncsBean items.
 */
package com.velnemex.earnings.info;

import java.util.List;

/**
 * The recommended functions of the earnings index (index/vjp), shown by RecommendItemView.
 */
public class RecommendBean {

    private String title;
    private List<FuncsBean> funcs;

    public String getTitle() {
        return title;
    }

    public List<FuncsBean> getFuncs() {
        return funcs;
    }
}
