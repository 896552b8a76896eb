/*
 * Stores a fingerprint login pair, a gesture login pair and three on/off flags in one app-private
 * preferences file named "fingerprint", using static handles that are created lazily. All writes
 * go through one shared editor and are applied asynchronously. Reads go straight to the
 * preferences and default to an empty string or false. A pair counts as present only when both of
 * its values are non-empty.
 */
package com.velnemex.user.fingerprint;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.velnemex.all.wannoo.Tools;

public class ToolsFingerprint {
    /**
     * Created on first use from the context returned by Tools.getAppContext(), then reused by
     * every call.
     */
    private static SharedPreferences sp;
    private static SharedPreferences.Editor editor;

    private static SharedPreferences getSp() {
        if (sp == null) {
            sp = Tools.getAppContext().getSharedPreferences(
                    "fingerprint", Context.MODE_PRIVATE);
        }

        return sp;
    }

    /**
     * One editor serves every write. Each put is followed by apply(), so no change stays pending
     * between calls.
     */
    private static SharedPreferences.Editor getEd() {
        if (editor == null) {
            editor = getSp().edit();
        }

        return editor;
    }

    private static void saveString(final String key, final String val) {
        getEd().putString(key, val).apply();
    }

    private static String getString(final String key) {
        return getSp().getString(key, "");
    }

    public static void saveUserFingerprint(final String phone,
                                           final String psd) {
        saveString("phone", phone);
        saveString("psd", psd);
    }

    public static void saveUserGestureprint(final String phone,
                                            final String psd) {
        saveString("gesphone", phone);
        saveString("gespsd", psd);
    }

    /**
     * Removes both login pairs and all three flags in a single apply.
     */
    public static void clear(){
        getEd().clear().apply();
    }

    /**
     * A saved phone with an empty or missing psd still yields false, because getString falls back
     * to "".
     */
    public static boolean haveUserFingerprint() {
        return !TextUtils.isEmpty(getString("phone"))
                && !TextUtils.isEmpty(getString("psd"));
    }

    public static String getUserFingerprintPhone() {
        return getString("phone");
    }

    public static String getUserFingerprintPsd() {
        return getString("psd");
    }

    public static boolean haveUserGestureprint() {
        return !TextUtils.isEmpty(getString("gesphone"))
                && !TextUtils.isEmpty(getString("gespsd"));
    }

    public static String getUserGestureprintPhone() {
        return getString("gesphone");
    }

    public static String getUserGestureprintPsd() {
        return getString("gespsd");
    }

    public static void saveOpenFingerprint(final boolean open) {
        getEd().putBoolean("open", open).apply();
    }

    public static void saveOpenGestureprint(final boolean open) {
        getEd().putBoolean("openGesture", open).apply();
    }

    /**
     * A flag that was never saved, or was removed by clear(), reads as false.
     */
    public static boolean getOpenFingerprint() {
        return getSp().getBoolean("open", false);
    }

    public static boolean getOpenGestureprint() {
        return getSp().getBoolean("openGesture", false);
    }

    public static void saveLoginGesture(final boolean loginGesture) {
        getEd().putBoolean("loginGesture", loginGesture).apply();
    }

    public static boolean getLoginGesture() {
        return getSp().getBoolean("loginGesture", false);
    }
}
