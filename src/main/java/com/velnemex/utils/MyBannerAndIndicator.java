/*
 * Stacks a full-size MyBanner under a MyIndicator pinned to the bottom-right corner and keeps them
 * in step: each page the banner selects is forwarded to the indicator as its highlighted dot. Play
 * controls pass straight through to the banner.
 */
package com.velnemex.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.velnemex.base.R;

import java.util.ArrayList;

public class MyBannerAndIndicator extends RelativeLayout {

    private Context context;
    private MyBanner banner;
    private MyIndicator indicator;

    public MyBannerAndIndicator(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public MyBannerAndIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        this.indicator = new MyIndicator(context);
        this.banner = new MyBanner(context);
        banner.SetOnPosChangedListener(new MyBanner.OnPosChangedListener() {
            @Override
            public void OnPosChanged(int index) {
                // Receives index % image count, or -1 for a single image, which the indicator
                // ignores.
                MyBannerAndIndicator.this.indicator.setIndex(index);
            }
        });

        LayoutParams banner_LP = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        LayoutParams indicator_LP = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int dimens = (int)getResources().getDimension(R.dimen.dp12);
        indicator_LP.addRule(ALIGN_PARENT_BOTTOM);
        indicator_LP.addRule(ALIGN_PARENT_RIGHT);
        // The dp12 dimension sets both the right and the bottom margin.
        indicator_LP.setMargins(0, 0, dimens, dimens);

        addView(banner, banner_LP);
        addView(indicator, indicator_LP);
    }

    public void setBitmaps(ArrayList<String> cmdStrs) {
        banner.setBitmaps(cmdStrs);    // 这里传向MyBanner
        // The indicator is sized after the banner gets the list; setSum highlights dot 0 when
        // there are two or more images.
        indicator.setSum(cmdStrs.size());
    }

    public void setStart() {
        // Only clears the stop flag; it posts no new loop after setStop.
        banner.setStart();
    }
    public void setStop() {
        banner.setStop();
    }
    public void setPause(boolean pause) {
        banner.setPause(pause);
    }
    public boolean getRunState() {
        return banner.getRunState();
    }
}
