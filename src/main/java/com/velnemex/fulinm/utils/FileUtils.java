/*
 * Resolves a storage root once when the class loads and creates an app folder with a files
 * subfolder under it. It also offers helpers that hand a file to another app for viewing or to the
 * camera for capture. Both helpers turn the File into a shareable Uri through getUriForFile, so
 * that method is the only place that depends on the platform version.
 */
package com.velnemex.fulinm.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;

public class FileUtils {
   /**
    * Static initializers run in textual order, so this runs before the static block below; by the
    * time the block reads it, the name fields are set as well.
    */
   private static  String mRootDir = getRootPath();
    private static String APP_DIR_NAME = "yjsdk";
    private static String FILE_DIR_NAME = "files";
    private static String mAppRootDir ;
    private static String mFileDir;

    static {
        // With no root, every path is the empty string, so getFileDir returns "" rather than null.
        if (mRootDir == null || "".equals(mRootDir)) {
            mRootDir = "";
            mAppRootDir = "";
            mFileDir = "";
        } else {
            mAppRootDir = mRootDir + "/" + APP_DIR_NAME;
            mFileDir = mAppRootDir + "/" + FILE_DIR_NAME;

            // mkdirs also creates missing parents; the second check below builds the same path as
            // mFileDir.
            File dir = new File(mAppRootDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File fileDir = new File(mAppRootDir+"/"+FILE_DIR_NAME);
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
        }
    }

    public static String getFileDir() {
        return mFileDir;
    }

    /**
     * 获取存储卡路径
     */
    public static String getRootPath() {
        String sdCardDir = null;
        // The external storage root is used only when its state is exactly MEDIA_MOUNTED; any
        // other state falls back to the data directory plus "/data".
        boolean sdCardExist = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        if (sdCardExist) {
            sdCardDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            sdCardDir = Environment.getDataDirectory().getAbsolutePath() + "/data";
        }
        return sdCardDir;
    }

    /**
     * 用其他应用程序打开文件
     *
     * @param file 文件
     * @param type 类型 (*\/*)表示所有
     */
    public static void startActionFile(Context context, File file, String type) throws ActivityNotFoundException {
        if (context == null) return;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // The read and write grant flags set above apply to this data Uri, which lets the
        // receiving app open a FileProvider content Uri.
        intent.setDataAndType(getUriForFile(context, file), type);
        // Starting an activity from a context that is not an activity requires
        // FLAG_ACTIVITY_NEW_TASK; only AppCompatActivity is tested, so any other Activity subclass
        // also gets the flag.
        if (!(context instanceof AppCompatActivity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 打开摄像头
     */
    public static void startActionCapture(AppCompatActivity activity, File file, int requestCode) {
        if (activity == null) return;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes the full image to this Uri, and the result arrives in the
        // activity's onActivityResult under requestCode.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getUriForFile(activity, file));
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Use FileProvider from Android N on to
     * share private file to other Application
     */
    public static Uri getUriForFile(Context context, File file) {
        if (context == null || file == null) {
            throw new NullPointerException();
        }
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context.getApplicationContext(), context.getPackageName() + ".fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }
}
