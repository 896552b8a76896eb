/*
 * A non-cancelable loading dialog shows a spinning progress image while ID detection runs, then
 * swaps to a success image that scales in over a rotating background before closing itself. The
 * first show() runs onCreate, which inflates the layout and builds both animations, so the views
 * and animations exist only after the dialog has been shown. dismissWithDelay reuses the same
 * rotation on the background and posts the dismiss after the given delay.
 */
package com.baidu.ai.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.ai.base.R;

public class IDDetectLoadingDialogBase extends Dialog {
    private ImageView mLoadingView;
    private ImageView mLoadingViewBg;
    private View mLoadingArea;
    protected TextView mLoadingViewText;
    private Animation mLoadingViewAnim;
    private ScaleAnimation mLoadingViewDoneAnim;

    @SuppressWarnings("unused")
    public IDDetectLoadingDialogBase(Context context) {
        super(context, R.style.RimThemeLoadingDialog);
    }

    @SuppressWarnings("unused")
    public IDDetectLoadingDialogBase(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rim_ocr_iddetect_loading_layout);
        // Neither the back key nor an outside touch closes the dialog, so it stays up until
        // dismiss is called.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        mLoadingArea = findViewById(R.id.rim_id_detect_loading_area);
        mLoadingView = (ImageView)findViewById(R.id.rim_id_detect_loading_view);
        mLoadingViewBg = (ImageView)findViewById(R.id.rim_id_detect_loading_view_bg);
        mLoadingViewText = (TextView)findViewById(R.id.rim_id_detect_loading_text);

        // One full turn about the view's centre, repeated endlessly at 1000 ms per turn with a
        // linear interpolator, gives a steady one revolution per second.
        mLoadingViewAnim = new RotateAnimation(
                0f, 360f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        mLoadingViewAnim.setRepeatCount(Animation.INFINITE);
        mLoadingViewAnim.setDuration(1000);
        final LinearInterpolator interpolator = new LinearInterpolator();
        mLoadingViewAnim.setInterpolator(interpolator);
        // Grows from zero to full size about the centre in 300 ms; the decelerate factor of 4 puts
        // most of the growth at the start.
        mLoadingViewDoneAnim = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, .5f,
                Animation.RELATIVE_TO_SELF, .5f);
        final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator(4.0f);
        mLoadingViewDoneAnim.setInterpolator(decelerateInterpolator);
        mLoadingViewDoneAnim.setDuration(300);
    }

    @Override
    public void show() {
        super.show();
        mLoadingViewText.setText(R.string.rim_ocr_iddetect_recongnize_ing);
        // Clears a done background left by an earlier dismissWithDelay, so a reused dialog starts
        // plain.
        mLoadingViewBg.setImageResource(0);
        mLoadingView.setImageResource(R.drawable.rim_idcard_detect_result_ing);
        mLoadingView.startAnimation(mLoadingViewAnim);
    }

    public void dismissWithDelay(long millis) {
        // 播放一个大小缩放动画 和 一个旋转动画
        mLoadingView.clearAnimation();
        mLoadingViewBg.setImageResource(R.drawable.rim_idcard_detect_result_done);
        mLoadingView.setImageResource(R.drawable.rim_idcard_detect_result_ok);
        mLoadingView.startAnimation(mLoadingViewDoneAnim);
        mLoadingViewBg.startAnimation(mLoadingViewAnim);
        // If millis is under 300, this fires before the scale-in finishes and cuts it short.
        mLoadingView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mLoadingView.clearAnimation();
                mLoadingViewBg.clearAnimation();
                dismiss();
            }
        }, millis);
    }

    @SuppressWarnings("unused")
    private void callSuperDismiss() {
        super.dismiss();
    }
}
