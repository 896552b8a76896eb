/*
 * Stores users as Gson JSON strings in a private SharedPreferences file, one entry per mobile
 * number. A save replaces the entry for that phone, and deleteAllData removes every user.
 */
package com.galsara.sdk.greendao.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.galsara.sdk.Utils;
import com.galsara.sdk.bean.User;
import com.google.gson.Gson;

/**
 * The SDK's stored users, one JSON record per phone number.
 */
public class UserDaoOpt {
    private static final Gson GSON = new Gson();

    private static SharedPreferences store() {
        // Every call looks the file up again through the application context rather than keeping a
        // reference.
        return Utils.getContext().getSharedPreferences("galsara_sdk_users", Context.MODE_PRIVATE);
    }

    public static User queryForId(String mobileNo) {
        String json = store().getString(mobileNo, null);
        // Returns null when nothing has been stored for the phone.
        return json == null ? null : GSON.fromJson(json, User.class);
    }

    public static void saveData(User user) {
        // The key is user.getMobileNo(), and commit() writes synchronously before this method
        // returns.
        store().edit().putString(user.getMobileNo(), GSON.toJson(user)).commit();
    }

    public static void deleteAllData() {
        store().edit().clear().commit();
    }
}
