package com.zallalin.core.cancel;

/**
 * Where an exchange with the POS was cancelled: on the phone or tablet (Pad) or on the POS itself.
 */
public enum CancelSource {
    Pad, Pos
}
