/*
 * Reads the file at path into Base64 through FileSizeUtil and posts it with the token to the
 * upload address. The request's own token handling and progress display are turned off. A normal
 * reply is parsed as JSON for image_id and image_url. Any other reply code goes to onFailure with
 * the server's message.
 */
package com.velnemex.utils;

import android.content.Context;

import com.velnemex.all.wannoo.FileSizeUtil;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Uploads a picture file (as Base64 "stream", like the upload screen) to file/upload and hands
 * back the stored picture's id and address.
 */
public class AvatarUploader {

    public interface Callback {
        void onSuccess(String imageId, String imageUrl);

        void onFailure(String msg);
    }

    public static void upload(Context context, String token, String path, final Callback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("stream", FileSizeUtil.getBase64Info(path));
        new ToolsHttp(context, "https://app.shop.example/index.php/rrg/file/upload").setMap(map)
                .setIsToken(false).setIsProgress(false).start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String data, String msg) {
                        // If data is not valid JSON, this empty object remains. onSuccess then
                        // still fires, with both values as empty strings from optString.
                        JSONObject json = new JSONObject();
                        try {
                            json = new JSONObject(data);
                        } catch (Exception ignored) {
                        }
                        callback.onSuccess(json.optString("image_id"), json.optString("image_url"));
                    }

                    @Override
                    public void onJsonOtherCode(int code, String msg) {
                        callback.onFailure(msg);
                    }
                });
    }
}
