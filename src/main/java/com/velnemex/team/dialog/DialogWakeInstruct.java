/*
 * Uses one padded white TextView as the whole dialog content. Tapping anywhere on the text
 * dismisses the dialog. The tip is fixed at construction and never changes afterwards.
 */
package com.velnemex.team.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velnemex.micromall.R;

/**
 * Explains how to wake a sleeping team member: shows the server's tip; a tap closes it.
 */
public class DialogWakeInstruct extends Dialog {

    private final String mTip;

    public DialogWakeInstruct(Context context, String tip) {
        super(context, R.style.WannooDialog);
        mTip = tip;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(getContext());
        // The padding is in raw pixels.
        text.setPadding(48, 48, 48, 48);
        text.setBackgroundColor(0xFFFFFFFF);
        text.setText(mTip);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(text);
    }
}
