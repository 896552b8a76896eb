/*
 * Holds the app's custom permission name as a constant for code that checks or requests it.
 */
package com.velnemex.micromall;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.velnemex.micromall.permission.JPUSH_MESSAGE";
    }
}
