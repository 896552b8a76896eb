/*
 * Callback through which the BtnsBean row adapters report a clicked row view together with its
 * bean.
 */
package com.velnemex.diymine.adapter;

import android.view.View;

import com.velnemex.info.indexjf.BtnsBean;

public interface ITAdapterItemListener {
    void onAdapterItemListener(View itemView, BtnsBean bean);
}
