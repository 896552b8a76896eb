/*
 * Keeps typed values in the "share_data" preferences through a static context. put stores a value
 * with the method that matches its boxed type, get reads with the method that matches its default,
 * and lists go through Gson as JSON. initContext must run before any other call.
 */
package com.velnemex.all.wannoo.sputil;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * App-wide settings in one preferences file; the type of a value follows the default given to get.
 */
public class SPUtil {

    private static final String FILE_NAME = "share_data";
    private static Context context;

    public static void initContext(Context context) {
        SPUtil.context = context.getApplicationContext();
    }

    private static SharedPreferences sp() {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, Object object) {
        SharedPreferences.Editor editor = sp().edit();
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Any other type is stored as its String.valueOf text: a Double 1.5 becomes "1.5" and
            // null becomes "null".
            editor.putString(key, String.valueOf(object));
        }
        editor.apply();
    }

    public static Object get(String key, Object defaultObject) {
        SharedPreferences sp = sp();
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // A String or null default reads a string. A value stored under another type makes
        // SharedPreferences throw ClassCastException.
        return sp.getString(key, (String) defaultObject);
    }

    /**
     * Kept as JSON; a list never saved reads as an empty list.
     */
    public static void setDataList(String key, List<?> list) {
        sp().edit().putString(key, new Gson().toJson(list)).apply();
    }

    public static List<?> getDataList(String key) {
        String json = sp().getString(key, null);
        // Gson reads the JSON into a plain List, so numbers come back as Double and objects as
        // maps rather than as their original classes.
        return json == null ? new ArrayList<String>() : new Gson().fromJson(json, List.class);
    }
}
