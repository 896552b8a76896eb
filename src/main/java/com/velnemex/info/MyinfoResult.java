/*
 * Wraps a single integer status code, exposed only through getResult.
 */
package com.velnemex.info;

public class MyinfoResult {
    /**
     * 成功: 1
     * 失败: 0
     */
    private int result;

    public int getResult() {
        return result;
    }

}
