/*
 * Step kinds; intents pass the ordinal, so declaration order matters.
 */
package com.velnemex.approve.approve2;

/**
 * 身份证扫描
 */
public enum ApproveOcrMode {
    FRONT, BACK, IMAGE, BANK;
}
