/*
 * Callbacks for header alpha changes and a far-enough footer pull.
 */
package com.velnemex.mall.view;

import androidx.fragment.app.Fragment;

public interface OnMallGoodsScrollListener {

    void onScroll(float alpha);

    void onNext(Fragment fragment);

}
