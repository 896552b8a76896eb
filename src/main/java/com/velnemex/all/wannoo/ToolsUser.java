/*
 * Stores the signed-in user's fields, one key each, in the "user2" preferences. Private save and
 * get helpers sit behind every field. String reads default to "", numbers to 0 and flags to false,
 * and clear wipes them all.
 */
package com.velnemex.all.wannoo;

import android.content.Context;
import android.content.SharedPreferences;

import com.velnemex.base.BaseApplication;

/**
 * The signed-in user's state, kept in the "user2" preferences that ToolsHttp reads the token and
 * session cookie from.
 */
public class ToolsUser {

    private static SharedPreferences sp() {
        // Looked up on every call through the application context, which BaseApplication must have
        // set before any read or write.
        return BaseApplication.applicationContext.getSharedPreferences("user2", Context.MODE_PRIVATE);
    }

    private static void save(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        sp().edit().putString(key, value).apply();
    }

    private static String get(String key) {
        return sp().getString(key, "");
    }

    public static void clear() {
        // Removes every key, the tokens and session cookie included, so all getters return their
        // defaults afterwards.
        sp().edit().clear().apply();
    }

    public static void saveUserToken(String token) {
        // Tokens and the session id are kept as strings; an absent one reads as "".
        save("userToken", token);
    }

    public static String getUserToken() {
        return get("userToken");
    }

    public static void savePhpsessid(String phpsessid) {
        save("phpsessid", phpsessid);
    }

    public static String getPhpsessid() {
        return get("phpsessid");
    }

    public static void saveUserAccToken(String accToken) {
        save("userAccToken", accToken);
    }

    public static String getUserAccToken() {
        return get("userAccToken");
    }

    public static void saveUserJFToken(String token) {
        save("userJFToken", token);
    }

    public static void saveUserId(String id) {
        save("userId", id);
    }

    public static String getUserId() {
        return get("userId");
    }

    public static void saveUserName(String name) {
        save("userName", name);
    }

    public static String getUserName() {
        return get("userName");
    }

    public static void saveUserPhone(String phone) {
        save("userPhone", phone);
    }

    public static String getUserPhone() {
        return get("userPhone");
    }

    /**
     * The signed-in user's phone number, "" when nobody is signed in.
     */
    public static String getUserPhoneId() {
        return getUserPhone();
    }

    public static void saveUserImage(String image) {
        save("userImage", image);
    }

    public static String getUserImage() {
        return get("userImage");
    }

    public static void saveUserGroup(int group) {
        sp().edit().putInt("userGroup", group).apply();
    }

    public static int getUserGroup() {
        return sp().getInt("userGroup", 0);
    }

    public static void saveUserGroupName(String name) {
        save("userGroupName", name);
    }

    public static void saveUserCertBank(int cert) {
        sp().edit().putInt("userCertBank", cert).apply();
    }

    public static int getUserCertBank() {
        return sp().getInt("userCertBank", 0);
    }

    public static void saveUserCanFace(boolean canFace) {
        sp().edit().putBoolean("userCanFace", canFace).apply();
    }

    public static boolean getUserCanFace() {
        return sp().getBoolean("userCanFace", false);
    }

    public static void saveStoreId(String id) {
        save("storeId", id);
    }

    public static String getStoreId() {
        return get("storeId");
    }

    public static void saveStoreName(String name) {
        save("storeName", name);
    }

    public static String getStoreName() {
        return get("storeName");
    }

    public static void saveStoreLogo(String logo) {
        save("storeLogo", logo);
    }

    public static String getStoreLogo() {
        return get("storeLogo");
    }

    public static void saveStoreNotice(String notice) {
        save("storeNotice", notice);
    }

    public static String getStoreNotice() {
        return get("storeNotice");
    }

    public static void saveScanMarking(String marking) {
        save("scanMarking", marking);
    }

    public static void saveAdvertisingData(String image, String url) {
        // Both keys go in one edit, so the image and the link are written together.
        sp().edit().putString("advertisingImage", image).putString("advertisingUrl", url).apply();
    }

    public static void saveMainHintDialog(String msg) {
        save("mainHintDialog", msg);
    }

    public static String getMainHintDialog() {
        return get("mainHintDialog");
    }

    public static void saveIndexHintMessage(String msg) {
        save("indexHintMessage", msg);
    }

    public static String getIndexHintMessage() {
        return get("indexHintMessage");
    }

    public static void saveJfHintMessage(String msg) {
        save("jfHintMessage", msg);
    }

    public static String getJfHintMessage() {
        return get("jfHintMessage");
    }

    public static void saveMessageNum(int num) {
        // The message count is stored as given; nothing here adds to it or resets it except clear.
        sp().edit().putInt("messageNum", num).apply();
    }

    public static int getMessageNum() {
        return sp().getInt("messageNum", 0);
    }

    /**
     * Whether the upgrade reminder shows for this user group: false once "don't remind" was kept
     * for it.
     */
    public static boolean getISShowUpgraded(int userGroup) {
        // The default of -1 makes the reminder show for every group until one is saved. Only one
        // group is kept: after saveNoShowUpgraded(3), group 3 gets false and group 4 gets true.
        return sp().getInt("noShowUpgraded", -1) != userGroup;
    }

    public static void saveNoShowUpgraded(int userGroup) {
        // Overwrites the stored group, so choosing "don't remind" under a new group brings the
        // reminder back for the old one.
        sp().edit().putInt("noShowUpgraded", userGroup).apply();
    }
}
