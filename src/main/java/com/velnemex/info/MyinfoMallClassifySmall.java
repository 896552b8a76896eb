/*
 * Child category: id, name and image, each read through Tools.getText; no setters, so values come
 * only from how instances are built.
 */
package com.velnemex.info;

import com.velnemex.utils.Tools;

public class MyinfoMallClassifySmall {

    private String id;
    private String name;
    private String img;

    public String getId() {
        return Tools.getText(id);
    }

    public String getName() {
        return Tools.getText(name);
    }

    public String getImg() {
        return Tools.getText(img);
    }

}
