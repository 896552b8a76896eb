/*
 * Shows a rules text in a dialog, with a title chosen by a flag and an icon that dismisses it. The
 * content and the flag come from the constructor and are applied once in onCreate. They have no
 * setters, so what a created dialog shows is fixed.
 */
package com.velnemex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velnemex.micromall.R;

public class InstructionsDialog extends Dialog{
    private Context mContext;
    private String mContant;
    private String mFlag;

    private TextView mTvInstruc;
    private TextView mTvInstrucTitle;
    private ImageView mImgDismiss;

    public InstructionsDialog(@NonNull Context context, String flag, String contant) {
        super(context, R.style.WannooDialog);
        mContext = context;
        mFlag = flag;
        mContant = contant;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_instruction);
        initView();
    }

    private void initView() {
        mTvInstruc = findViewById(R.id.tv_instruc);
        mTvInstrucTitle = findViewById(R.id.tv_instruc_title);
        mImgDismiss = findViewById(R.id.img_dismiss);
        mTvInstruc.setText(mContant);
        // Only the exact flag "recharge" selects the recharge title. Any other value, null
        // included, falls through to the transfer title.
        if (TextUtils.equals("recharge",mFlag)){
            mTvInstrucTitle.setText("【积分充值】—使用规则");
        }else {
            mTvInstrucTitle.setText("【积分转赠】—使用规则");
        }
        mImgDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
