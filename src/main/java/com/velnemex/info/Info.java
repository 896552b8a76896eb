package com.velnemex.info;

import android.os.Environment;

/**
 * Description : APP 基础常量
 */
public class Info {

    public static final String ROUTE_BASE0 = "http://api0.mall.example/Api/template/tpl/mcode/";
    public static final String ROUTE_BASE1 = "http://api1.mall.example/index.php/rrg/template/tpl/mcode/";
    private static final String ROUTE_BASE_JF = "http://api2.mall.example/Api/template/tpl/mcode/";
    /**
     * Indexes 0, 1 and 2 map to these bases in this order; reordering changes which base a caller
     * gets.
     */
    public static final String[] ROUTE_BASE = {ROUTE_BASE0, ROUTE_BASE1, ROUTE_BASE_JF};

    public static final String PACKAGE_NAME = "com.velnemex.micromall";

    /**
     * Folder for saved pictures and the downloaded update.
     */
    public static final String PATH_SAVE = Environment.getExternalStorageDirectory() + "/Wannoo/";

    /**
     * The update's download page for QQ's browser.
     */
    public static final String DOWNLOAD_QQ = "http://down.files.example/rrg_qq.html";

}
