/*
 * Shows a remark string as formatted text in a dialog with a close image. The remark is kept from
 * construction and only shown in onCreate, once setContentView has inflated the layout that
 * initView looks the views up in. Tapping the image dismisses the dialog.
 */
package com.velnemex.touchnfc.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velnemex.micromall.R;

public class TouchHelpDialog extends Dialog {


    private Context mContext;
    private TextView mTvRemark;
    private ImageView mImgDismiss;
    private String mRemark;

    public TouchHelpDialog(@NonNull Context context, String remark) {
        super(context, R.style.WannooDialog);
        mContext = context;
        mRemark = remark;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must come before initView, or findViewById finds nothing and mTvRemark is null.
        setContentView(R.layout.dialog_touch_help);

        initView();
    }

    private void initView() {

        mImgDismiss = findViewById(R.id.img_dismiss);
        mTvRemark = findViewById(R.id.tv_remark);

        // Markup tags in the remark are rendered as text styling rather than shown literally.
        mTvRemark.setText(Html.fromHtml(mRemark));

        mImgDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
