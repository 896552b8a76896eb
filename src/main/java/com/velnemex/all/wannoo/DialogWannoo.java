/*
 * Builds a general two-button dialog from chained setters. Builder collects texts, listeners and
 * the two cancel flags in a Params object; show() creates the AlertDialog with those flags, shows
 * it, replaces its content with a custom layout and binds the title, message and buttons. The
 * shown dialog is stored in Params so cancelDialog can close it, which has effect only after
 * show().
 */
package com.velnemex.all.wannoo;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.velnemex.base.R;

/**
 * 对话框
 */
public class DialogWannoo {

    public static class Params {
        public Context context;
        public View.OnClickListener listenerBtn0;
        public View.OnClickListener listenerBtn1;
        public String strTitle;
        public String strMessage;
        public String strBtn0;
        public String strBtn1;
        /**
         * Both flags default to false, so without their setters the back key and outside touches
         * do not close the dialog.
         */
        public boolean isCancelable;
        public boolean isCanceledOnTouchOutside;

        /**
         * Set by show(); a later show() replaces it, and cancelDialog then reaches only the newest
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

        /** 是否可以取消 */
        public Builder setCancelable(boolean isCancelable) {
            p.isCancelable = isCancelable;
            return this;
        }

        /** 点击外部是否可以取消 */
        public Builder setCanceledOnTouchOutside(boolean isCanceledOnTouchOutside) {
            p.isCanceledOnTouchOutside = isCanceledOnTouchOutside;
            return this;
        }

        /** 按钮、文字、监听 */
        public Builder setBtn0(
                String strBtn0, View.OnClickListener listenerBtn0) {
            // Sets text and listener together; passing null as the listener leaves button 0 on its
            // default cancel.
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

        /** 按钮、文字 */
        public Builder setBtn0Str(String strBtn0) {
            // Changes only the text, so a listener set earlier stays attached.
            p.strBtn0 = strBtn0;
            return this;
        }

        public Builder setBtn1Str(String strBtn1) {
            p.strBtn1 = strBtn1;
            return this;
        }

        /** 按钮0单击事件 */
        public Builder setBtn0ClickListener(
                View.OnClickListener listenerBtn0) {
            // Changes only the listener; text set earlier stays.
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
            dialog.setCancelable(p.isCancelable);
            dialog.setCanceledOnTouchOutside(p.isCanceledOnTouchOutside);
            // Shown before the window content is replaced, since the layout AlertDialog installs
            // on first show would otherwise overwrite the custom one.
            dialog.show();
            p.dialog = dialog;

            Window window = dialog.getWindow();
            window.setWindowAnimations(R.style.AnimScale);
            window.setBackgroundDrawableResource(R.color.transparent);
            window.setContentView(com.velnemex.micromall.R.layout.dialog_wannoo);
            window.setGravity(Gravity.CENTER);

            // An empty or null title or message leaves the layout's own text.
            if (!TextUtils.isEmpty(p.strTitle)) {
                TextView title = window.findViewById(com.galsara.sdk.R.id.title);
                title.setText(p.strTitle);
            }
            if (!TextUtils.isEmpty(p.strMessage)) {
                TextView message = window.findViewById(com.galsara.sdk.R.id.message);
                message.setText(p.strMessage);
            }
            // Button text is replaced only when given; otherwise the layout's label shows.
            TextView btn0 = window.findViewById(com.baidu.ocr.ui.R.id.btn0);
            if (!TextUtils.isEmpty(p.strBtn0)) {
                btn0.setText(p.strBtn0);
            }
            // Both buttons default to cancelling the dialog; a caller listener replaces that and
            // must close the dialog itself, for example through cancelDialog.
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
            if (null == p.listenerBtn1) {
                btn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.cancel();
                    }
                });
            } else {
                btn1.setOnClickListener(p.listenerBtn1);
            }

            // No exception is caught here, so a missing view in the layout throws out of show()
            // after the dialog is already on screen.
            return dialog;
        }
    }
}
