/*
 * A FlowLayout with wrapping on from construction, so tags that overflow a row continue on the
 * next.
 */
package com.velnemex.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The goods' service tags, wrapping into rows.
 */
public class MallCommodityService extends FlowLayout {

    public MallCommodityService(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlow(true);
    }
}
