/*
 * Subclasses ScrollViewContainer with only the XML constructor.
 */
package com.velnemex.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.velnemex.view.ScrollViewContainer;

/**
 * The goods page's two-part container under its older name; its listener hears the same index.
 */
public class ScrollviewContainerCommodity extends ScrollViewContainer {

    /**
     * This is a separate interface from ScrollViewContainer.CurrentListener despite having the
     * same method, so setOnCurrentListener accepts only the base type.
     */
    public interface CurrentListener {
        void currentIndex(int currentIndex);
    }

    public ScrollviewContainerCommodity(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
