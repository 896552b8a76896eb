/*
 * Shows a dialog in the WannooDialog style, built in onCreate from the dialog_ruler layout, whose
 * dismiss image closes it. The context and about bean passed in are only stored by the
 * constructor.
 */
package com.velnemex.boss.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velnemex.boss.info.InfoBossCard;
import com.velnemex.micromall.R;

public class BossCardDialog extends Dialog {

    private Context mContext;

    private InfoBossCard.AboutBean mAboutBean;

    private TextView mTvDesc;

    /**
     * Only stores its arguments; no view is touched until onCreate sets the layout.
     */
    public BossCardDialog(Context context, InfoBossCard.AboutBean bean) {
        super(context, R.style.WannooDialog);

        this.mContext = context;
        this.mAboutBean = bean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ruler);

        // Must follow setContentView, because findViewById returns null before a layout is set and
        // setting the listener would then throw.
        initUI();
    }

    private void initUI() {
        findViewById(R.id.img_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
