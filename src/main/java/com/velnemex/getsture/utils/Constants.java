/*
 * String keys naming the gesture-lock pattern, the gesture-lock and fingerprint switches, and the
 * language preference setting.
 */
package com.velnemex.getsture.utils;

public class Constants {

    public static final String GESTURELOCK_KEY = "gesturelock_key";//手势锁的key
    public static final String ISGESTURELOCK_KEY = "isgesturelock_key";//手势锁开关
    public static final String ISFINGERPRINT_KEY = "fingerprint_key";//指纹开关
    public static final String LANGUAGE_KEY = "language_key";//语言偏好
}
