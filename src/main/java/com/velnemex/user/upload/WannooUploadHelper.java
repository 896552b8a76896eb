/*
 * Every toUpload variant starts UploadActivity for result with request code 303, and both readers
 * accept only that request paired with result 23. getUploadData builds an InfoUpload from the id
 * and url extras; getWebUploadData returns the path extra as a Uri. The caller passes its
 * onActivityResult arguments straight through. A null return means the result belonged to another
 * request, was cancelled, or carried no data.
 */
package com.velnemex.user.upload;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.velnemex.all.wannoo.UploadActivity;

/**
 * Opens the upload screen (take or pick a picture, upload it) for a result, and reads that result.
 */
public class WannooUploadHelper {

    private static final int REQUEST_UPLOAD = 303;
    /** UploadActivity's result code for a picture it hands back */
    private static final int RESULT_UPLOAD = 23;
    /** UploadActivity's mode that hands back the picture's file without uploading it */
    private static final int MODE_FILE = 17;

    public static void toUpload(Activity activity) {
        toUpload(activity, new Intent(activity, UploadActivity.class));
    }

    /**
     * @param isNew upload into the new image space
     */
    public static void toUpload(Activity activity, boolean isNew) {
        toUpload(activity, new Intent(activity, UploadActivity.class).putExtra("isNew", isNew));
    }

    public static void toUpload(Activity activity, WannooUploadMode mode) {
        Intent intent = new Intent(activity, UploadActivity.class);
        // Any other mode leaves the intent unchanged, which gives the same launch as the variant
        // with no mode.
        if (WannooUploadMode.WEB == mode) intent.putExtra("mode", MODE_FILE);
        toUpload(activity, intent);
    }

    private static void toUpload(Activity activity, Intent intent) {
        activity.startActivityForResult(intent, REQUEST_UPLOAD);
    }

    /**
     * @return the uploaded picture, or null when the result is not an upload
     */
    public static InfoUpload getUploadData(int requestCode, int resultCode, Intent data) {
        // A missing url counts as no upload, so a returned InfoUpload always has an address,
        // though its id may still be null.
        if (REQUEST_UPLOAD != requestCode || RESULT_UPLOAD != resultCode || data == null
                || data.getStringExtra("url") == null) {
            return null;
        }
        InfoUpload info = new InfoUpload();
        info.setImage_id(data.getStringExtra("id"));
        info.setImage_url(data.getStringExtra("url"));
        return info;
    }

    /**
     * @return the picked picture's file, or null when the result is not one
     */
    public static Uri getWebUploadData(int requestCode, int resultCode, Intent data) {
        if (REQUEST_UPLOAD != requestCode || RESULT_UPLOAD != resultCode || data == null) {
            return null;
        }
        return data.getParcelableExtra("path");
    }
}
