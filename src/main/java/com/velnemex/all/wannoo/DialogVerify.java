/*
 * Shows a centred dialog with a server-loaded verification image, a numeric keypad and a text
 * field, and passes the typed code to a listener. The constructor shows the dialog, binds its
 * views, then starts the image download; tapping the image downloads a fresh one. Confirming never
 * closes the dialog, so the caller closes it with dismiss() once the code has been handled.
 */
package com.velnemex.all.wannoo;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.velnemex.base.R;
import com.velnemex.base.tools.ToolsToast;
import com.velnemex.view.NumericKeypad;
import com.velnemex.view.NumericTextView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.BitmapCallback;

import okhttp3.Call;

/**
 * 输入验证码
 */
public class DialogVerify {

    // 输入框回掉
    public interface VerifyEdit {
        /**
         * Receives the trimmed, non-empty text of the field.
         */
        void verify(String verify);
    }

    private final Context context;
    private Dialog dialog;
    private ImageView imageView;
    /**
     * Named like the interface it holds; null until setOnVerifyListener, and while null the
     * confirm button does nothing.
     */
    private VerifyEdit VerifyEdit;

    public DialogVerify(Context context) {
        this.context = context;
        initDialog();
        initData();
    }

    private void initDialog() {
        dialog = new Dialog(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setBackgroundDrawableResource(R.drawable.tran);
        window.setWindowAnimations(R.style.MyDialogStyleBottom);
        window.setContentView(com.velnemex.micromall.R.layout.dialog_verify);
        window.setGravity(Gravity.CENTER);

        imageView = window.findViewById(com.velnemex.micromall.R.id.dialog_verify_image);
        // Each tap starts a new request with its own progress dialog.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });

        final NumericTextView edit = window.findViewById(com.velnemex.micromall.R.id.dialog_verify_edit);
        window.findViewById(com.velnemex.micromall.R.id.dialog_verify_btn_cancel).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.cancel();
                    }
                });//关闭

        NumericKeypad view = window.findViewById(com.velnemex.micromall.R.id.dialog_verify_numeric);
        // Connects the keypad view to the text field so key presses reach it.
        edit.setOnKeypadListener(view);

        window.findViewById(com.velnemex.micromall.R.id.dialog_verify_btn_sure).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Without a listener the tap is ignored even when text was entered.
                        if (null == VerifyEdit) {
                            return;
                        }
                        String text = edit.getText().toString().trim();
                        // Blank input shows a toast and keeps the dialog open for another try.
                        if (TextUtils.isEmpty(text)) {
                            ToolsToast.showToast("请正确输入验证码！");
                            return;
                        }
                        VerifyEdit.verify(text);
                    }
                });//提交验证码
    }

    private void initData() {
        // Non-cancellable, so it blocks the screen until the request ends.
        final ProgressDialog progressDialog = ProgressDialog.show(
                context, "", "验证码加载中…", false, false);

        // GET request that sends the stored session id as the PHPSESSID cookie and decodes the
        // body as a Bitmap.
        OkHttpUtils.get()
                .url("https://app.mall.example/index.php/rrg/sms/verify/a/1")
                .addHeader("Cookie", "PHPSESSID=" + ToolsUser.getPhpsessid())
                .build()
                .execute(new BitmapCallback() {

                    @Override
                    public void onAfter(int id) {
                        // The library calls onAfter once the request has finished, after
                        // onResponse or onError, so the progress dialog closes on both outcomes.
                        super.onAfter(id);
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onResponse(Bitmap response, int id) {
                        if (null != imageView) {
                            imageView.setImageBitmap(response);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (null != imageView) {
                            // A failed load shows a local error image; tapping it starts another
                            // download.
                            imageView.setImageResource(com.velnemex.micromall.R.drawable.ic_verification_error);
                        }
                    }
                });
    }

    public void setOnVerifyListener(VerifyEdit VerifyEdit) {
        this.VerifyEdit = VerifyEdit;
    }

    public void dismiss() {
        if (dialog == null) {
            return;
        }
        dialog.dismiss();
    }
}
