/*
 * Builds the dialog's view in code: a white vertical column holding a fixed 480 by 480 image,
 * loaded from the qrcode address through ToolsImage, and a text button below it. The image sits in
 * its own inner layout, and only that layout goes to the listener, so a saved picture holds the
 * code without the button. The listener is read when the button is tapped, so it may be set before
 * or after the dialog is shown.
 */
package com.velnemex.team.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnemex.micromall.R;
import com.velnemex.tools.ToolsImage;

/**
 * Shows the inviter's WeChat QR code, with a button that hands the code's layout to the listener
 * to be saved as a picture.
 */
public class DialogQrcode extends Dialog {

    public interface ITListener {
        void saveImage(LinearLayout mLayout);
    }

    private final String mQrcode;
    private ITListener mListener;

    public DialogQrcode(Context context, String qrcode) {
        super(context, R.style.WannooDialog);
        mQrcode = qrcode;
    }

    public void setListener(ITListener listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        // A separate wrapper, so that saveImage receives a view containing just the image.
        final LinearLayout code = new LinearLayout(getContext());
        ImageView image = new ImageView(getContext());
        // The sizes are raw pixels, not dp, so the image's apparent size varies with screen
        // density.
        code.addView(image, 480, 480);
        ToolsImage.loader(mQrcode, image);
        root.addView(code);
        TextView save = new TextView(getContext());
        save.setText("保存图片");
        save.setPadding(48, 32, 48, 32);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.saveImage(code);
            }
        });
        root.addView(save);
        setContentView(root);
    }
}
