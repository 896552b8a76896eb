/*
 * Bottom sheet offering other ways to log in: fingerprint, gesture or phone login, plus cancel.
 * The constructor's isPhoneLogin flag decides which of phone login and gesture is shown. Each
 * option forwards its tap to the listener set by setListener, which must be set before the dialog
 * is used. Only cancel dismisses the dialog; choosing an option does not close it here.
 */
package com.velnemex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.velnemex.base.R;

public class LoginTypeDialog extends Dialog {
    private Context mContext;
    private boolean mPhoneLogin;
    private ITLoginTypeListener mListener;

    public LoginTypeDialog(Context context, boolean isPhoneLogin) {
        // The theme comes from the base module's R, while the layout and view ids below come from
        // com.velnemex.micromall.R, which is why those are written with fully qualified names.
        super(context, R.style.MyDialogBottomStyle);
        mContext = context;
        mPhoneLogin = isPhoneLogin;
    }

    public void setListener(ITLoginTypeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.velnemex.micromall.R.layout.dialog_login_type);

        Window window = getWindow();
        // Pins the window to the bottom edge at full screen width with a transparent background.
        // The check skips this when the dialog has no window.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }

        TextView tvPhoneLogin = (TextView) findViewById(com.velnemex.micromall.R.id.tv_phone_login);
        TextView tvFingerprints = (TextView) findViewById(com.velnemex.micromall.R.id.tv_fingerprints);
        TextView tvGesture = (TextView) findViewById(com.velnemex.micromall.R.id.tv_gesture);
        TextView tvCancel = (TextView) findViewById(com.velnemex.micromall.R.id.tv_cancel);

        tvFingerprints.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.fingerListener();
            }
        });
        tvGesture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.gestureListener();
            }
        });
        tvPhoneLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.phoneLoginListener();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Phone login and gesture are shown one at a time. True shows phone login and hides
        // gesture, and false does the opposite. The fingerprint option keeps the visibility set by
        // the layout either way.
        if (!mPhoneLogin) {
            tvPhoneLogin.setVisibility(View.GONE);
            tvGesture.setVisibility(View.VISIBLE);
        } else {
            tvPhoneLogin.setVisibility(View.VISIBLE);
            tvGesture.setVisibility(View.GONE);
        }
    }

    public interface ITLoginTypeListener {
        void fingerListener();

        void gestureListener();

        void phoneLoginListener();
    }
}
