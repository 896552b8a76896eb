/*
 * Builds and shows AlertDialogs with fixed Chinese button labels; each static method wraps one
 * AlertDialog.Builder sequence and returns the dialog already shown. Most methods first check the
 * Context and, when it is null, show the message as a toast through ToolsToast and return null, so
 * callers must handle a null dialog. The variants differ only in cancelability, in which buttons
 * appear and in which listeners are attached. The shorter overloads forward to the fuller ones
 * with a preset message.
 */
package com.velnemex.tools;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.velnemex.base.tools.ToolsToast;

//@Description  对话框工具类
public class ToolsDialog {

    /**
     * Passes a null listener, so the "got it" button only dismisses the dialog.
     */
    public static AlertDialog showHintDialog(Context context, String pMsg) {
        return showHintDialog(context, pMsg, null);
    }

    public static AlertDialog showJsonDialog(Context context) {
        // Shows a fixed data-parsing failure message and inherits the null-Context toast fallback
        // of showHintDialog.
        return showHintDialog(context, "数据解析异常！请稍后重试");
    }

    public static AlertDialog showHintDialog(Context context, String pMsg, DialogInterface.OnClickListener pListener) {
        if (null == context) {
            showToast(pMsg);
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Non-cancelable: back press and outside touches do not close it, so the button is the
        // only way out.
        builder.setCancelable(false);
        builder.setMessage(pMsg);
        builder.setPositiveButton("知道了", pListener);
        return builder.show();
    }
    /**
     * Keeps the builder's default cancelability, so back press or an outside touch can dismiss it
     * without ever calling pListener.
     */
    public static AlertDialog showHintDialogCancelableTrue(Context context, String pMsg, DialogInterface.OnClickListener pListener) {
        if (null == context) {
            showToast(pMsg);
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(pMsg);
        builder.setPositiveButton("知道了", pListener);
        return builder.show();
    }

    public static AlertDialog showRetryDialog(Context context, DialogInterface.OnClickListener pListener) {
        return ToolsDialog.showRetryDialog(context, "数据请求失败！\n请检查网络后重试", pListener);
    }

    /**
     * This overload has no null-Context toast fallback, so the context goes straight to
     * AlertDialog.Builder.
     */
    public static AlertDialog showRetryDialog(Context context, String pMsg, DialogInterface.OnClickListener pListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setMessage(pMsg);
        // The negative "got it" button has no listener and only dismisses; only the positive
        // "retry" button runs pListener.
        builder.setNegativeButton("知道了", null);
        builder.setPositiveButton("重试", pListener);
        return builder.show();
    }

    public static AlertDialog showSureDialog(Context context, String pMsg, DialogInterface.OnClickListener pListener) {
        if (null == context) {
            showToast(pMsg);
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setMessage(pMsg);
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", pListener);
        return builder.show();
    }

    public static AlertDialog showSureDialogCancelableTrue(Context context, String pMsg, DialogInterface.OnClickListener pListener) {
        if (null == context) {
            showToast(pMsg);
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(pMsg);
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", pListener);
        return builder.show();
    }
    /**
     * Cancelable, with a single dismiss-only button and no null-Context fallback.
     */
    public static AlertDialog showLoseDialog(Context context, String pMsg) {
        return new AlertDialog.Builder(context)
                .setMessage(pMsg)
                .setPositiveButton("知道了", null)
                .show();
    }



     /**
      * Both buttons take listeners, so callers can react to cancel as well as confirm; a null
      * listener makes that button dismiss only.
      */
     public static AlertDialog showDialogCancelableTrue(Context context, String pMsg, DialogInterface.OnClickListener pNegButtonLis, DialogInterface.OnClickListener pPosButtonLis) {
        if (null == context) {
            showToast(pMsg);
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(pMsg);
        builder.setNegativeButton("取消", pNegButtonLis);
        builder.setPositiveButton("确定", pPosButtonLis);
        return builder.show();
    }

    /**
     * Non-cancelable twin of showDialogCancelableTrue, so the user must pick one of the two
     * buttons.
     */
    public static AlertDialog showDialog(Context context, String pMsg, DialogInterface.OnClickListener pNegButtonLis, DialogInterface.OnClickListener pPosButtonLis) {
        if (null == context) {
            showToast(pMsg);
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setMessage(pMsg);
        builder.setNegativeButton("取消", pNegButtonLis);
        builder.setPositiveButton("确定", pPosButtonLis);
        return builder.show();
    }

    /**
     * Delegates to showRetryDialog and so shares its non-cancelable layout and its lack of a
     * null-Context fallback.
     */
    public static AlertDialog showNetWorkDialog(Context context, String pMsg, DialogInterface.OnClickListener pListenerPositive) {
        return showRetryDialog(context, pMsg, pListenerPositive);
    }

    public static AlertDialog showCustomerDialog(Context context, String pMsg, DialogInterface.OnClickListener pListener) {
        if (null == context) {
            showToast(pMsg);
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setMessage(pMsg);
        builder.setNegativeButton("取消", null);
        // The positive button reads "go complete" and runs pListener, while cancel only dismisses.
        builder.setPositiveButton("去完善", pListener);
        return builder.show();
    }

    /**
     * "Leave" finishes the given activity directly and "save" runs pSureLis; the dialog is
     * cancelable, so dismissing it keeps the activity open and saves nothing.
     */
    public static AlertDialog showHintSaveDialog(AppCompatActivity activity, DialogInterface.OnClickListener pSureLis) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("当前信息未保存，是否离开？");
        builder.setNegativeButton("离开", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();
            }
        });
        builder.setPositiveButton("保存", pSureLis);
        return builder.show();
    }

    /**
     * Fallback used when no Context is available, since ToolsToast.showToast is called here
     * without one.
     */
    private static void showToast(String pMsg) {
        ToolsToast.showToast(pMsg);
    }

}
