package com.galsara.sdk.utils;

/**
 * The SDK's preference files besides the default one.
 */
public enum SPName {
    UserInfo
}
