package com.wsm.mpchart.a;

import java.util.ArrayList;
import java.util.List;

/** Replacement for this chart library's bar data (not served): x labels and data sets, read by the chart. */
public class a_2 {
    public final List<String> xVals;
    private final ArrayList<b_2> sets;

    public a_2(ArrayList<String> xVals, ArrayList<b_2> sets) {
        this.xVals = xVals;
        this.sets = sets;
    }

    public int getSetCount() {
        return sets.size();
    }

    public float getMax() {
        float max = 0;
        for (b_2 set : sets) for (c e : set.entries) max = Math.max(max, e.value);
        return max;
    }

    public float getBarSpacePercent(int set) {
        return sets.get(set).barSpacePercent;
    }

    public int getColor(int set) {
        return sets.get(set).color;
    }

    /** The value of one set at an x index, or null where it has none. */
    public Float getValue(int set, int xIndex) {
        for (c e : sets.get(set).entries) if (e.xIndex == xIndex) return e.value;
        return null;
    }
}
