/*
 * Captures views or bitmaps as image files and starts the share screen with a WannooShareExtra in
 * the intent. View captures go through the view's drawing cache into a bitmap, then to saveBitmap,
 * which writes a PNG under a folder named after the app in external storage. It then asks the
 * media scanner to index the file and, unless the mode is OTHER, shows a saved dialog that can
 * open the app matching the mode. The "Light" methods and getIconSavePath write into
 * PATH_SAVE_EXTERNAL with no dialog, no scan and no recycling. saveBitmap and saveBitmapBig
 * recycle the bitmap they are given, so callers must not draw it afterwards.
 */
package com.velnemex.user.share;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.socks.library.KLog;
import com.velnemex.all.DemoApplication;
import com.velnemex.base.R;
import com.velnemex.tools.ToolsSkip;
import com.velnemex.base.tools.ToolsToast;
import com.velnemex.share.ShareActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class WannooShareHelper {

    public static final String BROADCAST_ACTION = "shareAction";
    public static final String BROADCAST_RESULT_CODE = "resultCode";
    public static final String BROADCAST_RESULT_MSG = "resultMessage";
    /**
     * Evaluated once when the class loads, so DemoApplication's context must already exist before
     * any member of this class is first touched; ends with a slash so file names can be appended
     * directly.
     */
    public static final String PATH_SAVE_EXTERNAL = DemoApplication.getAppContext().getExternalFilesDir("external") + "/";

    /**
     * 开始分享
     *
     * @param context 上下文
     * @param shareExtra 分享实体
     */
    public static void toShare(Context context, WannooShareExtra shareExtra) {
        // A null extra does nothing: no activity is started and no animation is applied.
        if (shareExtra == null)
            return;
        Intent share = new Intent(context, ShareActivity.class);
        share.putExtra("wannooData", shareExtra);
        context.startActivity(share);
        // The enter animation applies only when the context is an AppCompatActivity; any failure
        // there is swallowed because the share screen has already been started.
        try {
            if (context instanceof AppCompatActivity)
                ((AppCompatActivity) context).overridePendingTransition(R.anim.in_from_bottom, 0);
        } catch (Exception ignored) {
        }
    }

    /**
     * 保存VIEW为图片并回收(PNG格式)
     *
     * @return 文件路径
     */
    public static String saveView(Context context, View view) {
        // Passes an empty name, so saveBitmap builds a timestamp name and, with DEF mode, shows
        // the saved dialog without an open-app button.
        return saveView(context, view, "");
    }

    /**
     * 保存VIEW为图片并回收(PNG格式)
     *
     * @return 文件路径
     */
    public static String saveView(Context context, View view, WannooShareMode mode) {
        return saveView(context, view, "", mode);
    }

    /**
     * 保存VIEW为图片并回收(PNG格式)
     *
     * @param fileName 文件名
     * @return 文件路径
     */
    private static String saveView(Context context, View view, String fileName) {
        // The cache must be enabled and built before getDrawingCache can return a bitmap; a null
        // cache passes null on, which makes saveBitmap toast and return an empty path.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        // The bitmap is taken from the cache before the cache is destroyed on the next line,
        // because saveBitmap uses it afterwards.
        Bitmap bitmap = view.getDrawingCache() == null ? null : Bitmap.createBitmap(view.getDrawingCache());
        view.destroyDrawingCache();// 释放资源
        return saveBitmap(context, fileName, bitmap, WannooShareMode.DEF);
    }

    /**
     * 保存VIEW为图片并回收(PNG格式)
     *
     * @param fileName 文件名
     * @return 文件路径
     */
    public static String saveView(Context context, View view, String fileName, WannooShareMode mode) {
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache() == null ? null : Bitmap.createBitmap(view.getDrawingCache());
        view.destroyDrawingCache();// 释放资源
        return saveBitmap(context, fileName, bitmap, mode);
    }

    /**
     * 保存VIEW为图片
     *
     * @return 文件路径
     */
    public static String saveShareView(Context context, View view) {
        // Unlike saveView, the cache is not explicitly enabled here, and getDrawingCache may
        // return null, in which case an empty path is returned.
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        if (bitmap == null)
            return saveBitmap(context, "", null, WannooShareMode.OTHER);
        // Scales the capture to 90 percent on both axes, e.g. a 1000 by 500 view becomes a 900 by
        // 450 image; the filter flag smooths the downscale.
        Matrix matrix = new Matrix();
        matrix.setScale(0.9f, 0.9f);
        Bitmap tmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        view.destroyDrawingCache();
        // OTHER mode makes saveBitmap return the path without showing the saved dialog.
        return saveBitmap(context, "", tmp, WannooShareMode.OTHER);
    }

    /**
     * 保存图片到相册
     *
     * @param bitmap 位图
     * @return 文件路径
     */
    public static String saveBitmap(Context context, String fileName, Bitmap bitmap) {
        return saveBitmap(context, fileName, bitmap, WannooShareMode.DEF);
    }

    /**
     * 保存图片到相册
     *
     * @param bitmap 位图
     * @return 文件路径
     */
    public static String saveBitmap(Context context, String fileName, Bitmap bitmap, WannooShareMode mode) {
        if (bitmap == null) {
            ToolsToast.showToast("出了点问题！");
            return "";
        }
        // The progress dialog can be dismissed by a touch outside it, and the finally block
        // cancels it on success and on failure.
        ProgressDialog loadingDailog = ProgressDialog.show(context, "", "图片处理中…");
        loadingDailog.setCanceledOnTouchOutside(true);
        FileOutputStream fos = null;
        try {
            // The pattern gives names such as wannoo_MMdd_HHmm_ss from the current time, so two
            // saves in the same second get the same name and the second replaces the first file.
            if (TextUtils.isEmpty(fileName)) {
                Date date = new Date(System.currentTimeMillis());
                SimpleDateFormat format = new SimpleDateFormat("'wannoo'_MMdd_HHmm_ss");
                fileName = format.format(date);
            }
            String nameSpace = context.getString(R.string.wannoo_app_name);
            // Files go under the external storage root in a folder named by the app-name string
            // resource, not under PATH_SAVE_EXTERNAL.
            String pathName = Environment.getExternalStorageDirectory() + "/" + nameSpace + "/" + fileName + ".png";
            File file = new File(pathName);
            // Only the parent folders are created here; FileOutputStream creates the file itself.
            if (!file.exists())
                file.getParentFile().mkdirs();
            fos = new FileOutputStream(pathName);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            // The caller's bitmap is recycled once it is compressed, so the same bitmap cannot be
            // saved twice or shown again.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
                System.gc();
            }
            //发送广播更新图库
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file)));
            // OTHER skips the dialog; every other mode, including DEF and the moments and timeline
            // modes, shows it.
            if (mode == WannooShareMode.OTHER)
                return pathName;
            showSaveHintDailog(context, mode, pathName);
            return pathName;
        } catch (Exception e) {
            e.printStackTrace();
            ToolsToast.showToast("二维码保存失败" + e);
            Log.e("wannoo", "图片保存出错: ", e);
            return "";
        } finally {
            try {
                loadingDailog.cancel();
                if (fos != null)
                    fos.close();
                KLog.e("图片保存结束");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 保存图片到相册
     *
     * @return 文件路径
     */
    public static String saveBitmapBig(Context context, Bitmap bitmap) {
        return saveBitmapBig(context, bitmap, false);
    }

    /**
     * 保存图片到相册
     *
     * @return 文件路径
     */
    public static String saveBitmapBig(Context context, Bitmap bitmap, boolean isPpt) {
        if (bitmap == null) {
            ToolsToast.showToast("图片对象为空！");
            return "";
        }
        ProgressDialog loadingDailog = ProgressDialog.show(context, "", "图片处理中…");
        loadingDailog.setCanceledOnTouchOutside(true);
        FileOutputStream fos = null;
        try {
            Date date = new Date(System.currentTimeMillis());
            SimpleDateFormat format = new SimpleDateFormat("'wannoo'_MMdd_HHmm_ss");
            String fileName = format.format(date);
            String nameSpace = context.getString(R.string.wannoo_app_name);
            // Same folder and timestamp naming as saveBitmap, but written as JPEG at top quality
            // with a .jpg extension.
            String pathName = Environment.getExternalStorageDirectory() + "/" + nameSpace + "/" + fileName + ".jpg";
            File file = new File(pathName);
            if (!file.exists())
                file.getParentFile().mkdirs();
            fos = new FileOutputStream(pathName);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
                System.gc();
            }
            //发送广播更新图库
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file)));
            // The dialog appears only for isPpt and always uses DEF mode, so it shows just the
            // acknowledge button.
            if (isPpt)
                showSaveHintDailog(context, WannooShareMode.DEF, pathName);
            return pathName;
        } catch (Exception e) {
            e.printStackTrace();
            ToolsToast.showToast("二维码保存失败" + e);
            Log.e("wannoo", "图片保存出错: ", e);
            return "";
        } finally {
            try {
                loadingDailog.cancel();
                if (fos != null)
                    fos.close();
                KLog.e("图片保存结束");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 保存提示
     *
     * @param context 上下文
     */
    private static void showSaveHintDailog(Context context, WannooShareMode shareMode, String pathName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Not cancelable, so back and outside touches do not close it; the user must press a
        // button.
        builder.setCancelable(false);
        builder.setMessage("图片已成功保存到手机。");
        String tip = "";
        // Only WECHAT, ALIPAY and QQ get an open-app button; any other mode leaves tip empty and
        // no negative button is added.
        if (shareMode == WannooShareMode.WECHAT)
            tip = "打开微信";
        else if (shareMode == WannooShareMode.ALIPAY)
            tip = "打开支付宝";
        else if (shareMode == WannooShareMode.QQ)
            tip = "打开QQ";
        if (!TextUtils.isEmpty(tip)) {
            builder.setNegativeButton(tip, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The final branch can only be reached with WECHAT, since the button exists
                    // only for the three modes checked above.
                    if (shareMode == WannooShareMode.ALIPAY)
                        ToolsSkip.openAlipay(context);
                    else if (shareMode == WannooShareMode.QQ)
                        ToolsSkip.openQQ(context);
                    else
                        ToolsSkip.openWechat(context);
                }
            });
        }
        builder.setPositiveButton("知道了", null);
        builder.show();
    }

    /**
     * 简单保存，指定路径
     */
    public static boolean saveBitmapLight(Bitmap bitmap, String path) {
        // Writes to the exact path given and returns true on success or false after a file or IO
        // error; the bitmap is not recycled, and a null bitmap throws out of the method, since
        // only file and IO errors are caught.
        FileOutputStream fos = null;
        try {
            File file = new File(path);
            if (!file.exists())
                file.getParentFile().mkdirs();
            fos = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ToolsToast.showToast("图片保存出错:");
            Log.e("图片", "图片保存出错: ", e);
        } catch (IOException e) {
            e.printStackTrace();
            ToolsToast.showToast("图片保存出错:");
            Log.e("图片", "图片保存出错: ", e);
        } finally {
            try {
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
                e.printStackTrace();
                ToolsToast.showToast("图片保存出错:");
                Log.e("o识别", "图片保存出错", e);
            }
        }
        return false;
    }

    /**
     * 保存图片文件(无预览)
     */
    public static String saveBitmapLight(Bitmap bitmap) {
        // Saves into app-specific external storage under a timestamp name, with no progress
        // dialog, media scan or recycling; returns an empty string on failure.
        FileOutputStream fos = null;
        try {
            Date date = new Date(System.currentTimeMillis());
            SimpleDateFormat format = new SimpleDateFormat("'wannoo'_MMdd_HHmm_ss");
            String fileName = format.format(date);
            String pathName = PATH_SAVE_EXTERNAL + fileName + ".png";
            File file = new File(pathName);
            if (!file.exists())
                file.getParentFile().mkdirs();
            fos = new FileOutputStream(pathName);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            return pathName;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ToolsToast.showToast("图片保存出错:");
            Log.e("图片", "图片保存出错: ", e);
            return "";
        } catch (IOException e) {
            e.printStackTrace();
            ToolsToast.showToast("图片保存出错:");
            Log.e("图片", "图片保存出错: ", e);
            return "";
        } finally {
            try {
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
                e.printStackTrace();
                ToolsToast.showToast("图片保存出错:");
                Log.e("o识别", "图片保存出错", e);
            }
        }
    }

    /**
     * 删除文件
     */
    public static void deleteBitmapLight(String pathName) {
        // A null path makes new File throw, which is caught and logged here; folders are never
        // deleted, and the result of delete is ignored.
        try {
            File file = new File(pathName);
            if (file.isFile() && file.exists())
                file.delete();
        } catch (Exception e) {
            Log.e("图片", "删除失败", e);
        }
    }

    /**
     * 将应用图标保存到本地并返回路径
     */
    public static String getIconSavePath(Context context) {
        // Works as a cache: once icon.png exists it is returned as is, and the mipmap icon is
        // decoded and written only when it is missing.
        String pathName = PATH_SAVE_EXTERNAL + "icon.png";
        File file = new File(pathName);
        if (file.exists() && file.isFile())
            return pathName;
        FileOutputStream fos = null;
        try {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon);
            fos = new FileOutputStream(pathName);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
                System.gc();
            }
            return pathName;
        } catch (Exception e) {
            e.printStackTrace();
            // A decode or write failure returns an empty path, and the next call tries again since
            // no file was kept.
            return "";
        } finally {
            try {
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /** 复制文本 */
    static void copyText(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is fixed to "order" for every copied text; a toast confirms the copy once
        // the clip is set.
        ClipData mClipData = ClipData.newPlainText("order", text);
        cm.setPrimaryClip(mClipData);
        Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
    }
}
