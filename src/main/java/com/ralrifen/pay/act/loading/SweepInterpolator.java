/*
 * Cosine ease: 0 maps to 0, 0.25 to about 0.146, 0.5 to 0.5 and 1 to 1.
 */
package com.ralrifen.pay.act.loading;

import android.view.animation.Interpolator;

/**
 * Eases the arc's tail in and out: slow at the ends of the phase, fast in its middle.
 */
class SweepInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        return (float) (1 - Math.cos(input * Math.PI)) / 2f;
    }
}
