/*
 * Shows the SDK's toasts, message dialogs and loading indicators. PaySDK.diyDialog and
 * diyDialogLoading can register host implementations. Each call goes to the host implementation
 * when one is set and otherwise to a built-in one, so a null field selects the built-in path. The
 * two custom handlers are static and shared by every caller in the process.
 */
package com.galsara.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.galsara.sdk.config.IDiyDialog;
import com.galsara.sdk.config.IDiyDialogLoading;
import com.galsara.sdk.dialog.LoadingHelp;
import com.galsara.sdk.dialog.OnDialogListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 提示信息工具类
 */
public class ShowUtils {
    private static IDiyDialog diyDialog;
    private static IDiyDialogLoading diyDialogLoading;
    /**
     * One shared instance, so all built-in toasts reuse a single Toast object.
     */
    private static ToastUtil toastUtil=new ToastUtil();

    public static void initDiyDialog(IDiyDialog diyDialog) {
        ShowUtils.diyDialog = diyDialog;
    }

    public static void initDiyDialogLoading(IDiyDialogLoading diyDialogLoading) {
        ShowUtils.diyDialogLoading = diyDialogLoading;
    }

    public static void showToast(String msg) {
        if (diyDialog!=null){
            diyDialog.showToast(msg);
        }else {
            toastUtil.showText(msg);
        }
    }

    public static void showDialog(final Activity activity, String message) {
        // Nothing is shown for a finishing activity; the custom handler is not called either.
        if (!activity.isFinishing()) {
            if (diyDialog != null) {
                diyDialog.showDialog(activity,message);
            } else {
                new AlertDialog.Builder(activity)
                        .setMessage(message)
                        .setNegativeButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
            }
        }
    }

    /**
     * With the built-in dialog, the listener is called only when the confirm button is pressed, so
     * a null listener fails only at that click. Cancel just dismisses.
     */
    public static void showDialog(final Activity activity, String message, final OnDialogListener listener) {
        if (!activity.isFinishing()) {
            if (diyDialog != null) {
                diyDialog.showDialog(activity,message,listener);
            } else {
                new AlertDialog.Builder(activity)
                        .setMessage(message)
                        .setNegativeButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                listener.onOK(dialog, which);
                            }
                        }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
            }
        }
    }

    public static void showDialogLoading(final Context context) {
       // The custom loader is called directly on the calling thread; only the built-in path hops
       // threads.
       if (diyDialogLoading!=null){
           diyDialogLoading.showDialogLoading(context);
       }else {
           // The emitted string is not used. The chain only ensures accept runs on the main thread
           // even when this is called from another thread. Inside, any current indicator is
           // dismissed before a new one is shown for this context.
           Observable.just("正在加载中……")
                   //放在IO线程
                   .subscribeOn(Schedulers.io())
                   //回到主线程处理
                   .observeOn(AndroidSchedulers.mainThread())
                   .subscribe(new Consumer<String>() {
                       @Override
                       public void accept(String s) throws Exception {
                           disDialogLoading();
                           LoadingHelp.show(context);
                       }
                   });
       }
    }

    /**
     * Runs on the caller's thread, unlike the built-in show path.
     */
    public static void disDialogLoading() {
        if (diyDialogLoading!=null){
            diyDialogLoading.disDialogLoading();
        }else {
           LoadingHelp.dismiss();
        }
    }

    /**
     * 自定义Toast
     */
    private static class ToastUtil {

        private Toast toast = null;

        /**
         * The first call creates a centred short Toast from the application context. Later calls
         * only replace its text and show it again, so a new message updates the same Toast instead
         * of creating another.
         */
        public void showText(String text) {
            if (toast == null) {
                toast = Toast.makeText(com.galsara.sdk.Utils.getContext(), text, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
            } else toast.setText(text);
            toast.show();
        }

        /**
         * Resolves the resource through the application context and then goes through the same
         * reused Toast.
         */
        public void showResource(int resId) {
            showText(com.galsara.sdk.Utils.getContext().getString(resId));
        }
    }
}
