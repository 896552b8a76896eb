/*
 * Static helpers with no instances; toShare drops the first two characters of url, parses the
 * remainder as a JSON object and passes its shareUrl, shareTitle, shareDesc and shareImage fields
 * to Tools.toShareActivity.
 */
package com.velnemex.business.view;

import android.content.Context;
import android.util.Log;

import com.velnemex.all.wannoo.Tools;

import org.json.JSONObject;

public final class ToolsBusiness {

    private ToolsBusiness() { }

    /**
     * <br>分享
     */
    public static void toShare(Context context, String url) {
        // Any failure, such as a url shorter than two characters or text that is not JSON, is
        // reported through Tools.uMengError instead of being thrown; optString gives empty strings
        // for missing fields.
        try {
            String substring = url.substring(2);
            Log.e("", "分享__" + substring);
            JSONObject json = new JSONObject(substring);
            String shareUrl   = json.optString("shareUrl");
            String shareTitle = json.optString("shareTitle");
            String shareDesc  = json.optString("shareDesc");
            String shareImage = json.optString("shareImage");

            Tools.toShareActivity(shareUrl, context, shareTitle, shareDesc, shareImage);
        } catch (Exception e) {
            Tools.uMengError(context, "联盟商家分享", e);
        }
    }

}
