/*
 * Dialog in the WannooDialog style that shows the points string given at construction in its point
 * text view.
 */
package com.velnemex.sign;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.velnemex.micromall.R;

/**
 * Description:签到dialog
 */
public class SignDialog extends Dialog {

    private String mPoint;

    public SignDialog(Context context, String point) {
        super(context, R.style.WannooDialog);
        mPoint = point;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sign);
        TextView tvPoint = findViewById(R.id.tv_point);
        // Appending "" makes a null point display as the text "null".
        tvPoint.setText(mPoint + "");

    }
}
