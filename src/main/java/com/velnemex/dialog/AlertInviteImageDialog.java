/*
 * Shows a dialog with an invitation image, loaded from the URL given to the constructor, plus a
 * close icon. Tapping the image calls the listener's onInviteClick but does not close the dialog;
 * only the close icon dismisses it. The views are looked up in onCreate after the layout is set,
 * so they exist only once the dialog is shown.
 */
package com.velnemex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.velnemex.tools.ToolsImage;
import com.velnemex.micromall.R;

public class AlertInviteImageDialog extends Dialog {
    private Context mContext;

    private String mImgUrl;

    /**
     * Supplied through the constructor and called on every tap of the invitation image.
     */
    private ItListner mListner;

    public AlertInviteImageDialog(@NonNull Context context, String imgUrl, ItListner listner) {
        super(context, R.style.WannooDialog);
        mContext = context;
        mImgUrl = imgUrl;
        mListner = listner;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_alert_invite);
        initView();
    }

    private void initView() {
        ImageView imgInvite = (ImageView) findViewById(R.id.img_invite);
        ImageView imgClose = (ImageView) findViewById(R.id.img_close);
        ToolsImage.loader(mContext, mImgUrl, imgInvite);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        imgInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListner.onInviteClick();
            }
        });
    }

    public interface ItListner {
        /**
         * 邀请有礼点击
         */
        void onInviteClick();
    }
}
