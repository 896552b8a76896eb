/*
 * Callbacks from the header and goods-cell holders; a type argument tells which header element was
 * tapped.
 */
package com.velnemex.indexjf.adapter;

import android.content.Context;

interface OnIndexJfHolderClickListener
{
    void onHeadClick(Context context, int type, int position);

    void onHotClick(int position);

    void onBodyClick(Context context, int type, int position);

    void onFootClick(Context context, int position);
}
