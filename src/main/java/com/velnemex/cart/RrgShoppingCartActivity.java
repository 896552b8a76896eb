/*
 * Hosts the shopping-cart fragment in its own activity with a translucent status bar, applying
 * setShowBlack(true) to the fragment whether it is new or restored.
 */
package com.velnemex.cart;

import android.os.Bundle;

import com.velnemex.activity.BaseActivity;
import com.velnemex.micromall.R;
import com.velnemex.tools.ToolsStatus;

public class RrgShoppingCartActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置默认页面
        setContentView(R.layout.rrg_activity_shopping_cart);
        ToolsStatus.setStatusTranslucent(this);

        RrgShoppingCartFragment cartFragment = (RrgShoppingCartFragment) getSupportFragmentManager()
                .findFragmentById(R.id.rrg_shopping);
        // After recreation, the fragment manager has already put the fragment back into the
        // container, so adding another would stack a duplicate. Only a freshly created fragment is
        // added.
        boolean restored = cartFragment != null;
        if (!restored) {
            cartFragment = new RrgShoppingCartFragment();
        }
        // Applied to both restored and new fragments, and for a new one it is set before the add
        // transaction is committed.
        cartFragment.setShowBlack(true);

        // 开始事务管理Fragment
        if (!restored) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.rrg_shopping, cartFragment)
                    .commit();
        }
    }
}
