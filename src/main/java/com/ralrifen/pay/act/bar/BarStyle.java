/*
 * One shared style for all screens. Callers set height and colour once through the chained
 * setters, and apply uses whatever values are current at that moment.
 */
package com.ralrifen.pay.act.bar;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The pay screens' top bar: the status bar in the bar's colour, and a bar of that colour and
 * height (px) over the top of the screen.
 */
public class BarStyle {
    private static final BarStyle INSTANCE = new BarStyle();
    private int height;
    private int color;

    public static BarStyle getInstance() {
        return INSTANCE;
    }

    public BarStyle setHeight(int height) {
        this.height = height;
        return this;
    }

    public BarStyle setColor(int color) {
        this.color = color;
        return this;
    }

    public void apply(Activity activity) {
        activity.getWindow().setStatusBarColor(color);
        // The view is added last to the content FrameLayout, so it is drawn above the screen's own
        // views. Each call adds another bar, and at the default height of 0 the bar takes no
        // space.
        View bar = new View(activity);
        bar.setBackgroundColor(color);
        ((ViewGroup) activity.findViewById(android.R.id.content))
                .addView(bar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
    }
}
