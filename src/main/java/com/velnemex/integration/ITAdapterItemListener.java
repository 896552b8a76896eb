/*
 * Callback contract that receives the clicked view together with its BtnsBean item.
 */
package com.velnemex.integration;

import android.view.View;

import com.velnemex.info.indexjf.BtnsBean;

public interface ITAdapterItemListener {

    void onAdapterItemListener(View view, BtnsBean item);
}
