/*
 * Runnable on MallShopActivity that resizes the shop content and resets its pull layout's scroll.
 * It reads the window frame, the content view and pullLayout when it runs, so it must run once the
 * window has been laid out.
 */
package com.velnemex.activity.mall;

import android.graphics.Rect;
import android.view.View;

import com.velnemex.all.wannoo.ToolsSize;
import com.velnemex.micromall.R;

/**
 * After the page shows: its content takes the screen's height under the 48dp title and the status
 * bar, and the page scrolls back to its top.
 */
class ShopLoadTask implements Runnable {

    private final MallShopActivity activity;

    ShopLoadTask(MallShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        View content = activity.findViewById(R.id.mall_shop_content);
        // Screen height minus the title height minus the status bar top. Example: a screen height
        // of 1920, getSize(48.0F) giving 144 and frame.top of 72 give a height of 1704.
        content.getLayoutParams().height = ToolsSize.getScreenHeight() - ToolsSize.getSize(48.0F) - frame.top;
        // Changing the height field in place does not relayout the view; requestLayout applies the
        // new height.
        content.requestLayout();
        activity.pullLayout.scrollTo(0, 0);
    }
}
