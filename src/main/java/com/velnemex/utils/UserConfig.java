/*
 * Caches the user id and name in memory, loading each on first request from the "userId" and
 * "userName" keys of the private "user" preferences and writing through on set. The Context passed
 * in must be an AppCompatActivity. clear() empties only the cache, so the next get reloads from
 * storage.
 */
package com.velnemex.utils;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 用户UID保存单例管理类
 */
public class UserConfig {
    /**
     * 用户id
     */
    private String userId;
    private String userName;
    private static UserConfig mUserConfig;

    private UserConfig() {
    }

    /**
     * 获取用户id
     */
    public synchronized String getUserId(Context context) {
        // If the cast or the read fails, the exception is logged, the field stays null and null is
        // returned; the next call tries again.
        if (userId == null) {
            try {
                AppCompatActivity currentActivity = (AppCompatActivity) context;
                userId = currentActivity.getSharedPreferences("user", Context.MODE_PRIVATE).getString("userId", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return userId;
    }

    public void setUserId(Context context, String userId) {
        AppCompatActivity currentActivity = (AppCompatActivity) context;
        // apply() saves in the background while the cached field updates at once; a non-activity
        // Context throws ClassCastException here, since nothing catches it.
        currentActivity.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("userId", userId).apply();
        this.userId = userId;
    }

    public synchronized String getUserName(Context context) {
        if (userName == null) {
            try {
                AppCompatActivity currentActivity = (AppCompatActivity) context;
                userName = currentActivity.getSharedPreferences("user", Context.MODE_PRIVATE).getString("userName", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return userName;
    }

    public void setUserName(Context context, String userName) {
        AppCompatActivity currentActivity = (AppCompatActivity) context;
        currentActivity.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("userName", userName).apply();
        this.userName = userName;
    }

    /**
     * 获取当前userId管理对象
     */
    public static synchronized UserConfig getInstance() {
        if (mUserConfig == null) {
            mUserConfig = new UserConfig();
        }
        return mUserConfig;
    }

    public synchronized void clear() {
        userId = null;
        userName = null;
    }
}
