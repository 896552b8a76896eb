/*
 * One shared result code, plus a helper that compares an activity's result code against it.
 */
package com.velnemex.tools;

/**
 * The result code (523) that the app's pick screens return when a choice is made, and its edit
 * screens when a change is saved.
 */
public class SkipResult {

    public static final int SUCCESS = 523;

    public static boolean isSuccess(int resultCode) {
        return SUCCESS == resultCode;
    }
}
