package com.wsm.mpchart.charting.utils;

/** Replacement for this chart library's x-axis labels (not served): position, centring, spacing and colour. */
public class XLabels {
    public enum XLabelPosition { BOTTOM }

    public boolean centered;
    public int space;
    public int textColor = 0xff000000;

    /** Sets where the labels go; this replacement draws them under the bars. */
    public void a(XLabelPosition position) {
    }

    /** Centres each label under its bar. */
    public void a(boolean center) {
        centered = center;
    }

    /** Sets how many labels are skipped between two drawn ones. */
    public void b(int spaceBetweenLabels) {
        space = spaceBetweenLabels;
    }

    /** Sets the label colour. */
    public void a(int color) {
        textColor = color;
    }
}
