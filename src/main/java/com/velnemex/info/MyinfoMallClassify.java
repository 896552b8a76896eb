/*
 * Parent category with id, name and image read through Tools.getText, and its child categories as
 * a list returned as stored, which may be null.
 */
package com.velnemex.info;

import com.velnemex.utils.Tools;

import java.util.ArrayList;

public class MyinfoMallClassify {

    private String pid;
    private String pname;
    private String pimg;
    private ArrayList<MyinfoMallClassifySmall> list;

    public String getPid() {
        return Tools.getText(pid);
    }

    public String getPname() {
        return Tools.getText(pname);
    }

    public String getPimg() {
        return Tools.getText(pimg);
    }

    public ArrayList<MyinfoMallClassifySmall> getList() {
        return list;
    }

}
