/*
 * Callback receiving a clicked view, its position and item.
 */
package com.velnemex.adapter.iface;

import android.view.View;

public interface OnItemListener<V> {
	void click(View v, int position, V bean);
}
