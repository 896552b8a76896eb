/*
 * Callback that reports a data change as a position and a count.
 */
package com.velnemex.order.listener;

public interface OnDataChangeListener {

    void onDataChange(int position, int count);
}
