/*
 * Receives the index LoopView settles on after each release, already wrapped or clamped into the
 * item range.
 */
package com.velnemex.boss.customview.loopview;

/**
 * Told the index of the item that a LoopView settles on.
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
