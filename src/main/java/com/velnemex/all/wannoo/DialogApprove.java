/*
 * Builds a non-cancellable approval dialog from chained setters. Builder stores each value in a
 * Params object; show() creates and shows the AlertDialog, swaps in a custom layout, then fills
 * the title, message and two buttons from those values. The shown dialog is kept in Params so
 * cancelDialog can close it later, which means cancelDialog has effect only after show().
 */
package com.velnemex.all.wannoo;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.velnemex.activity.mine.View.ApproveManage;
import com.velnemex.base.R;

/**
 * 对话框
 */
public class DialogApprove {

    /**
     * Value holder filled by Builder; a null or empty text leaves the layout's own text in place.
     */
    public static class Params {
        public Context context;
        public View.OnClickListener listenerBtn0;
        public View.OnClickListener listenerBtn1;
        public String strTitle;
        public String strMessage;
        public String strBtn0;
        public String strBtn1;

        /**
         * Set by show(); a second show() replaces it, so cancelDialog then reaches only the newest
         * dialog.
         */
        public AlertDialog dialog;
    }

    public static class Builder {
        private Params p;

        public Builder(Context context) {
            p = new Params();
            p.context = context;
        }

        /** 标题 */
        public Builder setTitle(String strTitle) {
            p.strTitle = strTitle;
            return this;
        }

        /** 信息 */
        public Builder setMessage(String strMessage) {
            p.strMessage = strMessage;
            return this;
        }

        /**
         * Sets text and listener together; a null listener keeps the default behaviour chosen in
         * show().
         */
        public Builder setBtn0(
                String strBtn0, View.OnClickListener listenerBtn0) {
            p.strBtn0 = strBtn0;
            p.listenerBtn0 = listenerBtn0;
            return this;
        }

        public Builder setBtn1(
                String strBtn1, View.OnClickListener listenerBtn1) {
            p.strBtn1 = strBtn1;
            p.listenerBtn1 = listenerBtn1;
            return this;
        }

        /** 按钮0单击事件 */
        public Builder setBtn0ClickListener(
                View.OnClickListener listenerBtn0) {
            p.listenerBtn0 = listenerBtn0;
            return this;
        }

        /** 按钮1单击事件 */
        public Builder setBtn1ClickListener(
                View.OnClickListener listenerBtn1) {
            p.listenerBtn1 = listenerBtn1;
            return this;
        }

        /** 取消对话框 */
        public void cancelDialog() {
            // Does nothing before show() has run.
            if (null != p.dialog) {
                p.dialog.cancel();
            }
        }

        public AlertDialog show() {
            AlertDialog dialog = new AlertDialog.Builder(p.context).create();
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            // The window content is replaced only after show(), since the layout AlertDialog
            // installs when first shown would otherwise overwrite it.
            dialog.show();
            p.dialog = dialog;

            Window window = dialog.getWindow();
            window.setWindowAnimations(R.style.AnimScale);
            window.setBackgroundDrawableResource(R.color.transparent);
            window.setContentView(com.velnemex.micromall.R.layout.dialog_approve);
            window.setGravity(Gravity.CENTER);

            // A failure while binding views is logged and the already showing dialog is still
            // returned, possibly with default texts or without click handlers.
            try {
                if (!TextUtils.isEmpty(p.strTitle)) {
                    TextView title = window.findViewById(com.galsara.sdk.R.id.title);
                    title.setText(p.strTitle);
                }
                if (!TextUtils.isEmpty(p.strMessage)) {
                    TextView message = window.findViewById(com.galsara.sdk.R.id.message);
                    message.setText(p.strMessage);
                }
                TextView btn0 = window.findViewById(com.baidu.ocr.ui.R.id.btn0);
                if (!TextUtils.isEmpty(p.strBtn0)) {
                    btn0.setText(p.strBtn0);
                }
                // Without a caller listener button 0 just cancels; a caller listener replaces this
                // and must close the dialog itself, for example through cancelDialog.
                if (null == p.listenerBtn0) {
                    btn0.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.cancel();
                        }
                    });
                } else {
                    btn0.setOnClickListener(p.listenerBtn0);
                }
                TextView btn1 = window.findViewById(com.baidu.ocr.ui.R.id.btn1);
                if (!TextUtils.isEmpty(p.strBtn1)) {
                    btn1.setText(p.strBtn1);
                }
                // The default for button 1 calls ApproveManage.toApprove with the builder's
                // context and then cancels the dialog.
                if (null == p.listenerBtn1) {
                    btn1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ApproveManage.toApprove(p.context);
                            dialog.cancel();
                        }
                    });
                } else {
                    btn1.setOnClickListener(p.listenerBtn1);
                }
            } catch (Exception e) {
                Log.e("认证对话框", "显示认证对话框出错", e);
            }

            return dialog;
        }
    }
}
