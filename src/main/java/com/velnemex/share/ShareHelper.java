/*
 * Turns views, bitmaps and the app icon into image files on external storage, starts the share
 * screen, and copies text to the clipboard. The view-saving methods capture the view's drawing
 * cache into a bitmap and hand it to saveBitmap, which writes it under the "rrg" folder, asks the
 * media scanner to index it, and may show a hint dialog. The saveBitmapLight methods write
 * lossless PNGs without dialogs or recycling. Failures are logged and reported by toast, and an
 * empty string or false is returned instead of a path.
 */
package com.velnemex.share;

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

import com.socks.library.KLog;
import com.velnemex.all.DemoApplication;
import com.velnemex.base.R;
import com.velnemex.tools.ToolsSkip;
import com.velnemex.user.share.WannooShareMode;
import com.velnemex.base.tools.ToolsToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 综合分享
 */

public class ShareHelper {
    //保存地址
    public final static String PATH_SAVE_EXTERNAL = DemoApplication.getAppContext().getExternalFilesDir("external")+"/" ;
    //接收广播地址
    public final static String BROADCAST_ACTION = "shareAction";
    //接收广播key 结果码
    public final static String BROADCAST_RESULT_CODE = "resultCode";
    //接收广播key 结果信息
    public final static String BROADCAST_RESULT_MSG = "resultMessage";

    /**
     * 去分享
     *
     * @param context   环境
     * @param extra     分享数据
     */
    public static void toShare(Context context, ShareExtra extra) {
        // A null extra is ignored, so no activity is started.
        if (extra == null) {
            return;
        }
        Intent intent = new Intent(context, ShareActivity.class);
        KLog.e("ShareActivity" + extra);
        // ShareActivity receives the share data under the key "wannooData".
        intent.putExtra("wannooData", extra);
        context.startActivity(intent);
    }


    /**
     * 保存view为一张图片
     * 返回保存地址
     * 目录是默认的rrg
     *
     * @param context
     * @param view
     * @return
     */
    public static String saveView(final Context context, View view) {
        // An empty name makes saveBitmap build a timestamp name, and this overload saves in DEF
        // mode.
        return saveView(context, view, "");
    }

    public static String saveView(final Context context, View view, WannooShareMode mode) {
        // The empty file name again means a timestamp name, and the mode decides which hint dialog
        // follows the save.
        return saveView(context, view, "", mode);
    }

    /**
     * 保存view为一张图片
     * 返回保存地址
     *
     * @param context
     * @param view
     * @param fileName
     * @return
     */
    private static String saveView(final Context context, View view, String fileName) {
        // 获取当前View的view图片，写入输出流
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        // The cache is copied here, before destroyDrawingCache below, so the bitmap saved later
        // does not depend on the cache.
        Bitmap temBitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.destroyDrawingCache();

        // saveBitmap recycles this copy after writing it.
        return saveBitmap(context, fileName, temBitmap);
    }

    public static String saveView(final Context context, View view, String fileName, WannooShareMode mode) {
        // 获取当前View的view图片，写入输出流
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        // Same capture as the private overload, but the caller's mode is passed on so the hint
        // dialog can match it.
        Bitmap temBitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.destroyDrawingCache();

        return saveBitmap(context, fileName, temBitmap, mode);
    }

    public static String saveShareView(final Context context, View view) {
        // 获取当前View的view图片，写入输出流
        view.buildDrawingCache();
        // The cache bitmap is used directly and is not copied, because the scaled bitmap made
        // below is a new one.
        Bitmap temBitmap = view.getDrawingCache();

        Matrix matrix = new Matrix();
        // The image is shrunk to 90% on each axis. For example, a 1000x2000 view becomes a
        // 900x1800 image.
        matrix.setScale(0.9f, 0.9f);
         temBitmap = Bitmap.createBitmap(temBitmap, 0, 0, temBitmap.getWidth(), temBitmap.getHeight(), matrix, true);

        view.destroyDrawingCache();

        // OTHER mode saves without the hint dialog.
        return saveBitmap(context, "", temBitmap, WannooShareMode.OTHER);
    }

    public static String saveBitmap(final Context context, String fileName, Bitmap bitmap) {
        // DEF mode shows the hint dialog with only the acknowledge button, because
        // showSaveHintDailog gives DEF no app-opening button.
        return saveBitmap(context, fileName, bitmap, WannooShareMode.DEF);
    }

    /**
     * 保存图片
     * 返回保存地址
     *
     * @param context
     * @param bitmap
     * @param fileName
     * @return
     */
    public static String saveBitmap(final Context context, String fileName, Bitmap bitmap, WannooShareMode mode) {
        // A null bitmap shows a toast and returns "", so callers must check for an empty path.
        if (null == bitmap) {
            ToolsToast.showToast("出了点问题！");
            return "";
        }
        // The dialog is cancelled in the finally block, so it closes on success and on every
        // caught failure.
        final ProgressDialog progressDialog = ProgressDialog.show(context, "", "图片处理中…");
        progressDialog.setCanceledOnTouchOutside(true);
        FileOutputStream fos = null;
        try {
            if (TextUtils.isEmpty(fileName)) {
                Date date = new Date(System.currentTimeMillis());
                // "MMdd-HHmm" has minute precision. A save on 3 March at 14:05 is named
                // "0303-1405", so two saves in the same minute write to the same path.
                SimpleDateFormat format = new SimpleDateFormat("MMdd-HHmm");
                fileName = format.format(date);
            }
            String folderName = "rrg";

            // The path is built from the external storage root, not from PATH_SAVE_EXTERNAL.
            String iconPath = Environment.getExternalStorageDirectory() + "/" + folderName + "/" + fileName + ".png";
            File file = new File(iconPath);
            // 判断文件是否存在
            if (!file.exists()) {
                // 不存在则创建
                file.getParentFile().mkdirs();
            }

            fos = new FileOutputStream(iconPath);
            // Quality 50 is passed to the JPEG encoder.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);

            fos.flush();

            // The bitmap is recycled after it is written, so the caller must not draw or save the
            // same bitmap again after this call.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();   //回收图片所占的内存
                System.gc();  //提醒系统及时回收
            }

            // The media scanner broadcast makes the new file visible to gallery apps.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file));
            context.sendBroadcast(intent);


            // OTHER suppresses the dialog, and every other mode shows it.
            if (mode != WannooShareMode.OTHER) {
                showSaveHintDailog(context, mode, iconPath);
            }
            // The finally block still runs after this return, closing the dialog and the stream.
            return iconPath;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ToolsToast.showToast("二维码保存失败[FileNotFoundException]");
            Log.e("wannoo", "图片保存出错: ", e);

        } catch (IOException e) {
            e.printStackTrace();
            ToolsToast.showToast("二维码保存失败[IOException]");
            Log.e("wannoo", "图片保存出错: ", e);

        } catch (Exception e) {
            e.printStackTrace();
            ToolsToast.showToast("二维码保存失败[IOException]");
            Log.e("wannoo", "图片保存出错: ", e);

        } finally {
            try {
                progressDialog.cancel();
                if (fos != null) fos.close();
                KLog.e("图片保存结束");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached only after a caught exception.
        return "";
    }

    private static void showSaveHintDailog(Context context, final WannooShareMode shareMode, String iconPath) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setMessage("二维码已成功保存到手机。");
        String btntxt = "";
        // Only WECHAT, ALIPAY and QQ get a label, so for any other mode btntxt stays empty and no
        // negative button is added.
        if (shareMode == WannooShareMode.WECHAT) {
            btntxt = "打开微信";
        } else if (shareMode == WannooShareMode.ALIPAY) {
            btntxt = "打开支付宝";
        } else if (shareMode == WannooShareMode.QQ) {
            btntxt = "打开QQ";
        }
        if (!TextUtils.isEmpty(btntxt)) {
            builder.setNegativeButton(btntxt, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (shareMode == WannooShareMode.ALIPAY) {
                        ToolsSkip.openAlipay(context);
                    } else if (shareMode == WannooShareMode.QQ) {
                        ToolsSkip.openQQ(context);
                    } else {
                        ToolsSkip.openWechat(context);
                    }
                }
            });
        }
        // A null listener makes this button just close the dialog. Because the dialog is not
        // cancelable, a button is the only way to dismiss it.
        builder.setPositiveButton("知道了", null);
        builder.show();
    }

    /**
     * 保存图片
     * 返回保存结果
     *
     * @param bitmap  图
     * @param iconPath 保存地址 含文件
     * @return boolean
     */
    public static boolean saveBitmapLight(final  Bitmap bitmap, String iconPath) {

        FileOutputStream out = null;
        try {
            // iconPath must include the file name. Missing parent folders are created.
            File file = new File(iconPath);

            // 判断文件是否存在
            if (!file.exists()) {
                // 不存在则创建
                file.getParentFile().mkdirs();
            }

            out = new FileOutputStream(iconPath);
            // Unlike saveBitmap, this writes PNG at full quality and does not recycle the bitmap,
            // so the caller keeps ownership.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);//100是原图，0最小

            out.flush();
            // true is returned once the data is flushed. The stream is closed afterwards in
            // finally.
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
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    ToolsToast.showToast("图片保存出错:");
                    Log.e("o识别", "图片保存出错", e);
                }
            }
        }

        // false means the stream could not be opened or written.
        return false;
    }

    /**
     * 保存图片
     * 返回保存地址
     *
     * @param bitmap 图
     * @return String 保存完整地址
     */
    public static String saveBitmapLight(final  Bitmap bitmap) {

        Date date = new Date(System.currentTimeMillis());
        // The quoted 'rrg' is literal text. At 14:05 on 3 March the name is "rrg_0303-1405.png",
        // so saves in the same minute overwrite each other.
        SimpleDateFormat format = new SimpleDateFormat("'rrg'_MMdd-HHmm");
        String fileName = format.format(date);
        // The file goes under the app-specific "external" directory held in PATH_SAVE_EXTERNAL.
        String iconPath = PATH_SAVE_EXTERNAL+fileName + ".png";

        FileOutputStream out = null;
        try {
            File file = new File(iconPath);

            // 判断文件是否存在
            if (!file.exists()) {
                // 不存在则创建
                file.getParentFile().mkdirs();
            }

            out = new FileOutputStream(iconPath);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);//100是原图，0最小

            out.flush();
            // The full path is returned for a later deleteBitmapLight call.
            return iconPath;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ToolsToast.showToast("图片保存出错:");
            Log.e("图片", "图片保存出错: ", e);
        } catch (IOException e) {
            e.printStackTrace();
            ToolsToast.showToast("图片保存出错:");
            Log.e("图片", "图片保存出错: ", e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    ToolsToast.showToast("图片保存出错:");
                    Log.e("o识别", "图片保存出错", e);
                }
            }
        }

        return "";
    }


    /**
     * 删除保存的图片
     */
    public static void deleteBitmapLight(String iconPath) {
        try {
            File file = new File(iconPath);
            // Only regular files are deleted, so a directory path is left untouched.
            if (file.isFile()) {
                if (file.exists()) {
                    file.delete();
                }
            }
        } catch (Exception e) {
            // Failures are only logged, so callers get no result.
            Log.e("图片", "删除失败", e);
        }

    }


    /**
     * 保存icon图标
     * 返回保存地址
     *
     * @param context
     * @return
     */
    public static String getIconSavePath(Context context) {
        FileOutputStream fos = null;
        try {
            String fileName = "icon";
            // The fixed name "icon.png" lets every call share one cached copy.
            String iconPath = PATH_SAVE_EXTERNAL +  fileName + ".png";

            File file = new File(iconPath);
            // 判断文件是否存在
            if (file.exists() && file.isFile()) {
                //如果存在
                //不用重新保存。
                return iconPath;
            } else {
                // The resource is decoded only on the first call, or after the file was removed.
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon);
                fos = new FileOutputStream(iconPath);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);

                fos.flush();
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();   //回收图片所占的内存
                    System.gc();  //提醒系统及时回收
                }
                // Any exception is caught below, and "" is returned instead of a path.
                return iconPath;
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            try {
                if (fos != null) fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * 复制文字
     * @param context
     * @param text
     */
    public static void copyText(Context context, String text){
        // 获取系统剪贴板
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建一个剪贴数据集，包含一个普通数据条目 可以是纯文本，URI 或 Intent
        ClipData clipData =  ClipData.newPlainText("order",text);
        // 把数据集设置到剪贴板
        clipboard.setPrimaryClip(clipData);
        // The toast confirms the copy. The clip label "order" is not shown to the user.
        Toast.makeText(context,"已复制",Toast.LENGTH_SHORT).show();
    }
}
