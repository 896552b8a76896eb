package com.velnemex.tools;

/**
 * The result code that the app's pick screens return (setResult(523, data)) when a choice is made.
 */
public class SkipResult {

    public static final int SUCCESS = 523;

    public static boolean isSuccess(int resultCode) {
        return SUCCESS == resultCode;
    }
}
