/*
 * Read-only holder of one URL, which it returns raw, without checkString.
 */
package com.velnemex.info;

public class MyinfoMineCode {

    private String url;

    public String getUrl() {
        return url;
    }
}
