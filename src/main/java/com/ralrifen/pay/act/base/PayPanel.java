/*
 * Builds a page as a scrolling column of centred TextViews: the title at 20sp, each extra line at
 * 16sp, and a cancel line last that finishes the screen with the cancel code.
 */
package com.ralrifen.pay.act.base;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralrifen.pay.RalriFen;
import com.ralrifen.pay.act.wid.UIScrollLayout;

/**
 * One page of a pay screen: a title, its lines and a cancel button, which works while going back
 * is allowed. The screen slides it in by its width.
 */
public class PayPanel extends UIScrollLayout {
    public final int panelWidth;
    private final TextView cancel;

    public PayPanel(final BaseActViewActivity activity, String title, String... lines) {
        super(activity);
        // The width is read once from the screen, so a later change to screenWidth does not reach
        // existing pages.
        panelWidth = activity.screenWidth;
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        addView(line(title, 20));
        // With no lines, the page holds only the title and the cancel line.
        for (String text : lines) {
            addView(line(text, 16));
        }
        cancel = line("取消支付", 16);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finishWithResult(RalriFen.RALRIFEN_RESULT_CANCEL_CODE, "支付取消");
            }
        });
        addView(cancel);
    }

    private TextView line(String text, int sp) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextSize(sp);
        view.setGravity(Gravity.CENTER);
        // The padding is in pixels: 24 above and below each line.
        view.setPadding(0, 24, 0, 24);
        return view;
    }

    public void setBackEnabled(boolean enabled) {
        // A disabled view gets no clicks, so the cancel line does nothing until it is enabled
        // again.
        cancel.setEnabled(enabled);
    }
}
