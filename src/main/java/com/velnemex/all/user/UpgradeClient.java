/*
 * Decides from a server JSON response whether a newer version exists and repacks that response
 * into the JSON string that UpgradeActivity parses. It also keeps that string, plus a "shown"
 * mark, in ToolsSave. getInfo gives back "-1" while the mark is present and the saved info
 * otherwise. toUpgrade opens UpgradeActivity with the string.
 */
package com.velnemex.all.user;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.velnemex.all.wannoo.Tools;
import com.velnemex.base.tools.ToolsText;
import com.velnemex.utils.ToolsSave;

import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeClient {
    /**
     * Compares only the numeric version code; a missing or non-numeric "android" value goes
     * through ToolsText.getInt.
     */
    public static boolean isNewVersionSplash(JSONObject objResponse)
            throws JSONException {
        return ToolsText.getInt(objResponse.optString("android")) >
                Tools.getVersion();
    }

    public static boolean isNewVersion(JSONObject objResponse)
            throws JSONException {
        return isNewVersion(ToolsText.getInt(objResponse.optString("android")),
                objResponse.optString("androidout"));
    }

    /**
     * 比较版本号，版本号相同时再比较版本名
     */
    private static boolean isNewVersion(int vCode, String vName){
        // A higher or lower code decides at once. Only equal codes fall through to the
        // version-name comparison.
        if (vCode < Tools.getVersion()) {
            return false;
        } else if (vCode > Tools.getVersion()) {
            return true;
        }
        try{
            String newName = vName;
            // If a "v" appears anywhere in the name, the first character is dropped, so "v1.2.3"
            // becomes "1.2.3".
            if(newName.contains("v"))
                newName = newName.substring(1);

            String[] split = newName.split("\\.");
            // Weights are 100, 10 and 1, so "1.2.3" gives 100 + 20 + 3 = 123. A name with fewer
            // than three numeric parts throws and ends in false.
            int newCode = Integer.valueOf(split[0]) * 100
                    + Integer.valueOf(split[1]) * 10
                    + Integer.valueOf(split[2]);
            String oldName = Tools.getVersionName();
            if(oldName.contains("v"))
                oldName = oldName.substring(1);

            String[] oldParts = oldName.split("\\.");
            int oldCode = Integer.valueOf(oldParts[0]) * 100
                    + Integer.valueOf(oldParts[1]) * 10
                    + Integer.valueOf(oldParts[2]);
            if(oldCode < newCode){
                return true;
            }
        }catch (Exception e){
            // 版本名格式不符时视为没有新版本
        }
        return false;
    }

    public static String getUpgradeInfo(JSONObject objResponse)
            throws JSONException {
        JSONObject json = new JSONObject();
        // Forced only when androidforce is 1 and the installed version code is below
        // androidlastforce.
        json.put("versionForce", 1 == objResponse.optInt("androidforce") &&
                Tools.getVersion() < objResponse.optInt("androidlastforce"));
        json.put("versionCode", ToolsText.getInt(objResponse.optString("android")));
        json.put("versionName", objResponse.optString("androidout"));
        json.put("versionInfo", objResponse.optString("androidinfo"));
        json.put("versionUrl", objResponse.optString("androidurl"));
        return json.toString();
    }

    public static void clearInfo(Context context) {
        ToolsSave.get(context).put("upgradeInfo", "");
        ToolsSave.get(context).put("upgradeShow", "");
    }

    public static void saveInfo(Context context, String infoString) {
        // Stores the info together with the value 6*60*60 = 21600.
        ToolsSave.get(context).put("upgradeInfo", infoString, 6*60*60);
    }

    public static void saveInfoShow(Context context) {
        // Written each time UpgradeActivity opens, with the value 60*60 = 3600 passed next to it.
        ToolsSave.get(context).put("upgradeShow", "-1", 60*60);
    }

    public static String getInfo(Context context) {
        final ToolsSave save = ToolsSave.get(context);
        final String upgradeShow = save.getAsString("upgradeShow");
        if (!TextUtils.isEmpty(upgradeShow)) {
            // A non-empty mark makes callers receive "-1" instead of the saved info.
            return "-1";
        }
        return save.getAsString("upgradeInfo");
    }

    /**
     * The string must hold the keys that UpgradeActivity.onCreate reads, as produced by
     * getUpgradeInfo.
     */
    public static void toUpgrade(Context context, String infoString) {
        Intent intent = new Intent(context, UpgradeActivity.class);
        intent.putExtra("upgradeInfo", infoString);
        context.startActivity(intent);
    }
}
