package com.tencent.smtt.sdk;

/** Replacement for the X5 WebStorage (not served): only its quota callback type is used. */
public class WebStorage {
    public interface QuotaUpdater {
        void updateQuota(long newQuota);
    }
}
