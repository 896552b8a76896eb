/*
 * Holds the JSON key names and result codes that ToolsHttpCallback uses to read each server reply.
 */
package com.velnemex.repayment.http;

public class Info {

    public static final String CODE = "code";
    public static final String DATA = "data";
    public static final String MSG = "msg";

    public static final String TOKEN = "token";

    public static final int SUCCESS = 0;

    public static final int LOSE = 400003;
}
