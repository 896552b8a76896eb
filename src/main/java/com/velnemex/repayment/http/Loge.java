/*
 * Its single method takes a log message and, with an empty body, does nothing.
 */
package com.velnemex.repayment.http;

public class Loge {

    public static void e(String text) {
    }
}
