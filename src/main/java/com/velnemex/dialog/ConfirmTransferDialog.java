/*
 * Asks the user for a password before a transfer and hands the result to a listener. setListener
 * must be called before the confirm button is pressed, because the click goes straight to the
 * listener. The dialog does not dismiss itself on confirm; only the dismiss icon closes it.
 */
package com.velnemex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velnemex.micromall.R;
import com.velnemex.tools.encrypt.ToolsEncrypt;
import com.velnemex.base.tools.ToolsToast;

public class ConfirmTransferDialog extends Dialog {
    private Context mContext;

    private EditText mEditPsw;

    private ITListener mListener;

    public ConfirmTransferDialog(@NonNull Context context) {
        super(context, R.style.WannooDialog);
        mContext = context;
    }

    public void setListener(ITListener listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_transfer);
        initView();
    }

    private void initView() {
        findViewById(R.id.img_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mEditPsw = (EditText) findViewById(R.id.edit_login_psw);

        TextView tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is trimmed first, so text made only of spaces counts as empty and
                // shows the prompt instead of reaching the listener.
                String psw = mEditPsw.getText().toString().trim();
                if (TextUtils.isEmpty(psw)) {
                    ToolsToast.showToast("请输入密码");
                } else {
                    // The password is passed through md5Encrypt twice, so the listener receives
                    // the hash of the hash and never the typed text.
                    String pswMd5 = ToolsEncrypt.md5Encrypt(ToolsEncrypt.md5Encrypt(psw));
                    mListener.confirmTransfer(pswMd5);
                }
            }
        });
    }

    public interface ITListener {
        /**
         * 确认转赠
         *
         * @param psw 密码
         */
        void confirmTransfer(String psw);
    }
}
