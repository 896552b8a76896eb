package com.wsm.mpchart.a;

/** Replacement for this chart library's bar entry (not served): a value at an x index. */
public class c {
    final float value;
    final int xIndex;

    public c(float value, int xIndex) {
        this.value = value;
        this.xIndex = xIndex;
    }
}
