/*
 * Static builders that create and show AlertDialogs for hints, retries, confirmations and
 * unsaved-changes prompts, returning the shown dialog so callers can dismiss it. They take a
 * message and click listeners, and they differ in their button sets and in whether back or an
 * outside tap can close the dialog. Most return null without showing anything when context is
 * null; the retry and save builders build straight from the context.
 */
package com.velnemex.repayment.http;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import androidx.appcompat.app.AlertDialog;

@SuppressWarnings("all")
public class ToolsDialog {

    /**
     * Empty body, so the null-context paths that call it show nothing at all.
     */
    private static void showToast(String mess) {
    }

    // 提示
    public static AlertDialog showHintDialog(Context context, String msg) {
        // A null listener still lets the button close the dialog, since AlertDialog buttons
        // dismiss on any click.
        return showHintDialog(context, msg, null);
    }

    public static AlertDialog showJsonDialog(Context context) {
        // Fixed message for a failed parse of response data, shown with the single acknowledge
        // button.
        return showHintDialog(context, "数据解析异常！请稍后重试");
    }

    public static AlertDialog showHintDialog(Context context, String msg,
                                             DialogInterface.OnClickListener listener) {
        if (context == null) {
            showToast(msg);
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // Not cancelable: back and outside taps are ignored, so the positive button is the only
        // way to close the dialog.
        builder.setCancelable(false);
        builder.setMessage(msg);
        builder.setPositiveButton("知道了", listener);

        return builder.show();
    }

    /**
     * Same as showHintDialog but keeps the builder's default of cancelable, so back or an outside
     * tap also closes it, and listener is not called in that case.
     */
    public static AlertDialog showHintDialogCancelableTrue(Context context, String msg,
                                                           DialogInterface.OnClickListener listener) {
        if (context == null) {
            showToast(msg);
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setMessage(msg);
        builder.setPositiveButton("知道了", listener);

        return builder.show();
    }

    // 重试
    public static AlertDialog showRetryDialog(Context context,
                                              DialogInterface.OnClickListener listener) {
        // Uses a default network-failure message with a line break between its two sentences.
        return showRetryDialog(context, "数据请求失败！\n请检查网络后重试", listener);
    }

    public static AlertDialog showRetryDialog(Context context, String msg,
                                              DialogInterface.OnClickListener retry) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setCancelable(false);
        builder.setMessage(msg);
        // The negative button has no listener and only dismisses; the retry listener runs only
        // from the positive button.
        builder.setNegativeButton("知道了", null);
        builder.setPositiveButton("重试", retry);

        return builder.show();
    }

    public static AlertDialog showSureDialog(Context context, String msg, DialogInterface.OnClickListener listener) {
        if (context == null) {
            showToast(msg);
            return null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setCancelable(false);
        builder.setMessage(msg);
        // Cancel only dismisses; listener runs only on confirm.
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", listener);

        return builder.show();
    }

    public static AlertDialog showSureDialogCancelableTrue(Context context, String msg, DialogInterface.OnClickListener listener) {
        if (context == null) {
            showToast(msg);
            return null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(msg);
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", listener);

        return builder.show();
    }

    /**
     * Each button takes its own listener, and either may be null so that the button just
     * dismisses.
     */
    public static AlertDialog showDialogCancelableTrue(Context context, String msg,
                                                       DialogInterface.OnClickListener negativeButton, DialogInterface.OnClickListener positiveButton) {
        if (context == null) {
            showToast(msg);
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setMessage(msg);
        builder.setNegativeButton("取消", negativeButton);
        builder.setPositiveButton("确定", positiveButton);

        return builder.show();
    }

    public static AlertDialog showDialog(Context context, String msg,
                                         DialogInterface.OnClickListener negativeButton, DialogInterface.OnClickListener positiveButton) {
        if (context == null) {
            showToast(msg);
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setCancelable(false);
        builder.setMessage(msg);
        builder.setNegativeButton("取消", negativeButton);
        builder.setPositiveButton("确定", positiveButton);

        return builder.show();
    }

    public static AlertDialog showNetWorkDialog(Context context, String msg,
                                                DialogInterface.OnClickListener reClick) {
        // Alias of showRetryDialog with a message supplied by the caller.
        return showRetryDialog(context, msg, reClick);
    }

    public static AlertDialog showCustomerDialog(Context context, String msg, DialogInterface.OnClickListener listener) {
        if (context == null) {
            showToast(msg);
            return null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setCancelable(false);
        builder.setMessage(msg);
        builder.setNegativeButton("取消", null);
        // The positive button has its own label and listener; cancel only dismisses.
        builder.setPositiveButton("去完善", listener);

        return builder.show();
    }

    // 保存提示
    public static AlertDialog showHintSaveDialog(final Activity context, DialogInterface.OnClickListener save) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setMessage("当前信息未保存，是否离开？");
        builder.setNegativeButton("离开", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                context.finish();
            }
        });
        builder.setPositiveButton("保存", save);

        return builder.show();
    }

}
