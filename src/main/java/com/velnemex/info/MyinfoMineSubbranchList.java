/*
 * Holds one branch in the supply list. Text getters pass through Tools.getText, role is returned
 * raw, and the parent and top counts come back as labelled strings.
 */
package com.velnemex.info;

import com.velnemex.utils.Tools;

/**
 * 供货管理内部列表
 *
 */

@SuppressWarnings("unused")
public class MyinfoMineSubbranchList {

    private String id;
    private String img;
    private String name;
    private String phone;
    private String parent;
    private String top;
    private String role; // 2：超级分店 3：普通分店

    public String getID() {
        return Tools.getText(id);
    }


    public String getImg() {
        return Tools.getText(img);
    }

    public String getRole() {
        return role;
    }


    public String getName() {
        return Tools.getText(name);
    }


    public String getPhone() {
        return Tools.getText(phone);
    }


    public String getParent() {
        // Concatenates the raw value, so a parent of "4" gives "直接分店:4".
        return "直接分店:" + parent;
    }


    public String getTop() {
        return "间接商户:" + top;
    }
}
