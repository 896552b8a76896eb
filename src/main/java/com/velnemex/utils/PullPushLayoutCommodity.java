/*
 * A plain ScrollView, built from XML attributes, that hides its vertical scroll bar.
 */
package com.velnemex.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scrolling head of the goods page (pictures, name, price, services, reviews).
 */
public class PullPushLayoutCommodity extends ScrollView {

    public PullPushLayoutCommodity(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
    }
}
