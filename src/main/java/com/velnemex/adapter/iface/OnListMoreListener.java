/*
 * Callback receiving the tapped TextView and its current EnumListMore state.
 */
package com.velnemex.adapter.iface;

import android.widget.TextView;

import com.velnemex.enu.EnumListMore;

public interface OnListMoreListener {
	void onClick(TextView view, EnumListMore state);
}
