/*
 * A TextView that counts its text up from 0 to a stored target with a ValueAnimator. withNumber
 * stores the target, and the overload used decides whether each frame prints a whole number or two
 * decimals. setDuration and setOnEndListener must be called before start, which reads them when it
 * builds the animator. At the end, the exact target is shown and the listener, if set, is told.
 */
package com.velnemex.activity.index.View.Index3View;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.velnemex.activity.index.View.CallView.IRiseNumber;

import java.util.Locale;

/**
 * A TextView whose number counts up from 0 to the value given by withNumber when start() runs.
 */
public class RiseNumberTextView extends TextView implements IRiseNumber {

    public interface EndListener {
        void onEndFinish();
    }

    private float number;
    /**
     * Set by the last withNumber call and read by show on every frame.
     */
    private boolean isInt;
    /**
     * In milliseconds; it stays 1000 unless setDuration changes it.
     */
    private long duration = 1000;
    private EndListener endListener;

    public RiseNumberTextView(Context context) {
        super(context);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void withNumber(int number) {
        this.number = number;
        isInt = true;
    }

    @Override
    public void withNumber(float number) {
        this.number = number;
        isInt = false;
    }

    @Override
    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public void setOnEndListener(EndListener callback) {
        endListener = callback;
    }

    @Override
    public void start() {
        // Each call starts from 0, so calling start again replays the count from zero.
        ValueAnimator animator = ValueAnimator.ofFloat(0, number);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                show((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // onAnimationEnd also runs after a cancel, so the text always ends on the exact
                // target before the listener is called.
                show(number);
                if (endListener != null) endListener.onEndFinish();
            }
        });
        animator.start();
    }

    private void show(float value) {
        // Locale.US keeps the decimal separator a dot in every locale, and the int cast drops the
        // fraction, so 12.9 shows as 12.
        setText(isInt ? String.valueOf((int) value) : String.format(Locale.US, "%.2f", value));
    }
}
