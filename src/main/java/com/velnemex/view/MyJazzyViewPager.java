/*
 * Adds a scaling page transformer, on by default, and a map from page position to the object the
 * adapter gives for it.
 */
package com.velnemex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.Map;

/**
 * A ViewPager whose pages shrink a little while they slide, unless scaling is turned off; the
 * adapter registers each page's view for its position.
 */
public class MyJazzyViewPager extends ViewPager {

    private final Map<Integer, Object> objects = new HashMap<>();

    public MyJazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScale(true);
    }

    public void setScale(boolean scale) {
        setPageTransformer(false, scale ? new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Scale falls with distance from the centre and stops at 0.85: position 0 gives
                // 1.0, 0.5 gives 0.925, and 1 or beyond gives 0.85.
                float s = 1 - 0.15f * Math.min(1, Math.abs(position));
                page.setScaleX(s);
                page.setScaleY(s);
            }
        } : null);
    }

    public void setObjectForPosition(Object object, int position) {
        // A later put for the same position replaces the earlier object.
        objects.put(position, object);
    }
}
