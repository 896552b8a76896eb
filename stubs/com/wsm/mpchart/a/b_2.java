package com.wsm.mpchart.a;

import java.util.ArrayList;

/** Replacement for this chart library's bar data set (not served): entries, bar spacing and colour. */
public class b_2 {
    final ArrayList<c> entries;
    final String label;
    float barSpacePercent = 15f;
    int color = 0xff8cebff;

    public b_2(ArrayList<c> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    /** Sets the space between bars, in percent of each slot. */
    public void a(float percent) {
        barSpacePercent = percent;
    }

    /** Sets the bar colour. */
    public void j(int color) {
        this.color = color;
    }
}
