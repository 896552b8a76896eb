/*
 * Unlike the library: four fractions only, and changed sizes are never restored after layout.
 */
package androidx.percentlayout.widget;

import android.view.ViewGroup;

/** Replacement for androidx.percentlayout's helper (not served): sizes and margins as fractions of the parent. */
public class PercentLayoutHelper {
    public static class PercentLayoutInfo {
        public float widthPercent = -1f, heightPercent = -1f, leftMarginPercent = -1f, topMarginPercent = -1f;

        void fillLayoutParams(ViewGroup.MarginLayoutParams params, int width, int height) {
            if (widthPercent >= 0) params.width = Math.round(width * widthPercent);
            if (heightPercent >= 0) params.height = Math.round(height * heightPercent);
            if (leftMarginPercent >= 0) params.leftMargin = Math.round(width * leftMarginPercent);
            if (topMarginPercent >= 0) params.topMargin = Math.round(height * topMarginPercent);
        }
    }
}
