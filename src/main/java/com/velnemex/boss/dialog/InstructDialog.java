/*
 * Shows a dialog that lists tip entries as plain text. The constructor copies the given tips into
 * the dialog's own list. onCreate sets the layout and then builds one string in which each tip
 * adds its title and then its content, each on its own line, skipping null parts. A close image
 * dismisses the dialog.
 */
package com.velnemex.boss.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.boss.info.InfoRandom;
import com.velnemex.micromall.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明-dialog
 */

public class InstructDialog extends Dialog {

    /**
     * Holds the tips copied by the constructor, so later changes to the caller's list do not
     * change what is shown.
     */
    private  List<InfoRandom.TipsBean> mTips=new ArrayList<>();


    public InstructDialog(Context context,List<InfoRandom.TipsBean> tips) {
        super(context, R.style.WannooDialog);

        // tips must not be null, or addAll throws a NullPointerException.
        mTips.clear();
        mTips.addAll(tips);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_instruct);

        initUI();
    }

    private void initUI() {

        ImageView imgClose= (ImageView) findViewById(R.id.img_close);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView tvDesc= (TextView) findViewById(R.id.tv_desc);
        StringBuffer buffer=new StringBuffer();
        // Example: tips (Rules, Win three) and (null, Try again) give "Rules\nWin three\nTry
        // again\n". An empty list leaves the text empty.
        for(int i=0;i<mTips.size();i++){
            if(mTips.get(i).getTitle()!=null){
                buffer.append(mTips.get(i).getTitle()+"\n");
            }
            if(mTips.get(i).getContent()!=null){
                buffer.append(mTips.get(i).getContent()+"\n");
            }
        }
        tvDesc.setText(buffer.toString());
    }
}
