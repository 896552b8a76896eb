/*
 * Callbacks for a web click by goods name and for typed button clicks.
 */
package com.velnemex.indexjf.adapter;

import com.velnemex.info.indexjf.InfoIndexButton;

public interface OnItemClickListenerIndex
{
    void onWebClick(String goods_name);

    void onOtherClick(int type, int position, InfoIndexButton info);

}
