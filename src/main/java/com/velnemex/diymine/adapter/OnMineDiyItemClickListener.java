/*
 * Click callback that takes the clicked view, an EnumMineIndex2ItemMode section and a BtnsBean
 * named url.
 */
package com.velnemex.diymine.adapter;

import android.view.View;

import com.velnemex.info.indexjf.BtnsBean;

/**
 *Item 监听
 */
public interface OnMineDiyItemClickListener {
    void onItemClick(View view, EnumMineIndex2ItemMode mode, BtnsBean url);
}
