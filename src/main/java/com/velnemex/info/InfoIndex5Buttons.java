/*
 * Describes one icon button on the home screen: code, image, text, target url and a display
 * switch. The fields are raw strings; only display is converted, to a boolean.
 */
package com.velnemex.info;

import com.velnemex.base.tools.ToolsText;

public class InfoIndex5Buttons {

    private String btn_code;
    private String btn_img;
    private String btn_txt;
    private String display;
    private String url;

    public String getBtn_code() {
        return btn_code;
    }

    public void setBtn_code(String btn_code) {
        this.btn_code = btn_code;
    }

    public String getBtn_img() {
        return btn_img;
    }

    public void setBtn_img(String btn_img) {
        this.btn_img = btn_img;
    }

    public String getBtn_txt() {
        return btn_txt;
    }

    public void setBtn_txt(String btn_txt) {
        this.btn_txt = btn_txt;
    }

    public boolean getDisplay() {
        // Visible only when the stored string parses to 1. "0", "2" or any other number gives
        // false.
        return 1 == ToolsText.getInt(display);
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
