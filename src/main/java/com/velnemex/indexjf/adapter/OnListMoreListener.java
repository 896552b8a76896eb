/*
 * Receives taps on the load-more row with its text view and mode.
 */
package com.velnemex.indexjf.adapter;

import android.widget.TextView;

import com.velnemex.enu.EnumListMore;

public interface OnListMoreListener
{
    void onClick(TextView view, EnumListMore mode);
}
