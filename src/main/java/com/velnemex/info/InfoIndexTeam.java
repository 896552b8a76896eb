/*
 * Holds one team member entry: image, name, role, phone, parent and top values, id, auth, devote
 * and a wake int. img, name and phone pass through ToolsText.getText, while role, id, auth and
 * devote are returned raw. getParent and getTop put a fixed label before the stored value, so they
 * return display text.
 */
package com.velnemex.info;

import com.velnemex.base.tools.ToolsText;

public class InfoIndexTeam {

    private String img;
    private String name;
    private String role;
    private String phone;
    private String parent;
    private String top;
    private String id;
    private String auth;

    private String devote;
    /**
     * A plain int, so it is 0 until setWake is called.
     */
    private int wake;

    public String getImg() {
        return ToolsText.getText(img);
    }

    public String getRole() {
        return role;
    }

    public String getName() {
        return ToolsText.getText(name);
    }

    public String getPhone() {
        return ToolsText.getText(phone);
    }

    public String getParent() {
        // Puts the "direct branch:" label before the value by string concatenation, so a null
        // field prints as the word null after the label.
        return "直接分店:" + parent;
    }

    public String getTop() {
        // Same pattern with the "indirect merchant:" label.
        return "间接商户:" + top;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public void setTop(String top) {
        this.top = top;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public String getDevote() {
        return devote;
    }

    public void setDevote(String devote) {
        this.devote = devote;
    }

    public int getWake() {
        return wake;
    }

    public void setWake(int wake) {
        this.wake = wake;
    }
}
