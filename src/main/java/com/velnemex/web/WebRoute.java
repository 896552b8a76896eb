/*
 * Strips a known base prefix and any query from a route URL to get an identifier, then maps that
 * identifier to a WebIdentifyName constant. The lookups return "" or null on failure instead of
 * throwing.
 */
package com.velnemex.web;

import android.text.TextUtils;
import android.util.Log;

import com.velnemex.info.Info;

public class WebRoute {

    public static boolean isHttp(String url) {
        return url.startsWith("http://") || url.startsWith("https://");
    }

    /**
     * 获取路径来源
     */
    public static String getRouteIdentify(String route) {
        try {
            // The first base in Info.ROUTE_BASE that the route starts with wins, so their order
            // matters.
            for (String s : Info.ROUTE_BASE) {
                if (!route.startsWith(s)) {
                    continue;
                }
                // With base B and route B + "Shop?id=7" this gives "Shop".
                return route.contains("?") ? //
                        route.substring(s.length(), route.indexOf("?")) : //
                        route.substring(s.length());
            }
        } catch (Exception e) {
            Log.e("wannoo", "跳转指令获取失败！");
        }
        return "";
    }

    /**
     * 根据路径获取页面名称
     */
    public static String getActivityPath(String path) {
        try {
            // A null from getActivityEnum makes getName throw, which is caught here to give "".
            return getActivityEnum(path).getName();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 根据路径获取页面枚举
     */
    public static WebIdentifyName getActivityEnum(String path) {
        try {
            String identify = WebRoute.getRouteIdentify(path);
            if (TextUtils.isEmpty(identify)) {
                return null;
            }
            // Throws unless the identifier exactly names a constant; that is caught below and
            // gives null.
            return WebIdentifyName.valueOf(identify);
        } catch (Exception e) {
            Log.e("wannoo", "根据路径（" + path + "）跳转页面失败", e);
        }
        return null;
    }
}
